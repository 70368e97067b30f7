/*
 * Application that keeps itself in a static field when created, so curApp() and the static helpers
 * reach it from anywhere. They give logging, the manifest's version type, string preferences,
 * toasts, activity starts and ending the process. Helpers that read app need onCreate to have run
 * first, since before that app is null.
 */
package com.weltaria.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

/**
 * The app's Application: reached from everywhere through curApp() and the static helpers.
 */
public class UserApp extends Application {
	private static final String APP_VER_TYPE = "APP_VER_TYPE";
	private static UserApp app;

	@Override
	public void onCreate() {
		super.onCreate();
		// curApp() returns null until this line has run.
		app = this;
	}

	public static UserApp curApp() {
		return app;
	}

	public static void LogD(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * The manifest meta-data APP_VER_TYPE, "" when it is absent.
	 */
	public static String getAppVerType() {
		// A package that can't be found is only printed, and the method falls back to "".
		try {
			Bundle metaData = app.getPackageManager()
					.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null)
				return metaData.getString(APP_VER_TYPE, "");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getSharePrefParamValue(String key, String defValue) {
		// The preferences file is named after the package, so this getter and the setter below
		// share one store.
		return getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(key, defValue);
	}

	public void setSharePrefParamValue(String key, String value) {
		// apply() writes to disk in the background, but a following read sees the new value at
		// once.
		getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	public static void showToast(String msg) {
		Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
	}

	public static void startActivity(Activity act, Class<?> cls, boolean finish, Bundle extras) {
		Intent intent = new Intent(act, cls);
		if (extras != null)
			intent.putExtras(extras);
		act.startActivity(intent);
		// Finishing right after the start leaves the caller off the back stack, so Back does not
		// return to it.
		if (finish)
			act.finish();
	}

	public void exitApp() {
		Process.killProcess(Process.myPid());
	}
}
