package com.allavel.user.message;

import static com.allavel.SupportTestSupport.server;

import android.content.Context;

import com.allavel.user.UserTestSupport;

import java.util.List;
import java.util.Map;


/** Shared steps of the message, friend and phone-binding tests, on the running server's data. */
public class MessageTestSupport {

	/** A user the server holds, created with this nickname (password "testpass") when missing. */
	public static Map<String, Object> serverUser(String name, String nickname) {
		Map<String, Object> u = server("UserStore", "find", name);
		if (u == null) {
			u = server("UserStore", "create", name, "testpass");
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

	/** Logs the user (password "testpass") in through UserService, as the login screen does. */
	public static void loggedIn(Context context, String name) {
		UserTestSupport.loggedIn(context, name, "testpass");
	}
}
