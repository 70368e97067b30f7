package com.weltaria.ad;

import android.content.Context;

/**
 * Stand-in for the DianLe video ad network, which is not rebuilt here: a video is always loaded
 * at once, and playing it is reported as watched to the end, rewarded and closed.
 */
public class DianLeVideoAdapter {
	private final VideoListener listener;

	public DianLeVideoAdapter(Context ctx, VideoListener listener) {
		this.listener = listener;
	}

	public void initVideo() {
		listener.onInitComplete(VideoPlatType.DianLe, "ok");
		listener.onLoadSuccess(VideoPlatType.DianLe);
	}

	public void playVideo() {
		listener.onPlaySuccess(VideoPlatType.DianLe);
		listener.onReward(VideoPlatType.DianLe);
		listener.onPlayClose(VideoPlatType.DianLe);
	}
}
