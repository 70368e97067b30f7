package com.umeng.analytics;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for Umeng's online configuration service: the parameters are read from the stand-in
 * server's data file, stubs/server.properties, or the file that the system property
 * stub.server names. The update stand-in reads the newest version from it too.
 */
public class MobclickAgent {
	/**
	 * The parameter of that name, null when the file has none or can't be read.
	 */
	public static String getConfigParams(Context ctx, String key) {
		Properties params = new Properties();
		try (InputStream in = new FileInputStream(System.getProperty("stub.server", "stubs/server.properties"))) {
			params.load(in);
		} catch (IOException e) {
			return null;
		}
		return params.getProperty(key);
	}
}
