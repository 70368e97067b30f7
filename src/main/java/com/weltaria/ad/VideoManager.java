/*
 * Drives rewarded video ads through adapter classes loaded by name, trying one at a time.
 * initVideo builds the adapter at the current index by reflection and passes itself in as the
 * adapter's VideoListener. The adapter's callbacks post messages to a Handler, and handleMessage
 * then updates the game's video button, the ready flag and rewards. A failed load schedules a
 * switch to the next adapter 20 seconds later, and after a set number of switches the button is
 * hidden. All state is static, so every instance shares one adapter, handler and counter, and
 * initVideo must run before any callback because it creates the handler they post to.
 */
package com.weltaria.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.TypeUtil;
import com.weltaria.game.UserGameHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Date;

public class VideoManager implements VideoListener, Handler.Callback {
	static final String FIRST_INI_AD_TIME = "FIRST_INI_AD_TIME";
	static final String NO_VIDEO = "NO_VIDEO";
	private final static String TAG = "Video";

	/**
	 * Adapter class names, tried in this order; rotation wraps from the last back to the first.
	 */
	private static final String[] platAdapter = {
		"com.weltaria.ad.DianLeVideoAdapter",
		"com.weltaria.ad.SMVideoAdapter",
	};
	private static int rotateAdapterId = 0; // 当前视频平台下标

	private static final int MSG_UPDATE_BUTTON_STATUS = 0;
	private static final int MSG_VIDEO_REWARD = 1;
	private static final int MSG_ROTATE = 2;

	private static Class<?> adapterClass; // 当前视频平台的videoAdapter
	/**
	 * Instance of adapterClass built by initVideo or rotateVideoPlat; null until one loads.
	 */
	private static Object adapterObject;
	private static Handler handler;
	private static Context ctx;
	/**
	 * Set only in handleMessage: true after a status-2 button update, false after any other status
	 * update.
	 */
	private static boolean isReady = false;

	static final int NO_VIDEO_DAY_DEF = 1;
	static final String NO_VIDEO_PARAM = "NO_VIDEO_DAY";

	/**
	 * Set once rotations are used up; cleared again by initVideo.
	 */
	private static boolean isHiddenVideoButton = false;

	private static final int ROTATEALLMAXCOUNT = 5;//每个平台的最大轮转次数
	private static final int ROTATEINTERVALTIME = 1000 * 20;//轮转时间间隔20秒

	private static int rotateCount = 0;//轮转次数

	/**
	 * True only when all four checks pass: the button was not hidden after failed rotations, no
	 * NO_VIDEO hold period applies, the ShowVideoAd ad constant is on, and at least one adapter
	 * class is present.
	 */
	public boolean isShowVideo() {
		boolean showAdResult = false;
		if (!isHiddenVideoButton) {
			if (!VideoManager.isHiddenVideo()) {
				boolean playAd = AdsContantReader.getAdsContantValueBool("ShowVideoAd", false);
				if (playAd) {
					if (hasSDK()) {
						showAdResult = true;
					}
				}
			}
		}
		return showAdResult;
	}

	/**
	 * Returns true as soon as one listed adapter class loads; a missing class is logged and the
	 * next one is tried.
	 */
	private boolean hasSDK() {
		boolean flag = false;
		for (int i = 0; i < platAdapter.length; i++) {
			String clsName = "";
			try {
				clsName = platAdapter[i];
				Class.forName(clsName);
				flag = true;
				break;
			} catch (Exception e) {
				UserApp.LogD(TAG, clsName + "不存在");
			}
		}
		return flag;
	}

	/**
	 * Reports the shared flag set through load callbacks; the context is not used.
	 */
	public boolean isVideoReady(Context ctx) {
		return isReady;
	}

