/* Stand-in for the Rajawali engine's camera: a perspective view from a position towards a point. */
package rajawali;

import android.opengl.Matrix;

public class Camera {

	private final float[] mPosition = new float[3];
	private final float[] mLookAt = new float[3];
	private final float[] mViewProjection = new float[16];

	public void setPosition(float x, float y, float z) {
		mPosition[0] = x; mPosition[1] = y; mPosition[2] = z;
		update();
	}

	public void setLookAt(float x, float y, float z) {
		mLookAt[0] = x; mLookAt[1] = y; mLookAt[2] = z;
		update();
	}

	private void update() {
		float[] view = new float[16], projection = new float[16];
		Matrix.setLookAtM(view, 0, mPosition[0], mPosition[1], mPosition[2], mLookAt[0], mLookAt[1], mLookAt[2], 0, 1, 0);
		// The projection here is fixed at 45 degrees with aspect 1, whereas Rajawali's camera sets
		// its aspect from the viewport.
		Matrix.perspectiveM(projection, 0, 45, 1, 0.1f, 100);
		Matrix.multiplyMM(mViewProjection, 0, projection, 0, view, 0);
	}

	public float[] getViewProjectionMatrix() {
		return mViewProjection;
	}
}
