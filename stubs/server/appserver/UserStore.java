package appserver;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The accounts the server holds: read from stubs/server/data/users.json at start, then kept in
 * memory. A user is a map with login_name, password, the profile fields (plain text), the counts,
 * autoShareAction, lastlogin_time and "bindings", a list of bound network accounts
 * {shareName, sharePassword, shareType, access_token, access_token_secret, expireIn, userCode}.
 * Other endpoint classes use the same store through the static methods.
 */
public class UserStore {

	private static Map<String, Map<String, Object>> users;

	@SuppressWarnings("unchecked")
	static Map<String, Map<String, Object>> users() {
		if (users == null) {
			users = new LinkedHashMap<>();
			for (Object o : (List<Object>) Catalog.data("users.json")) {
				Map<String, Object> u = (Map<String, Object>) o;
				u.putIfAbsent("bindings", new ArrayList<Object>());
				users.put((String) u.get("login_name"), u);
			}
		}
		return users;
	}

	/** The user with this login name, or null. */
	public static synchronized Map<String, Object> find(String loginName) {
		return loginName == null ? null : users().get(loginName);
	}

	/** A new user with an empty profile; null when the name is taken. */
	public static synchronized Map<String, Object> create(String loginName, String password) {
		if (users().containsKey(loginName)) {
			return null;
		}
		Map<String, Object> u = Json.of("login_name", loginName, "password", password, "nickname", "", "sex", "",
				"birthday", "", "province", "", "county", "", "profession", "", "signature", "", "userPhoto", "",
				"userPhone", "0", "fansCount", 0L, "attentionCount", 0L, "autoShareAction", "1,2",
				"lastlogin_time", "", "bindings", new ArrayList<Object>());
		users().put(loginName, u);
		return u;
	}

	/** The user who has bound the network account shareName of shareType, or null. */
	@SuppressWarnings("unchecked")
	public static synchronized Map<String, Object> findByBinding(String shareType, String shareName) {
		for (Map<String, Object> u : users().values()) {
			for (Object o : (List<Object>) u.get("bindings")) {
				Map<String, Object> b = (Map<String, Object>) o;
				if (String.valueOf(b.get("shareType")).equals(shareType) && String.valueOf(b.get("shareName")).equals(shareName)) {
					return u;
				}
			}
		}
		return null;
	}

	/** The user's binding of shareType, or null. */
	@SuppressWarnings("unchecked")
	public static synchronized Map<String, Object> binding(Map<String, Object> user, String shareType) {
		for (Object o : (List<Object>) user.get("bindings")) {
			Map<String, Object> b = (Map<String, Object>) o;
			if (String.valueOf(b.get("shareType")).equals(shareType)) {
				return b;
			}
		}
		return null;
	}

	/** Binds a network account to the user, replacing an earlier binding of the same type. */
	@SuppressWarnings("unchecked")
	public static synchronized void bind(Map<String, Object> user, String shareType, String shareName, String sharePassword,
			String accessToken, String accessTokenSecret, String expireIn) {
		unbind(user, shareType);
		((List<Object>) user.get("bindings")).add(Json.of("shareName", shareName, "sharePassword", sharePassword,
				"shareType", shareType, "access_token", accessToken, "access_token_secret", accessTokenSecret,
				"expireIn", expireIn, "userCode", user.get("login_name")));
	}

	/** Removes the user's binding of shareType; false when there was none. */
	@SuppressWarnings("unchecked")
	public static synchronized boolean unbind(Map<String, Object> user, String shareType) {
		Map<String, Object> b = binding(user, shareType);
		return b != null && ((List<Object>) user.get("bindings")).remove(b);
	}

	/**
	 * The login reply for a user (resultCode "1"): the text fields URL-encoded in GBK as the app
	 * decodes them, the bindings as loginBindList. The login time is set to now.
	 */
	public static synchronized Map<String, Object> loginReply(Map<String, Object> user) {
		user.put("lastlogin_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		Map<String, Object> reply = Json.of("resultCode", "1", "autoShareAction", user.get("autoShareAction"),
				"login_name", user.get("login_name"), "password", user.get("password"),
				"lastlogin_time", user.get("lastlogin_time"), "userPhoto", user.get("userPhoto"),
				"userPhone", user.get("userPhone"), "birthday", user.get("birthday"),
				"fansCount", user.get("fansCount"), "attentionCount", user.get("attentionCount"));
		for (String key : new String[] { "nickname", "sex", "province", "county", "profession", "signature" }) {
			reply.put(key, gbk((String) user.get(key)));
		}
		reply.put("loginBindList", new ArrayList<Object>((List<?>) user.get("bindings")));
		return reply;
	}

	/** A reply of resultCode and a message URL-encoded in GBK. */
	public static Map<String, Object> result(String resultCode, String message) {
		return Json.of("resultCode", resultCode, "message", gbk(message));
	}

	public static String gbk(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "GBK");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
