package com.allavel.user.message;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.allavel.user.UserResult;
import com.allavel.user.UserService;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;


/**
 * Shared steps of the message, friend and phone-binding tests. The server runs in the test JVM
 * outside the Robolectric sandbox, which loads its own copies of the appserver classes; the
 * server's data is reached through the classes of the system class loader, which started it.
 */
public class MessageTestSupport {

	/** A static method of the running server's class. */
	@SuppressWarnings("unchecked")
	public static <T> T server(String className, String method, Object... args) {
		try {
			Class<?> type = ClassLoader.getSystemClassLoader().loadClass("appserver." + className);
			for (Method m : type.getMethods()) {
				if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
					synchronized (type) {
						return (T) m.invoke(null, args);
					}
				}
			}
			throw new IllegalArgumentException(className + "." + method);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A user the server holds, created with this nickname (password "a5pass") when missing. */
	public static Map<String, Object> serverUser(String name, String nickname) {
		Map<String, Object> u = server("UserStore", "find", name);
		if (u == null) {
			u = server("UserStore", "create", name, "a5pass");
			u.put("nickname", nickname);
		}
		return u;
	}

	public static void post(int type, String from, String to, String text) {
		server("MessageEndpoints", "post", type, from, to, text);
	}

	public static void follow(String owner, String friend) {
		server("MessageEndpoints", "follow", owner, friend);
	}

	public static boolean follows(String owner, String friend) {
		return (Boolean) server("MessageEndpoints", "follows", owner, friend);
	}

	public static List<String> texts(String from, String to) {
		return server("MessageEndpoints", "texts", from, to);
	}

	public static String lastSmsTo(String phone) {
		return server("MessageEndpoints", "lastSmsTo", phone);
	}

	/** Logs the user in through UserService, as the login screen does. */
	public static void loggedIn(Context context, String name) {
		UserService us = UserService.getInstance();
		us.setUsername(null);
		us.setPassword(null);
		us.setUserPhone(null);
		UserResult r = us.login(name, "a5pass", 0, context);
		assertTrue(r.getMessage(), r.getCode() == 1);
	}
}
