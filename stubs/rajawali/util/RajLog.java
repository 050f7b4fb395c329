/* Stand-in for the Rajawali engine's log. */
package rajawali.util;

import android.util.Log;

public final class RajLog {
	public static void d(String message) {
		Log.d("Rajawali", message);
	}
}
