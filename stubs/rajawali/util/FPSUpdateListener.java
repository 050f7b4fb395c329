/* Stand-in for the Rajawali engine's frame-rate listener. */
package rajawali.util;

public interface FPSUpdateListener {
	void onFPSUpdate(double fps);
}
