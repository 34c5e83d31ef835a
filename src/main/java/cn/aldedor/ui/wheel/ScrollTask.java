package cn.aldedor.ui.wheel;

/**
 * One frame of a fling or of the glide back to rest; posts itself again until the scroller
 * finishes, and a finished fling then glides the items back to rest.
 */
class ScrollTask implements Runnable {
	final WheelView wheel;

	ScrollTask(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void run() {
		if (wheel.scroller.computeScrollOffset()) {
			int y = wheel.scroller.getCurrY();
			if (wheel.justifying) {
				wheel.scrollingOffset = y;
				wheel.invalidate();
			} else {
				wheel.doScroll(y - wheel.lastScrollerY);
			}
			wheel.lastScrollerY = y;
		}
		if (!wheel.scroller.isFinished()) {
			wheel.postDelayed(this, 16);
		} else if (!wheel.justifying) {
			wheel.justify();
		}
	}
}
