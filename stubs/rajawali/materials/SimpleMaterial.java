/* Stand-in for the Rajawali engine's material: a GLES20 program with diffuse textures. */
package rajawali.materials;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

public class SimpleMaterial {

	private final List<TextureInfo> mTextures = new ArrayList<TextureInfo>();
	private int mProgram;

	public SimpleMaterial(String vertexShader, String fragmentShader) {
		setShaders(vertexShader, fragmentShader);
	}

	public void setShaders(String vertexShader, String fragmentShader) {
		mProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_VERTEX_SHADER, vertexShader));
		GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
		// This stub checks neither compile nor link status, whereas Rajawali's material checks
		// both and logs failures.
		GLES20.glLinkProgram(mProgram);
	}

	private static int loadShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}

	public int getUniformLocation(String name) {
		return GLES20.glGetUniformLocation(mProgram, name);
	}

	public int getAttribLocation(String name) {
		return GLES20.glGetAttribLocation(mProgram, name);
	}

	public void addTexture(TextureInfo textureInfo) {
		mTextures.add(textureInfo);
	}

	public void useProgram() {
		GLES20.glUseProgram(mProgram);
		for (int i = 0; i < mTextures.size(); i++) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures.get(i).getTextureId());
			GLES20.glUniform1i(getUniformLocation("uDiffuseTexture"), i);
		}
	}
}
