/*
 * Converts dip and sp values to pixels using the activity's display metrics.
 */
package mk.prv.slidinglayer.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;

public class HelpUtils {

	public static float getPixelsFromDip(Activity parent, int dip) {

		Resources r = parent.getResources();
		// Multiplies by screen density: 10 dip at density 2.0 gives 20.0.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				r.getDisplayMetrics());

		return px;
	}

	public static float getPixelsFromSp(Activity parent, int sp) {

		Resources r = parent.getResources();
		// Sp also follows the user's font scale.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				r.getDisplayMetrics());

		return px;
	}

}
