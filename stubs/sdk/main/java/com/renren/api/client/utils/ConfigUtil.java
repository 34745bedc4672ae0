/*
 * Stand-in for the Renren/Weibo API clients' configuration: the app sets its keys here. The
 * stand-ins reach no network, so the values are only kept.
 */
package main.java.com.renren.api.client.utils;

import java.util.Properties;

public class ConfigUtil {

	private static final Properties properties = new Properties();

	public static void updateProperties(String key, String value) {
		if (key != null && value != null) {
			properties.setProperty(key, value);
		}
	}
}
