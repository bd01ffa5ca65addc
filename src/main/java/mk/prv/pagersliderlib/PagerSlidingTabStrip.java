package mk.prv.pagersliderlib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip over the main screen's pager, as the library draws it.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
