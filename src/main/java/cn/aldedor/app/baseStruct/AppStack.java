/*
 * Keeps two stacks, one of activities and one of MyService objects, each created on its first
 * push. Callers push, peek, look up by index, and finish entries; finishing calls finish() or
 * stopSelfSafely() first and then removes the entry. The two "until" methods keep finishing
 * whatever is on top until the top's exact class matches the given one. If no entry matches, they
 * empty the whole stack.
 */
package cn.aldedor.app.baseStruct;

import android.app.Activity;

import java.util.Stack;

/**
 * A holder class of the activities stack.
 * 
 */
class AppStack {

	/**
	 * Stays null until the first pushActivity, so every reader checks for null before touching it.
	 */
	private Stack<Activity> activityStack;
	private Stack<MyService> serviceStack;

	/**
	 * Finish the given activity and remove it from the stack.
	 */
	void finishActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			if (activityStack != null) {
				if (activityStack.contains(activity)) {
					// Stack.remove(Object) drops only the first equal entry, so an activity pushed
					// twice keeps its other entry.
					activityStack.remove(activity);
				}
				if (peekActivity() == null) {
				}
			}
		}
	}

	void finishService(MyService service) {
		if (service != null) {
			service.stopSelfSafely();
			if (serviceStack != null) {
				serviceStack.remove(service);
			}
		}
	}

	/**
	 * Get the last activity context in the stack.
	 * 
	 * @return the activity context or null if the stack is empty.
	 */
	Activity peekActivity() {
		return (activityStack != null && !activityStack.empty()) ? activityStack
				.peek() : null;
	}

	Activity getTopActivity() {
		// Returns the same element as peekActivity, reached by the index size - 1.
		return (activityStack != null && !activityStack.empty()) ? getActivityAt(activityStack
				.size() - 1) : null;
	}

	int getActivityCount() {
		return (activityStack != null && !activityStack.empty()) ? activityStack
				.size() : 0;
	}

	Activity getActivityAt(int index) {
		// An index outside 0..size-1 gives null instead of throwing; for example, index 3 on a
		// stack of 3 gives null.
		return (activityStack != null && !activityStack.empty() && index >= 0 && index <= activityStack
				.size() - 1) ? activityStack.get(index) : null;
	}

	MyService peekService() {
		return (serviceStack != null && !serviceStack.empty()) ? serviceStack
				.peek() : null;
	}

	void pushActivity(Activity activity) {
		if (activity != null) {
			if (activityStack == null) {
				activityStack = new Stack<Activity>();
			}
			activityStack.add(activity);
		}
	}

	void pushService(MyService service) {
		if (service != null) {
			if (serviceStack == null) {
				serviceStack = new Stack<MyService>();
			}
			serviceStack.add(service);
		}
	}

	void finishActivitiesUntil(Class activityClass) {
		Activity activity = null;
		for (;;) {
			activity = peekActivity();
			// The match uses exact class equality, so a subclass of activityClass does not stop
			// the loop. The loop ends because finishActivity always removes the peeked entry,
			// which is known to be in the stack.
			if (activity == null || activity.getClass().equals(activityClass)) {
				break;
			}
			finishActivity(activity);
		}
	}

	void finishServicesUntil(Class serviceClass) {
		MyService service = null;
		for (;;) {
			service = peekService();
			if (service == null || service.getClass().equals(serviceClass)) {
				break;
			}
			// finishService removes the peeked entry, so the next peek sees the one below it.
			finishService(service);
		}
	}
}
