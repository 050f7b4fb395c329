/* Stand-in for the Rajawali engine's serialized mesh: vertices, texture coordinates and triangle indices. */
package rajawali;

import java.io.Serializable;

public class SerializedObject3D implements Serializable {

	private static final long serialVersionUID = 1L;

	private final float[] mVertices;
	private final float[] mTextureCoords;
	private final int[] mIndices;

	public SerializedObject3D(float[] vertices, float[] textureCoords, int[] indices) {
		mVertices = vertices;
		mTextureCoords = textureCoords;
		mIndices = indices;
	}

	public float[] getVertices() {
		return mVertices;
	}

	public float[] getTextureCoords() {
		return mTextureCoords;
	}

	public int[] getIndices() {
		return mIndices;
	}
}
