/*
 * Holds GLSL source for the tunnel. The vertex shader swings each vertex around a circle whose
 * phase depends on time and depth, and it computes a depth fog factor. The fragment shader scales
 * the texture colour by that factor.
 */
package com.unnamed.b.lw.tunnel.render;

public class TunnelShader {

	/**
	 * The source is left open: the constructor appends the scroll lines and the closing brace. Fog
	 * example with distance 15: z 0 gives 1.5, clamped to 1; z 10 gives 0.5; z 15 gives 0.
	 */
	private String mVertexShader =
		"precision highp float;\n"
		+ "uniform float uFogDistance;\n"
		+ "uniform float uTime;\n"
		+ "uniform float uXOffset;\n"
		+ "uniform float uYOffset;\n"
		+ "uniform vec2 uZDivisor;\n"
		
		+ "uniform mat4 uMVPMatrix;\n"
		+ "attribute vec4 aPosition;\n"
		+ "attribute vec2 aTextureCoord;\n"
		
		+ "varying vec2 vTextureCoord;\n"
		+ "varying float ao;\n"
		
		+ "void main() {\n"
		+ "\tvec4 pos = aPosition;\n"
		+ "  \tpos.x += cos(uTime + (aPosition.z / uZDivisor.x));\n"
		+ "  \tpos.y += sin(uTime + (aPosition.z / uZDivisor.y));\n"
		+ "  \tgl_Position = uMVPMatrix * pos;\n"
		
		+ "   ao = (((-pos.z) + uFogDistance) * 1.5) / uFogDistance;\n"
		+ "   ao = clamp(ao, 0.0, 1.0);\n"
		
		+ "  \tvec2 uv = aTextureCoord;\n";
	
	private static final String mFragmentShader =
		"precision highp float;\n"
		+ "uniform sampler2D uDiffuseTexture;\n" 
		+ "varying vec2 vTextureCoord;\n"
		+ "varying float ao;\n"
		+ "void main (void) {\n"
		+ "\tvec2 uv = vTextureCoord.xy;\n"
		+ "  \tvec3 rgb = texture2D(uDiffuseTexture, uv).rgb * ao;\n"
		+ "  \tgl_FragColor = vec4(rgb, 1.0);\n"
		+ "}\n";

	
	/**
	 * Each flag decides whether its texture scroll line is appended before main is closed.
	 */
	public TunnelShader(boolean xOffset, boolean yOffset) {
		
		if (xOffset) 
			mVertexShader += "uv.x += uXOffset;\n";
		if (yOffset) 
			mVertexShader += "uv.y -= uYOffset;\n";
		
		mVertexShader += "  \tvTextureCoord = uv;\n" + "}\n";
		
	}

	public String getFragmentShader() {
		return mFragmentShader;
	}

	public String getVertexShader() {
		return mVertexShader;
	}

}
