package appserver;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The network-account side of the user servlet, on the accounts of UserStore: "bind" (action 1
 * binds, action 2 unbinds) and "autocreatebind" as servlet methods, the bound-account check
 * (AppConfig.checkBindNameUrl), the recommendation post (AppConfig.recommendUrl, method=send), and
 * a plain page for the OAuth redirect hosts, which the sign-in pages end on.
 */
public class ShareEndpoints {

	/** The recommendations posted, oldest first: username, recommendcontent, assetid, ... as sent (plain text). */
	public static final List<Map<String, Object>> recommendations = new ArrayList<>();

	public static void register() {
		UserEndpoints.methods.put("bind", ShareEndpoints::bind);
		UserEndpoints.methods.put("autocreatebind", ShareEndpoints::autocreatebind);
		AppServer.route("/ksapps/user/checkBindName.jsp", ShareEndpoints::checkBindName);
		AppServer.route("/ksapps/recommend/recommend.jsp", ShareEndpoints::recommend);
		AppServer.route("/", request -> AppServer.Response.text("ok"));
	}

	static String str(Map<String, Object> m, String key) {
		return UserEndpoints.str(m, key);
	}

	/**
	 * usercode, sharetype, shareusername, sharepassword, access_token, access_token_secret,
	 * expireIn. Action "1": "1" bound, "2" when the user has bound this account already, "4" when
	 * another user has. Action "2": "1" unbound, "0" when nothing was bound.
	 */
	static AppServer.Response bind(AppServer.Request request) {
		Map<String, Object> req = Wire.json(request);
		Map<String, Object> user = UserStore.find(str(req, "usercode"));
		if (user == null) {
			return Wire.reply(UserStore.result("0", "用户不存在"));
		}
		String shareType = str(req, "sharetype");
		String shareName = str(req, "shareusername");
		synchronized (UserStore.class) {
			if ("2".equals(str(req, "action"))) {
				return Wire.reply(UserStore.unbind(user, shareType) ? UserStore.result("1", "解除绑定成功")
						: UserStore.result("0", "没有绑定该帐号"));
			}
			Map<String, Object> owner = UserStore.findByBinding(shareType, shareName);
			if (owner == user) {
				return Wire.reply(UserStore.result("2", "您已经绑定过该帐号"));
			}
			if (owner != null) {
				return Wire.reply(UserStore.result("4", "该帐号已被其他用户绑定"));
			}
			UserStore.bind(user, shareType, shareName, str(req, "sharepassword"), str(req, "access_token"),
					str(req, "access_token_secret"), str(req, "expireIn"));
		}
		return Wire.reply(UserStore.result("1", "绑定成功"));
	}

	/**
	 * shareusername (weibo_uid for Sina), sharepassword, sharetype, tokens: logs in the user who
	 * has bound this network account, with the new token stored; without one, an account named
	 * after the network account is made and bound first.
	 */
	static AppServer.Response autocreatebind(AppServer.Request request) {
		Map<String, Object> req = Wire.json(request);
		String shareType = str(req, "sharetype");
		String shareName = str(req, "weibo_uid").isEmpty() ? str(req, "shareusername") : str(req, "weibo_uid");
		if (shareName.isEmpty() || "null".equals(shareName)) {
			return Wire.reply(UserStore.result("0", "帐号不能为空"));
		}
		synchronized (UserStore.class) {
			Map<String, Object> user = UserStore.findByBinding(shareType, shareName);
			if (user == null) {
				String name = shareName + "@" + shareType + ".sns";
				user = UserStore.find(name);
				if (user == null) {
					user = UserStore.create(name, Long.toString(Math.abs((long) (name + System.nanoTime()).hashCode()), 36));
				}
			}
			UserStore.bind(user, shareType, shareName, str(req, "sharepassword"), str(req, "access_token"),
					str(req, "access_token_secret"), str(req, "expireIn"));
			return Wire.reply(UserStore.loginReply(user));
		}
	}

	/**
	 * sharename, sharetype, access_token, access_token_secret, expirein (query, POST without body):
	 * the login reply of the user who has bound this network account, with the token renewed, or
	 * "3" when nobody has.
	 */
	static AppServer.Response checkBindName(AppServer.Request request) {
		String shareType = String.valueOf(request.param("sharetype"));
		String shareName = String.valueOf(request.param("sharename"));
		synchronized (UserStore.class) {
			Map<String, Object> user = UserStore.findByBinding(shareType, shareName);
			if (user == null) {
				return Wire.reply(UserStore.result("3", "用户不存在"));
			}
			Map<String, Object> b = UserStore.binding(user, shareType);
			UserStore.bind(user, shareType, shareName, str(b, "sharePassword"), String.valueOf(request.param("access_token")),
					String.valueOf(request.param("access_token_secret")), String.valueOf(request.param("expirein")));
			return Wire.reply(UserStore.loginReply(user));
		}
	}

	/**
	 * method=send, body the JSON {username, recommendcontent (both URL-encoded in GBK), assetid,
	 * assettype, assetitemid, idx, showtime}: stores the recommendation of a known user ("ok"),
	 * "404" for an unknown one.
	 */
	static AppServer.Response recommend(AppServer.Request request) throws Exception {
		if (!"send".equals(request.param("method"))) {
			return AppServer.Response.status(404);
		}
		Map<String, Object> req = Json.object(request.bodyText());
		String username = URLDecoder.decode(str(req, "username"), "GBK");
		if (UserStore.find(username) == null) {
			return AppServer.Response.text("404");
		}
		req.put("username", username);
		req.put("recommendcontent", URLDecoder.decode(str(req, "recommendcontent"), "GBK"));
		synchronized (recommendations) {
			recommendations.add(req);
		}
		return AppServer.Response.text("ok");
	}

	/** The last recommendation the user posted, or null. */
	public static Map<String, Object> lastRecommendationOf(String username) {
		synchronized (recommendations) {
			for (int i = recommendations.size() - 1; i >= 0; i--) {
				if (username.equals(recommendations.get(i).get("username"))) {
					return recommendations.get(i);
				}
			}
		}
		return null;
	}
}
