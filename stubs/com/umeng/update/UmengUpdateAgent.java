package com.umeng.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.umeng.analytics.MobclickAgent;

/**
 * Stand-in for the Umeng update SDK: compares the versionCode of the stand-in server's data file
 * (see MobclickAgent) with the installed one and downloads through the system DownloadManager.
 * It shows no dialog of its own.
 */
public class UmengUpdateAgent {
	private static UmengUpdateListener listener;
	private static boolean onlyWifi = false;

	/**
	 * Answers the listener later on the main looper.
	 */
	public static void update(final Context ctx) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UpdateResponse response = query(ctx);
				if (listener != null)
					listener.onUpdateReturned(status(ctx, response), response);
			}
		});
	}

	public static void silentUpdate(Context ctx) {
		UpdateResponse response = query(ctx);
		if (status(ctx, response) == 0)
			startDownload(ctx, response);
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateOnlyWifi(boolean wifiOnly) {
		onlyWifi = wifiOnly;
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void startDownload(Context ctx, UpdateResponse response) {
		DownloadManager manager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
		manager.enqueue(new DownloadManager.Request(Uri.parse(response.path)));
	}

	/**
	 * The server's newest version, null when the server gives none.
	 */
	private static UpdateResponse query(Context ctx) {
		try {
			UpdateResponse response = new UpdateResponse();
			int versionCode = Integer.parseInt(MobclickAgent.getConfigParams(ctx, "versionCode"));
			response.hasUpdate = versionCode > ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
			response.updateLog = MobclickAgent.getConfigParams(ctx, "updateLog");
			response.path = MobclickAgent.getConfigParams(ctx, "path");
			return response;
		} catch (Exception e) {
			return null;
		}
	}

	private static int status(Context ctx, UpdateResponse response) {
		if (response == null)
			return 3;
		if (!response.hasUpdate)
			return 1;
		NetworkInfo network = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (onlyWifi && (network == null || network.getType() != ConnectivityManager.TYPE_WIFI))
			return 2;
		return 0;
	}
}
