/*
 * Callbacks through which a video ad adapter reports each stage to VideoManager: initialisation,
 * loading, playing and how it ends, clicks and the reward; every one names the network by its
 * VideoPlatType.
 */
package com.weltaria.ad;

/**
 * What a video adapter reports to VideoManager.
 */
public interface VideoListener {
	void onInitComplete(VideoPlatType platId, Object result);

	void onInitError(VideoPlatType platId, Object error);

	void onLoadSuccess(VideoPlatType platId);

	void onLoadFail(VideoPlatType platId, String error);

	void onPlaySuccess(VideoPlatType platId);

	void onPlayFail(VideoPlatType platId, String error);

	void onPlayStop(VideoPlatType platId);

	void onPlaySkip(VideoPlatType platId);

	void onPlayClose(VideoPlatType platId);

	void onPlayClick(VideoPlatType platId);

	void onReward(VideoPlatType platId);
}
