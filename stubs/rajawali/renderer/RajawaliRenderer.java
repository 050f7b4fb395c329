/* Stand-in for the Rajawali engine's renderer: draws its children through GLES20 and reports the frame rate. */
package rajawali.renderer;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import rajawali.BaseObject3D;
import rajawali.Camera;
import rajawali.materials.TextureManager;
import rajawali.util.FPSUpdateListener;

public class RajawaliRenderer {

	protected Context mContext;
	protected SharedPreferences preferences;
	protected Camera mCamera = new Camera();
	protected TextureManager mTextureManager = new TextureManager();

	private final List<BaseObject3D> mChildren = new ArrayList<BaseObject3D>();
	private FPSUpdateListener mFPSUpdateListener;
	private int mFrameRate = 60;
	private int mFrameCount;
	private long mLastFPSUpdate;

	public RajawaliRenderer(Context context) {
		mContext = context;
	}

	public void setSharedPreferences(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public void setFrameRate(int frameRate) {
		mFrameRate = frameRate;
	}

	public int getFrameRate() {
		return mFrameRate;
	}

	/** This stand-in keeps no scene cache. */
	public void setSceneCachingEnabled(boolean enabled) {
	}

	public void setFPSUpdateListener(FPSUpdateListener listener) {
		mFPSUpdateListener = listener;
	}

	public void addChild(BaseObject3D child) {
		mChildren.add(child);
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		mLastFPSUpdate = SystemClock.uptimeMillis();
	}

	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		for (BaseObject3D child : mChildren) child.render(mCamera);
		mFrameCount++;
		long elapsed = SystemClock.uptimeMillis() - mLastFPSUpdate;
		if (elapsed >= 1000) {
			if (mFPSUpdateListener != null) mFPSUpdateListener.onFPSUpdate(mFrameCount * 1000.0 / elapsed);
			mFrameCount = 0;
			mLastFPSUpdate += elapsed;
		}
	}
}
