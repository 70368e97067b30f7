package com.weltaria.ad;

import android.app.Activity;
import android.content.Context;

import com.weltaria.common.UserApp;

/**
 * Starts the ads: here the rewarded video of VideoManager.
 */
public class AdsManager {
	private static AdsManager instance;
	private final VideoManager videoManager = new VideoManager();

	public static AdsManager getInstance() {
		if (instance == null)
			instance = new AdsManager();
		return instance;
	}

	public void initAds(Activity act) {
		UserApp app = UserApp.curApp();
		// The first ad start is the day from which an app version type with NO_VIDEO counts.
		if ("".equals(app.getSharePrefParamValue(VideoManager.FIRST_INI_AD_TIME, "")))
			app.setSharePrefParamValue(VideoManager.FIRST_INI_AD_TIME, String.valueOf(System.currentTimeMillis()));
		if (videoManager.isShowVideo())
			videoManager.initVideo(act);
	}

	public void showVideo(Context ctx) {
		if (videoManager.isVideoReady(ctx))
			videoManager.showVideo(ctx);
	}
}
