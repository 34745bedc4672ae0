package appserver;

import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The user servlet (AppConfig.servletUrl, "?method=NAME") on the accounts of UserStore, and the
 * profile completion page (AppConfig.autoBindUrl). Bodies and replies are in the Wire encoding,
 * except upnickname, a GET whose values are URL-encoded in GBK twice.
 */
public class UserEndpoints {

	/** Servlet method name to handler. Other endpoint classes add their methods here. */
	public static final Map<String, AppServer.Handler> methods = new ConcurrentHashMap<>();

	public static void register() {
		methods.put("login", UserEndpoints::login);
		methods.put("register", UserEndpoints::register);
		methods.put("autoShare", UserEndpoints::autoShare);
		methods.put("autobind", UserEndpoints::autobind);
		methods.put("authorize", UserEndpoints::authorize);
		methods.put("upnickname", UserEndpoints::upnickname);
		AppServer.route("/ksapps/user/userServlet", UserEndpoints::dispatch);
		AppServer.route("/ksapps/user/autoBind.jsp", UserEndpoints::completeUserInfo);
	}

	static AppServer.Response dispatch(AppServer.Request request) throws Exception {
		AppServer.Handler handler = methods.get(String.valueOf(request.param("method")));
		return handler == null ? AppServer.Response.status(404) : handler.handle(request);
	}

	static String str(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v == null || "null".equals(v) ? "" : v.toString();
	}

	/** username, password: the login reply, "3" for an unknown user, "2" for a wrong password. */
	static AppServer.Response login(AppServer.Request request) {
		Map<String, Object> req = Wire.json(request);
		Map<String, Object> user = UserStore.find(str(req, "username"));
		if (user == null) {
			return Wire.reply(UserStore.result("3", "用户不存在"));
		}
		if (!str(req, "password").equals(user.get("password"))) {
			return Wire.reply(UserStore.result("2", "密码错误"));
		}
		return Wire.reply(UserStore.loginReply(user));
	}

	/** username, password: a new account, or "2" when the name is taken. */
	static AppServer.Response register(AppServer.Request request) {
		Map<String, Object> req = Wire.json(request);
		String username = str(req, "username").trim();
		if (username.isEmpty() || str(req, "password").trim().isEmpty()) {
			return Wire.reply(UserStore.result("0", "用户名和密码不能为空"));
		}
		if (UserStore.create(username, str(req, "password")) == null) {
			return Wire.reply(UserStore.result("0", "该用户名已被注册"));
		}
		return Wire.reply(UserStore.result("1", "注册成功"));
	}

	/** username, autoshareaction: stores the user's auto-share choice. */
	static AppServer.Response autoShare(AppServer.Request request) {
		Map<String, Object> req = Wire.json(request);
		Map<String, Object> user = UserStore.find(str(req, "username"));
		if (user == null) {
			return Wire.reply(UserStore.result("0", "用户不存在"));
		}
		user.put("autoShareAction", str(req, "autoshareaction"));
		return Wire.reply(UserStore.result("1", "ok"));
	}

	/**
	 * usercode, password, shareusername, sharepassword, sharetype, action: binds a network account
	 * to an account and logs it in. Action "1" creates the account when the name is free; action
	 * "0" needs an existing one ("3" when there is none). A wrong password gives "2".
	 */
	static AppServer.Response autobind(AppServer.Request request) {
		Map<String, Object> req = Wire.json(request);
		String usercode = str(req, "usercode").trim();
		Map<String, Object> user = UserStore.find(usercode);
		if (user == null && "1".equals(str(req, "action")) && !usercode.isEmpty()) {
			user = UserStore.create(usercode, str(req, "password"));
		}
		if (user == null) {
			return Wire.reply(UserStore.result("3", "用户不存在"));
		}
		if (!str(req, "password").equals(user.get("password"))) {
			return Wire.reply(UserStore.result("2", "密码错误"));
		}
		UserStore.bind(user, str(req, "sharetype"), str(req, "shareusername"), str(req, "sharepassword"), "", "", "");
		return Wire.reply(UserStore.loginReply(user));
	}

