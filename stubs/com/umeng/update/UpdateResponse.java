// Stand-in for the Umeng update SDK (not served by any registry): what an update check returns.
package com.umeng.update;

public class UpdateResponse {
	public String version;
	public String updateLog;
}