	/**
	 * Calls the adapter's public no-arg playVideo by reflection; does nothing when no adapter is
	 * loaded, and any reflection error is only printed.
	 */
	public void showVideo(Context ctx) {
		UserApp.LogD(TAG, "showVideo:" + platAdapter[rotateAdapterId]);
		try {
			if (adapterClass != null && adapterObject != null) {
				Method method = adapterClass.getMethod("playVideo");
				method.invoke(adapterObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the adapter at the current index; it needs a public (Context, VideoListener)
	 * constructor and a public no-arg initVideo.
	 */
	public void initVideo(Context ctx) {
		UserApp.LogD(TAG, "initVideo");
		this.ctx = ctx;
		isHiddenVideoButton = false;
		// Handler(Callback) binds to the calling thread's Looper, so handleMessage runs on that
		// thread, which must have a Looper.
		handler = new Handler(this);
		String clsName = platAdapter[rotateAdapterId];
		UserApp.LogD(TAG, "initVideo:" + clsName);
		try {
			adapterClass = Class.forName(clsName);
			Class<?>[] paramTypes = {Context.class, VideoListener.class};
			Constructor<?> cons = adapterClass.getConstructor(paramTypes);
			adapterObject = cons.newInstance(ctx, this);

			Method method = adapterClass.getMethod("initVideo");
			method.invoke(adapterObject);
		} catch (Exception e) {
			// On any failure a rotation is queued 20 seconds later with button status 1, instead
			// of trying the next adapter at once.
			UserApp.LogD(TAG, clsName + "不存在");
			Message msg = new Message();
			msg.what = MSG_ROTATE;
			msg.arg1 = 1;
			handler.sendMessageDelayed(msg, ROTATEINTERVALTIME);
		}
	}
	/**
	 * Moves to the next adapter and loads it, or gives up once the rotation limit is reached;
	 * rotateCount is reset only in onReward.
	 */
	private void rotateVideoPlat(Context ctx) {
		rotateCount++;
		// With 5 per adapter and 2 adapters the limit is 10: calls 1 to 9 switch adapters, and the
		// 10th sends button status 0 and hides the button.
		if (rotateCount >= ROTATEALLMAXCOUNT*platAdapter.length) {
			UserApp.LogD(TAG,"已经达到了轮转失败的最大次数");
			Message msg = new Message();
			msg.what = MSG_UPDATE_BUTTON_STATUS;
			msg.arg1 = 0;
			handler.sendMessage(msg);
			//隐藏广告按钮
			isHiddenVideoButton = true;
		} else {
			UserApp.LogD(TAG,"轮转次数:"+rotateCount);
			// Wraps to index 0 after the last adapter, so with two adapters the index alternates
			// 0, 1, 0, ...
			if (rotateAdapterId == platAdapter.length - 1) {
				rotateAdapterId = 0;
			} else {
				rotateAdapterId++;
			}
			String clsName = platAdapter[rotateAdapterId];
			UserApp.LogD(TAG, "rotate video Plat:" + clsName);
			try {
				adapterClass = Class.forName(clsName);
				Class<?>[] paramTypes = {Context.class, VideoListener.class};
				Constructor<?> cons = adapterClass.getConstructor(paramTypes);
				adapterObject = cons.newInstance(ctx, this);

				Method method = adapterClass.getMethod("initVideo");
				method.invoke(adapterObject);
			} catch (Exception e) {
				// A failed load queues another rotation, so rotations repeat every 20 seconds
				// until an adapter loads or the limit is hit.
				Message msg = new Message();
				msg.what = MSG_ROTATE;
				msg.arg1 = 1;
				handler.sendMessageDelayed(msg, ROTATEINTERVALTIME);
			}
		}
	}

	/**
	 * Handles the three message kinds on the handler's thread; returning false lets
	 * Handler.handleMessage run as well.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == MSG_UPDATE_BUTTON_STATUS) {
			UserApp.LogD(TAG, "更新按钮状态：" + msg.arg1);
			UserGameHelper.setVideoButtonStatus(msg.arg1);
			// Status 2, sent by onLoadSuccess, is the only value that marks a video as ready.
			if (2 == msg.arg1) {
				isReady = true;
			} else {
				isReady = false;
			}
		} else if (msg.what == MSG_VIDEO_REWARD) {
			UserGameHelper.afterVideo();
		} else if (msg.what == MSG_ROTATE) {
			UserApp.LogD(TAG, "轮转广告并设置广告为灰色不可点击");
			// The button status from arg1 is set before rotating, and isReady keeps its old value.
			UserGameHelper.setVideoButtonStatus(msg.arg1);
			rotateVideoPlat(ctx);
		}
		return false;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void destroyAdsManager() {
	}

	/**
	 * Video can be hidden only for apps whose version type contains NO_VIDEO, and only during the
	 * first noVideoDay days after the stored FIRST_INI_AD_TIME.
	 */
	public static boolean isHiddenVideo() {
		boolean flag = false;

		String appVerType = UserApp.getAppVerType();
		if (appVerType.indexOf(NO_VIDEO) > -1) {
			long nowTime = new Date().getTime();
			// A missing or unparsable stored time falls back to now, giving 0 elapsed days and so
			// hiding the video.
			long oldTime = TypeUtil.ObjectToLongDef(UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME, ""), nowTime);
			// The day count comes from the online config NO_VIDEO_DAY, falling back to 1.
			int noVideoDay = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(NO_VIDEO_PARAM), NO_VIDEO_DAY_DEF);
			// Whole days come from truncating division: 47 hours gives 1, which is not below the
			// default noVideoDay of 1, so video shows again.
			long intervalDay = (nowTime - oldTime) / (24 * 60 * 60 * 1000);
			if (intervalDay < noVideoDay) {
				flag = true;
			}
		}

		return flag;
	}

	@Override
	public void onInitComplete(VideoPlatType platId, Object result) {
		UserApp.LogD(TAG, platId + " listener init is success");
	}

	@Override
	public void onInitError(VideoPlatType platId, Object error) {
		UserApp.LogD(TAG, platId + " listener init is error, result = " + error.toString());
		// A rotation is scheduled only while videos may be shown, so hidden setups do not cycle
		// through adapters.
		if (isShowVideo()) {
			Message msg = new Message();
			msg.what = MSG_ROTATE;
			msg.arg1 = 1;
			handler.sendMessageDelayed(msg, ROTATEINTERVALTIME);
		}
	}

	@Override
	public void onLoadSuccess(VideoPlatType platId) {
		UserApp.LogD(TAG, platId + " listener video load success");
		// Status 2 both enables the button and sets isReady in handleMessage.
		if (isShowVideo()) {
			Message msg = new Message();
			msg.what = MSG_UPDATE_BUTTON_STATUS;
			msg.arg1 = 2;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onLoadFail(VideoPlatType platId, String error) {
		UserApp.LogD(TAG, platId + " listener video load fail");
		if (isShowVideo()) {
			Message msg = new Message();
			msg.what = MSG_UPDATE_BUTTON_STATUS;
			// Status 1 clears isReady in handleMessage.
			msg.arg1 = 1;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onPlaySuccess(VideoPlatType platId) {
		//视频可以播放了。
	}

	@Override
	public void onPlayFail(VideoPlatType platId, String error) {
		UserApp.LogD(TAG, platId + " listener video play fail");
	}

	@Override
	public void onPlayStop(VideoPlatType platId) {
		UserApp.LogD(TAG, platId + " listener video play stop");
	}

	@Override
	public void onPlaySkip(VideoPlatType platId) {
		UserApp.LogD(TAG, platId + " listener video play skip");
	}

	@Override
	public void onPlayClose(VideoPlatType platId) {
	}

	@Override
	public void onPlayClick(VideoPlatType platId) {
		//视频点击
	}

	@Override
	public void onReward(VideoPlatType platId) {
		UserApp.LogD(TAG, platId + " listener video onReward");
		// The reward reaches the game through the handler, and the counter is cleared so later
		// failures get the full allowance of rotations again.
		Message msg = new Message();
		msg.what = MSG_VIDEO_REWARD;
		handler.sendMessage(msg);
		rotateCount = 0;//重置轮转次数
	}
}
