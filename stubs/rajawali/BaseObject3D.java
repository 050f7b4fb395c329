/* Stand-in for the Rajawali engine's scene object: draws its mesh with its material's program. */
package rajawali;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import rajawali.materials.SimpleMaterial;

public class BaseObject3D {

	private final FloatBuffer mVertices;
	private final FloatBuffer mTextureCoords;
	private final ShortBuffer mIndices;
	private SimpleMaterial mMaterial;

	public BaseObject3D(SerializedObject3D ser) {
		mVertices = direct(ser.getVertices().length * 4).asFloatBuffer().put(ser.getVertices());
		mTextureCoords = direct(ser.getTextureCoords().length * 4).asFloatBuffer().put(ser.getTextureCoords());
		mIndices = direct(ser.getIndices().length * 2).asShortBuffer();
		for (int index : ser.getIndices()) mIndices.put((short) index);
	}

	private static ByteBuffer direct(int size) {
		return ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
	}

	public void setMaterial(SimpleMaterial material) {
		mMaterial = material;
	}

	public void render(Camera camera) {
		if (mMaterial == null) return;
		mMaterial.useProgram();
		// This stub sends only the camera's view-projection to uMVPMatrix, with no model
		// transform, whereas Rajawali's objects also apply their own position, rotation and scale.
		GLES20.glUniformMatrix4fv(mMaterial.getUniformLocation("uMVPMatrix"), 1, false, camera.getViewProjectionMatrix(), 0);
		attribute("aPosition", 3, mVertices);
		attribute("aTextureCoord", 2, mTextureCoords);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, mIndices.capacity(), GLES20.GL_UNSIGNED_SHORT, mIndices.position(0));
	}

	private void attribute(String name, int size, Buffer data) {
		int location = mMaterial.getAttribLocation(name);
		GLES20.glEnableVertexAttribArray(location);
		GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, 0, data.position(0));
	}
}