	/**
	 * usercode, sharetype, shareusername, access_token, access_token_secret, expireIn: stores the
	 * new token of the user's network account; the message is "ok" when it is stored.
	 */
	static AppServer.Response authorize(AppServer.Request request) {
		Map<String, Object> req = Wire.json(request);
		Map<String, Object> user = UserStore.find(str(req, "usercode"));
		if (user == null) {
			return Wire.reply(UserStore.result("0", "用户不存在"));
		}
		Map<String, Object> b = UserStore.binding(user, str(req, "sharetype"));
		String shareName = b == null ? str(req, "shareusername") : str(b, "shareName");
		String sharePassword = b == null ? str(req, "sharepassword") : str(b, "sharePassword");
		UserStore.bind(user, str(req, "sharetype"), shareName, sharePassword, str(req, "access_token"),
				str(req, "access_token_secret"), str(req, "expireIn"));
		return Wire.reply(UserStore.result("1", "ok"));
	}

	/** The profile field each upnickname type writes; "area" is split into province and county. */
	static final String[][] FIELDS = { { "nickname", "nickname" }, { "sex", "sex" }, { "birthday", "birthday" },
			{ "signature", "signature" }, { "profession", "profession" } };

	/** username, content, type (GET, each value URL-encoded in GBK twice): one profile field. */
	static AppServer.Response upnickname(AppServer.Request request) throws Exception {
		String username = twice(request, "username");
		String content = twice(request, "content");
		String type = twice(request, "type");
		Map<String, Object> user = UserStore.find(username);
		if (user == null) {
			return Wire.reply(UserStore.result("0", "用户不存在"));
		}
		synchronized (UserStore.class) {
			if ("area".equals(type)) {
				int space = content.indexOf(' ');
				user.put("province", space < 0 ? content : content.substring(0, space));
				user.put("county", space < 0 ? "" : content.substring(space + 1));
				return Wire.reply(UserStore.result("1", "修改成功"));
			}
			for (String[] f : FIELDS) {
				if (f[0].equals(type)) {
					user.put(f[1], content);
					return Wire.reply(UserStore.result("1", "修改成功"));
				}
			}
		}
		return Wire.reply(UserStore.result("0", "修改失败"));
	}

	static String twice(AppServer.Request request, String name) throws Exception {
		String once = request.param(name, "GBK");
		return once == null ? "" : URLDecoder.decode(once, "GBK");
	}

	/**
	 * The profile completed after a first network sign-in (username URL-encoded in GBK, as are
	 * sex and nickname): creates the account with the profile, binds the network account and
	 * logs in. A taken name gives "2".
	 */
	static AppServer.Response completeUserInfo(AppServer.Request request) throws Exception {
		Map<String, Object> req = Wire.json(request);
		String username = URLDecoder.decode(str(req, "username"), "GBK").trim();
		if (username.isEmpty() || str(req, "password").trim().isEmpty()) {
			return Wire.reply(UserStore.result("0", "用户名和密码不能为空"));
		}
		Map<String, Object> user = UserStore.create(username, str(req, "password"));
		if (user == null) {
			return Wire.reply(UserStore.result("0", "该用户名已被注册"));
		}
		synchronized (UserStore.class) {
			user.put("nickname", URLDecoder.decode(str(req, "nickname"), "GBK"));
			user.put("sex", URLDecoder.decode(str(req, "sex"), "GBK"));
			user.put("birthday", str(req, "birthday"));
		}
		String shareName = str(req, "weibo_uid").isEmpty() ? str(req, "shareusername") : str(req, "weibo_uid");
		UserStore.bind(user, str(req, "sharetype"), shareName, str(req, "sharepassword"), str(req, "access_token"),
				str(req, "access_token_secret"), str(req, "expireIn"));
		return Wire.reply(UserStore.loginReply(user));
	}
}
