package com.weltaria.common.act;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weltaria.common.R;

/**
 * Splash screen: shows the splash, runs the app's start task, then after SPLASH_TIME calls
 * initSuccess when the task set bIsInitReady to 1, else initFail.
 */
public abstract class WelcomeAct extends Activity {
	public static final int SPLASH_TIME = 2000;
	protected int bIsInitReady = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initControls();
		initAppTask();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (bIsInitReady == 1) {
					initSuccess();
				} else {
					initFail();
				}
			}
		}, SPLASH_TIME);
	}

	protected void initControls() {
		setContentView(R.layout.welcome);
	}

	public abstract void initAppTask();

	public abstract void initSuccess();

	public abstract void initFail();
}
