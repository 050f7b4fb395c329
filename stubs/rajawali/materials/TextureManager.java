/* Stand-in for the Rajawali engine's texture manager: uploads bitmaps as repeating GL textures. */
package rajawali.materials;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class TextureManager {

	public enum TextureType { DIFFUSE }

	/** A null bitmap leaves the texture without an image, as glTexImage2D does with no pixels. */
	public TextureInfo addTexture(Bitmap texture, TextureType textureType) {
		int[] ids = new int[1];
		GLES20.glGenTextures(1, ids, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
		if (texture != null) GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, texture, 0);
		return new TextureInfo(ids[0], texture);
	}
}
