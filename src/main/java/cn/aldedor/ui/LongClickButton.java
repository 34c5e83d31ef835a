/*
 * Button that keeps notifying a listener after a long click, for as long as it stays pressed. A
 * long click starts a thread running RepeatRunnable, which polls isPressed and posts
 * MESSAGE_REPEAT to RepeatHandler. The handler then calls the OnRepeatListener set through
 * setRepeat.
 */
package cn.aldedor.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.lang.ref.WeakReference;

public class LongClickButton extends Button {

	// Type: callback
	// Value: on repeat event
	private static final int MESSAGE_REPEAT = 1;
	
	private RepeatHandler repeatHandler;
	
	private long repeatIntervalMs;
	
	private OnRepeatListener repeatListener;
	
	public interface OnRepeatListener {
		
		public void onRepeat(View v);
	}
	
	class RepeatRunnable implements Runnable {

		private int cycle;
		
		@Override
		public void run() {
			
			// Each pass sleeps a fifth of the interval and fires on every fifth pass, so a release
			// is noticed within a fifth of an interval. At 100 ms it polls every 20 ms and fires
			// about every 100 ms.
			while(isPressed()) {
				
				cycle ++;
				
				if(cycle%5 == 0) { // repeat time fires
					
					repeatHandler.sendEmptyMessage(MESSAGE_REPEAT);
				}
				
				SystemClock.sleep(repeatIntervalMs/5);
			}
		}
		
	}
	
	public LongClickButton(Context context) {
		
		super(context);
		
		init();
	}

	public LongClickButton(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		init();
	}

	public LongClickButton(Context context, AttributeSet attrs, int defStyle) {
		
		super(context, attrs, defStyle);
		
		init();
	}

	private void init() {
		
		// Created in the constructor, so it delivers messages to the constructing thread's Looper,
		// and onRepeat runs there rather than on the polling thread.
		repeatHandler = new RepeatHandler(this);
		
		this.setOnLongClickListener(new LongClickListener(this));
	}
	
	public void setRepeat(OnRepeatListener listener, long interval) {
		
		this.repeatListener = listener;
		
		repeatIntervalMs = interval;
	}
	
	/**
	 * Set the repeat listener with the default interval of 100 ms.
	 * @param listener
	 * 		  The repeat listener
	 */
	public void setLongClickRepeatListener(OnRepeatListener listener) {
		
		setRepeat(listener, 100);
	}
	
	private static class RepeatHandler extends Handler {

		/**
		 * A weak reference, so queued messages do not keep the button alive; a message is dropped
		 * if the button is gone or no listener is set.
		 */
		private WeakReference<LongClickButton> weakButton;
		
		RepeatHandler(LongClickButton button) {
			
			this.weakButton = new WeakReference<LongClickButton>(button);
		}
		
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			
			LongClickButton button = weakButton.get();
			
			if(button != null) {
				
				if(button.repeatListener != null) {
					
					button.repeatListener.onRepeat(button);
				}
			}
		}
	}
}
