package com.weltaria.game;

import android.view.View;

import com.weltaria.common.R;
import com.weltaria.common.UserApp;

/**
 * The game's side of the video: keeps the video button's status (0 hidden, 1 grey and not
 * clickable, 2 ready) and shows it on the game screen's button once that screen hands it over.
 */
public class UserGameHelper {
	private static int videoButtonStatus = 0;
	private static View videoButton;

	public static void setVideoButton(View button) {
		videoButton = button;
		showVideoButtonStatus();
	}

	public static void setVideoButtonStatus(int status) {
		videoButtonStatus = status;
		showVideoButtonStatus();
	}

	private static void showVideoButtonStatus() {
		if (videoButton != null) {
			videoButton.setVisibility(videoButtonStatus == 0 ? View.GONE : View.VISIBLE);
			videoButton.setEnabled(videoButtonStatus == 2);
		}
	}

	public static void afterVideo() {
		UserApp.showToast(UserApp.curApp().getString(R.string.video_reward));
	}
}
