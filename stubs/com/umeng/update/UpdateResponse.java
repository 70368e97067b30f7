package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK: the newest version that the stand-in server offers.
 */
public class UpdateResponse {
	public String updateLog;
	String path;
	boolean hasUpdate;
}
