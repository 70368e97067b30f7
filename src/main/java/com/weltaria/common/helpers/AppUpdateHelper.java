/*
 * Checks for a newer app version through the Umeng update agent and offers it in a dialog.
 * checkUpdate either runs a silent update or registers a listener. For an available update, or for
 * the no-Wi-Fi status, the listener calls showNewVersionHint. The style number passed to both
 * picks an in-app download, the store page, or both. The public ForceUpdate flag makes every
 * dialog button exit the app and stops the dialog from being cancelled.
 */
package com.weltaria.common.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.weltaria.common.R;
import com.weltaria.common.UserApp;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class AppUpdateHelper {
	
	/**
	 * Read when each dialog is built and again when a button is clicked, so changing it while a
	 * dialog is open changes what that click does.
	 */
	public static boolean ForceUpdate = false;
    // style ： 0:umeng prompt dialog 
    // 			1:market dialog 
    //			2:market+updatedialog
    //			3:silent update
	
	public static void checkUpdate(final Activity ctx,final boolean bShowExceptMsg,final int style){
		
		// Style 3 registers no listener, so no dialog or toast appears for that style.
		if (style == 3){
			UmengUpdateAgent.silentUpdate(ctx);
		}else{
			UmengUpdateAgent.update(ctx);
			// Automatic popup and the Wi-Fi-only limit are turned off; prompting is left to the
			// listener below.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
					// Status codes not listed here are ignored; bShowExceptMsg only controls the
					// no-update and timeout toasts.
					switch (updateStatus) {
					case 0: // has update
						showNewVersionHint(updateInfo,ctx,style);
						break;
					case 1: // has no update
						if (bShowExceptMsg)
							Toast.makeText(ctx, ctx.getString(R.string.UMNoUpdate), Toast.LENGTH_SHORT)
								.show();
						break;
					case 2: // none wifi
						// Without Wi-Fi the same hint is still shown, since the Wi-Fi-only limit
						// was lifted above.
						showNewVersionHint(updateInfo,ctx,style);
						break;
					case 3: // time out
						if (bShowExceptMsg)
							Toast.makeText(ctx, ctx.getString(R.string.UMOuttime), Toast.LENGTH_SHORT).show();
						break;
					}
				}
			});
		}
	}
	
	/**
	 * Builds and shows the update dialog on ctx; nothing happens when updateInfo is null, and any
	 * style other than 0 or 1 gets the combined dialog.
	 */
	public static void showNewVersionHint(final UpdateResponse updateInfo,final Activity ctx,final int style){
	    
	    if (null == updateInfo) return;
	    if (style == 0)//umeng Prompt Dialog
	    {
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setTitle(ctx.getResources().getString(R.string.new_version_hint));
			builder.setMessage(updateInfo.updateLog);

			builder.setPositiveButton(ctx.getResources().getString(R.string.UMUpdateNow), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// Starts the agent's download of the new package and tells the user with a
					// toast.
					UmengUpdateAgent.startDownload(ctx, updateInfo);
					UserApp.showToast(ctx.getString(R.string.umeng_common_start_download_notification));
					// Under ForceUpdate the app exits after every choice, including Not Now.
					if(ForceUpdate)
						UserApp.curApp().exitApp();
					dialog.dismiss();
				}
			}).setNegativeButton(ctx.getResources().getString(R.string.UMNotNow), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					if(ForceUpdate)
						UserApp.curApp().exitApp();
					dialog.dismiss();
				}
			});
			// Stops Back or an outside tap from dismissing the dialog, so a forced update can only
			// be left through a button.
			if(ForceUpdate)
				builder.setCancelable(false);
			builder.show();

		}else if (style == 1){//market dialog
			// Style 1 only sends the user to the store page for this package.
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setTitle(ctx.getResources().getString(R.string.new_version_hint));
			builder.setMessage(updateInfo.updateLog);

			builder.setPositiveButton(ctx.getResources().getString(R.string.UMUpdateNow), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=" + UserApp.curApp().getPackageName()));
						ctx.startActivity(intent);
					} catch (Exception e) {
						UserApp.showToast(ctx.getString(R.string.no_market_hint));
					}
					if(ForceUpdate)
						UserApp.curApp().exitApp();
					dialog.dismiss();
				}
			}).setNegativeButton(ctx.getResources().getString(R.string.UMNotNow), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					if(ForceUpdate)
						UserApp.curApp().exitApp();
					dialog.dismiss();
				}
			});
			if(ForceUpdate)
				builder.setCancelable(false);
			builder.show();
			     
		}else{//market+update dialog		
			// Every other style, including 2, offers both the store page and a direct download,
			// plus Not Now.
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setTitle(ctx.getResources().getString(R.string.new_version_hint));
				builder.setMessage(updateInfo.updateLog);

				builder.setPositiveButton(ctx.getResources().getString(R.string.marketupdate), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("market://details?id=" + UserApp.curApp().getPackageName()));
							ctx.startActivity(intent);
						} catch (Exception e) {
							UserApp.showToast(ctx.getString(R.string.no_market_hint));
						}
						if(ForceUpdate)
							UserApp.curApp().exitApp();
						dialog.dismiss();
					}
				}).setNeutralButton(ctx.getResources().getString(R.string.directupdate), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// The neutral button downloads in-app, as the positive button of style 0
						// does.
						UmengUpdateAgent.startDownload(ctx, updateInfo);
						UserApp.showToast(ctx.getString(R.string.umeng_common_start_download_notification));
						if(ForceUpdate)
							UserApp.curApp().exitApp();
						dialog.dismiss();
					}
				}).setNegativeButton(ctx.getResources().getString(R.string.UMNotNow), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						if(ForceUpdate)
							UserApp.curApp().exitApp();
						dialog.dismiss();
					}
				});
				if(ForceUpdate)
					builder.setCancelable(false);
				builder.show();
        }
	}
}
