/* Stand-in for the Rajawali engine's live wallpaper service: draws the renderer's frames on the main looper. */
package rajawali.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import rajawali.renderer.RajawaliRenderer;

public abstract class Wallpaper extends WallpaperService {

	public class WallpaperEngine extends Engine {

		private final RajawaliRenderer mRenderer;
		private final Handler mHandler = new Handler(Looper.getMainLooper());
		private final Runnable mDrawFrame = new Runnable() {
			public void run() {
				mRenderer.onDrawFrame(null);
				mHandler.postDelayed(this, 1000 / mRenderer.getFrameRate());
			}
		};

		/**
		 * Context and usesCoverageAa are ignored in this stub, whereas Rajawali's engine uses the
		 * flag to request coverage anti-aliasing.
		 */
		public WallpaperEngine(SharedPreferences preferences, Context context, RajawaliRenderer renderer, boolean usesCoverageAa) {
			mRenderer = renderer;
			mRenderer.setSharedPreferences(preferences);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			mRenderer.onSurfaceCreated(null, null);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			mHandler.removeCallbacks(mDrawFrame);
			if (visible) mHandler.post(mDrawFrame);
		}

		@Override
		public void onDestroy() {
			mHandler.removeCallbacks(mDrawFrame);
			super.onDestroy();
		}
	}
}
