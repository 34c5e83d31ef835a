package cn.aldedor.ui.wheel;

/**
 * Told whenever the wheel's current item changes.
 */
public interface WheelListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
