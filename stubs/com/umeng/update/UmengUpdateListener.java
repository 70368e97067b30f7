package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK: the update check's answer, 0 newer version, 1 none,
 * 2 newer version but no Wi-Fi, 3 time-out.
 */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
