/*
 * Stand-in for the logcat hook of the IDE that the code was written in. That IDE is not here and
 * its hook is no package, so this one does nothing.
 */
package adrt;

import android.content.Context;

public class ADRTLogCatReader {
	public static void onContext(final Context context, final String ideName) {
	}
}
