// Stand-in for the Umeng update SDK (not served by any registry): its update callback.
package com.umeng.update;

public interface UmengUpdateListener {
	/** updateStatus 0 means a newer version is out; 1 means none is. */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
