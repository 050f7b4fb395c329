/* Stand-in for the Rajawali engine's texture record. */
package rajawali.materials;

import android.graphics.Bitmap;

public class TextureInfo {

	private final int mTextureId;
	private final Bitmap mTexture;

	public TextureInfo(int textureId, Bitmap texture) {
		mTextureId = textureId;
		mTexture = texture;
	}

	public int getTextureId() {
		return mTextureId;
	}

	public Bitmap getTexture() {
		return mTexture;
	}
}
