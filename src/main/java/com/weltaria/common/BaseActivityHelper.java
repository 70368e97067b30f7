package com.weltaria.common;

import com.umeng.analytics.MobclickAgent;

public class BaseActivityHelper {
	/**
	 * The online parameter of that name, null when the online configuration has none.
	 */
	public static String getOnlineConfigParams(String key) {
		return MobclickAgent.getConfigParams(UserApp.curApp(), key);
	}
}
