/*
 * Material that drives the tunnel shader's uniforms. setShaders looks up each uniform's location
 * once, after the parent class has taken the shader source. Each setter then writes a value to its
 * stored location with a GLES20 call, so the setters only reach the shader after setShaders has
 * run.
 */
package com.unnamed.b.lw.tunnel.render;

import android.opengl.GLES20;

import rajawali.materials.SimpleMaterial;

public class TunnelMaterial extends SimpleMaterial {

	private int muTimeHandle;
	private int muXOffsetHandle;
	private int muYOffsetHandle;
	private int muLengthHandle;
	private int muZDivisorHandle;
	private int muFogDistanceHandle;
	
	public TunnelMaterial(TunnelShader shader) {
		super(shader.getVertexShader(), shader.getFragmentShader());
	}

	public void setTime(float time) {
		GLES20.glUniform1f(muTimeHandle, time);
	}

	public void setXOffset(float offset) {
		GLES20.glUniform1f(muXOffsetHandle, offset);
	}

	public void setYOffset(float offset) {
		GLES20.glUniform1f(muYOffsetHandle, offset);
	}

	public void setLength(float length) {
		GLES20.glUniform1f(muLengthHandle, length);
	}

	/**
	 * The two components let the x and y waves use separate depth divisors; the renderer passes
	 * the same value for both.
	 */
	public void setZDivisor(float x, float y) {
		GLES20.glUniform2f(muZDivisorHandle, x , y);
	}
	
	public void setFogDistance(float fogDistance) {
		GLES20.glUniform1f(muFogDistanceHandle, fogDistance);
	}
	
	@Override
	public void setShaders(String vs, String fs) {
		super.setShaders(vs, fs);

		muTimeHandle = getUniformLocation("uTime");
		muLengthHandle = getUniformLocation("uLength");
		muZDivisorHandle = getUniformLocation("uZDivisor");
		muFogDistanceHandle = getUniformLocation("uFogDistance");
		muXOffsetHandle = getUniformLocation("uXOffset");
		muYOffsetHandle = getUniformLocation("uYOffset");
		
	}

}
