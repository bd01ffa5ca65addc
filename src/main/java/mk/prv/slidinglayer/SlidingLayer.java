package mk.prv.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A layer over the screen that is opened and closed on demand; it starts closed (hidden). With
 * close-on-tap enabled, a tap on the open layer closes it.
 */
public class SlidingLayer extends FrameLayout {
	private boolean closeOnTapEnabled = true;

	public SlidingLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}

	public void setCloseOnTapEnabled(boolean closeOnTapEnabled) {
		this.closeOnTapEnabled = closeOnTapEnabled;
	}

	public boolean isOpened() {
		return getVisibility() == VISIBLE;
	}

	public void openLayer(boolean smoothAnim) {
		setVisibility(VISIBLE);
	}

	public void closeLayer(boolean smoothAnim) {
		setVisibility(GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (closeOnTapEnabled && event.getAction() == MotionEvent.ACTION_UP) {
			closeLayer(true);
		}
		return true;
	}
}
