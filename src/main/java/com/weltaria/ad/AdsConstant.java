package com.weltaria.ad;

/**
 * The ad switches, read by name through AdsContantReader.
 */
public class AdsConstant {
	public static boolean ShowVideoAd = true;
}
