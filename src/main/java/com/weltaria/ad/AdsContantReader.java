package com.weltaria.ad;

public class AdsContantReader {
	/**
	 * The AdsConstant switch of that name, defValue when there is none.
	 */
	public static boolean getAdsContantValueBool(String name, boolean defValue) {
		try {
			return AdsConstant.class.getField(name).getBoolean(null);
		} catch (Exception e) {
			return defValue;
		}
	}
}
