/*
 * Names the video ad networks; DianLe is the only one listed.
 */
package com.weltaria.ad;

public enum VideoPlatType {
	DianLe
}
