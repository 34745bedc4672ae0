package appserver;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Messages, follows and phone binding, on the accounts of UserStore. Seeds come from
 * stubs/server/data/social.json (more users, follows, messages); the rest is kept in memory.
 * <ul>
 * <li>AppConfig.messageUrl: Wire body {action receive|getdetail|reply|del}; names URL-encoded in GBK.</li>
 * <li>AppConfig.pollMessageUrl: GET ?username= gives "unread" or "unread|newest broadcast id".</li>
 * <li>AppConfig.friendUrl: Wire body {action add|check|del|list}.</li>
 * <li>AppConfig.smsUrl: method=send (plain JSON body, key = MD5 of body + package name), examine, unbind;
 * replies {ret, msg}. A sent code goes to {@link #outbox}, the SMS gateway's log.</li>
 * <li>Servlet methods searchuser and importfriend (GET, values URL-encoded in GBK twice).</li>
 * </ul>
 * A message is {id, type (0 direct, 1 broadcast), fromUser, toUser ("" for a broadcast), message,
 * createTime, status (0 unread, 1 read)}; deleting hides it from the user who deletes.
 */
public class MessageEndpoints {

	/** The sender number of the code SMS. */
	public static final String SMS_SENDER = "10690000000000000";

	static final List<Map<String, Object>> messages = new ArrayList<>();
	/** Login name to the ids of the messages that user deleted. */
	static final Map<String, Set<Long>> deleted = new LinkedHashMap<>();
	/** Follower and followed login names. */
	static final List<String[]> follows = new ArrayList<>();
	/** Login name to {phone, captcha} of a code sent and not yet checked. */
	static final Map<String, String[]> pending = new LinkedHashMap<>();
	/** Every SMS sent: {to, from, text}. */
	static final List<Map<String, String>> outbox = new ArrayList<>();
	static long nextId = 1;
	static final SecureRandom random = new SecureRandom();

	public static void register() {
		load();
		AppServer.route("/ksapps/message/message.jsp", MessageEndpoints::message);
		AppServer.route("/ksapps/message/messageCount.jsp", MessageEndpoints::poll);
		AppServer.route("/ksapps/message/friend.jsp", MessageEndpoints::friend);
		AppServer.route("/ksapps/sms/smsBind.jsp", MessageEndpoints::sms);
		UserEndpoints.methods.put("searchuser", MessageEndpoints::searchuser);
		UserEndpoints.methods.put("importfriend", MessageEndpoints::importfriend);
	}

	@SuppressWarnings("unchecked")
	static synchronized void load() {
		Map<String, Object> data = (Map<String, Object>) Catalog.data("social.json");
		synchronized (UserStore.class) {
			for (Object o : (List<Object>) data.get("users")) {
				Map<String, Object> seed = (Map<String, Object>) o;
				Map<String, Object> u = UserStore.create((String) seed.get("login_name"), (String) seed.get("password"));
				if (u != null) {
					for (Map.Entry<String, Object> e : seed.entrySet()) {
						u.put(e.getKey(), e.getValue());
					}
				}
			}
		}
		// The seeded accounts carry their counts already.
		for (Object o : (List<Object>) data.get("follows")) {
			List<Object> f = (List<Object>) o;
			follows.add(new String[] { (String) f.get(0), (String) f.get(1) });
		}
		for (Object o : (List<Object>) data.get("messages")) {
			Map<String, Object> m = (Map<String, Object>) o;
			Map<String, Object> stored = post(((Number) m.get("type")).intValue(), (String) m.get("fromUser"),
					(String) m.get("toUser"), (String) m.get("message"));
			stored.put("createTime", m.get("createTime"));
			stored.put("status", ((Number) m.get("status")).intValue());
		}
	}

	/** Stores a new message, unread, and returns it. */
	public static synchronized Map<String, Object> post(int type, String from, String to, String text) {
		Map<String, Object> m = Json.of("id", nextId++, "type", type, "fromUser", from, "toUser", to, "message", text,
				"createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "status", 0);
		messages.add(m);
		return m;
	}

	/** The texts the one user sent the other that the other has not deleted, oldest first. */
	public static synchronized List<String> texts(String from, String to) {
		List<String> out = new ArrayList<>();
		for (Map<String, Object> m : messages) {
			if (from.equals(m.get("fromUser")) && to.equals(m.get("toUser")) && visible(m, to)) {
				out.add((String) m.get("message"));
			}
		}
		return out;
	}

	/** The text of the last SMS sent to the number, or null. */
	public static synchronized String lastSmsTo(String phone) {
		String text = null;
		for (Map<String, String> sms : outbox) {
			text = phone.equals(sms.get("to")) ? sms.get("text") : text;
		}
		return text;
	}

	static boolean visible(Map<String, Object> m, String user) {
		Set<Long> gone = deleted.get(user);
		return gone == null || !gone.contains(m.get("id"));
	}

	static boolean broadcast(Map<String, Object> m) {
		return ((Integer) m.get("type")) == 1;
	}

	// ---- messageUrl

	static AppServer.Response message(AppServer.Request request) throws Exception {
		Map<String, Object> req = Wire.json(request);
		String action = UserEndpoints.str(req, "action");
		if ("receive".equals(action)) {
			return Wire.reply(inbox(gbkDecode(UserEndpoints.str(req, "fromuser")), toLong(UserEndpoints.str(req, "sysmessageid"))));
		} else if ("getdetail".equals(action)) {
			return Wire.reply(conversation(gbkDecode(UserEndpoints.str(req, "touser")), gbkDecode(UserEndpoints.str(req, "fromuser")),
					toLong(UserEndpoints.str(req, "lastmessageid"))));
		} else if ("reply".equals(action)) {
			return AppServer.Response.text(reply(gbkDecode(UserEndpoints.str(req, "fromuser")), gbkDecode(UserEndpoints.str(req, "touser")),
					gbkDecode(UserEndpoints.str(req, "message")), UserEndpoints.str(req, "broadcastid")));
		} else if ("del".equals(action)) {
			return AppServer.Response.text(delete(UserEndpoints.str(req, "fromuser"), UserEndpoints.str(req, "messageids")));
		}
		return AppServer.Response.status(400);
	}

	/**
	 * One entry per sender of direct messages to the user and per broadcaster, newest first:
	 * unread direct messages, broadcasts above the last one the app has.
	 */
	static synchronized List<Object> inbox(String owner, long lastBroadcastId) {
		Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
		for (int i = messages.size() - 1; i >= 0; i--) {
			Map<String, Object> m = messages.get(i);
			boolean mine = broadcast(m) || owner.equals(m.get("toUser"));
			if (!mine || !visible(m, owner)) {
				continue;
			}
			String key = m.get("type") + ":" + m.get("fromUser");
			Map<String, Object> g = groups.get(key);
			if (g == null) {
				g = Json.of("unreadMessageCount", 0, "messageCount", 0, "type", m.get("type"), "fromUser", UserStore.gbk((String) m.get("fromUser")));
				groups.put(key, g);
			}
			g.put("messageCount", (Integer) g.get("messageCount") + 1);
			boolean unread = broadcast(m) ? (Long) m.get("id") > lastBroadcastId : ((Integer) m.get("status")) == 0;
			if (unread) {
				g.put("unreadMessageCount", (Integer) g.get("unreadMessageCount") + 1);
			}
		}
		return new ArrayList<Object>(groups.values());
	}

	/**
	 * The messages between the two users and the other one's broadcasts above lastId, oldest
	 * first; those sent to the owner are read from now on (the reply keeps their old status).
	 */
	static synchronized List<Object> conversation(String owner, String other, long lastId) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> m : messages) {
			boolean between = owner.equals(m.get("toUser")) && other.equals(m.get("fromUser"))
					|| other.equals(m.get("toUser")) && owner.equals(m.get("fromUser"));
			boolean fromBroadcaster = broadcast(m) && other.equals(m.get("fromUser"));
			if ((Long) m.get("id") <= lastId || !(between || fromBroadcaster) || !visible(m, owner)) {
				continue;
			}
			out.add(Json.of("id", m.get("id"), "type", m.get("type"), "createTime", m.get("createTime"),
					"message", UserStore.gbk((String) m.get("message")), "fromUser", UserStore.gbk((String) m.get("fromUser")),
					"toUser", UserStore.gbk((String) m.get("toUser")), "status", m.get("status")));
			if (owner.equals(m.get("toUser"))) {
				m.put("status", 1);
			}
		}
		return out;
	}

	/** "ok"; "404" when the broadcast answered is gone; "failed" for no such recipient. */
	static synchronized String reply(String from, String to, String text, String broadcastId) {
		if (!"0".equals(broadcastId) && !"".equals(broadcastId) && !"null".equals(broadcastId)) {
			boolean found = false;
			for (Map<String, Object> m : messages) {
				found |= broadcast(m) && String.valueOf(m.get("id")).equals(broadcastId);
			}
			if (!found) {
				return "404";
			}
		}
		if (UserStore.find(from) == null || UserStore.find(to) == null || text.trim().isEmpty()) {
			return "failed";
		}
		post(0, from, to, text);
		return "ok";
	}

	/** ids "id_type;id_type;": hides each message of the user's; "ok:" and the ids hidden, "id;id;". */
	static synchronized String delete(String user, String ids) {
		StringBuilder done = new StringBuilder();
		for (String part : ids.split(";")) {
			long id = toLong(part.split("_")[0].trim());
			for (Map<String, Object> m : messages) {
				boolean own = broadcast(m) || user.equals(m.get("toUser")) || user.equals(m.get("fromUser"));
				if (own && (Long) m.get("id") == id && visible(m, user)) {
					deleted.computeIfAbsent(user, k -> new HashSet<>()).add(id);
					done.append(id).append(';');
				}
			}
		}
		return "ok:" + done;
	}

	// ---- pollMessageUrl

	static synchronized AppServer.Response poll(AppServer.Request request) {
		String user = String.valueOf(request.param("username", "GBK"));
		int unread = 0;
		long lastBroadcast = 0;
		for (Map<String, Object> m : messages) {
			if (!visible(m, user)) {
				continue;
			}
			if (broadcast(m)) {
				lastBroadcast = Math.max(lastBroadcast, (Long) m.get("id"));
			} else if (user.equals(m.get("toUser")) && ((Integer) m.get("status")) == 0) {
				unread++;
			}
		}
		return AppServer.Response.text(lastBroadcast > 0 ? unread + "|" + lastBroadcast : "" + unread);
	}

	// ---- friendUrl

	static AppServer.Response friend(AppServer.Request request) throws Exception {
		Map<String, Object> req = Wire.json(request);
		String action = UserEndpoints.str(req, "action");
		String owner = gbkDecode(UserEndpoints.str(req, "owner"));
		if ("add".equals(action)) {
			String friend = gbkDecode(UserEndpoints.str(req, "friend"));
			boolean ok = UserStore.find(owner) != null && UserStore.find(friend) != null && !owner.equals(friend);
			if (ok) {
				follow(owner, friend);
			}
			return AppServer.Response.text(ok ? "ok" : "failed");
		} else if ("check".equals(action)) {
			return AppServer.Response.text("" + follows(owner, gbkDecode(UserEndpoints.str(req, "friend"))));
		} else if ("del".equals(action)) {
			return AppServer.Response.text(unfollow(owner, gbkDecode(UserEndpoints.str(req, "friends"))) ? "ok" : "failed");
		} else if ("list".equals(action)) {
			return Wire.reply(list(owner, "fans".equals(UserEndpoints.str(req, "type")), (int) toLong(UserEndpoints.str(req, "start")),
					(int) toLong(UserEndpoints.str(req, "rows"))));
		}
		return AppServer.Response.status(400);
	}

	public static synchronized boolean follows(String owner, String friend) {
		for (String[] f : follows) {
			if (f[0].equals(owner) && f[1].equals(friend)) {
				return true;
			}
		}
		return false;
	}

	/** Adds the follow once and counts it on both accounts. */
	public static synchronized void follow(String owner, String friend) {
		if (!follows(owner, friend)) {
			follows.add(new String[] { owner, friend });
			count(owner, "attentionCount", 1);
			count(friend, "fansCount", 1);
		}
	}

	static synchronized boolean unfollow(String owner, String friend) {
		for (String[] f : follows) {
			if (f[0].equals(owner) && f[1].equals(friend)) {
				follows.remove(f);
				count(owner, "attentionCount", -1);
				count(friend, "fansCount", -1);
				return true;
			}
		}
		return false;
	}

	static void count(String user, String key, int delta) {
		synchronized (UserStore.class) {
			Map<String, Object> u = UserStore.find(user);
			if (u != null) {
				Object v = u.get(key);
				u.put(key, (v == null ? 0 : ((Number) v).longValue()) + delta);
			}
		}
	}

	/** The users the owner follows (or his fans), newest follow first: {total, friends}. */
	static synchronized Map<String, Object> list(String owner, boolean fans, int start, int rows) {
		List<Map<String, Object>> users = new ArrayList<>();
		for (int i = follows.size() - 1; i >= 0; i--) {
			String[] f = follows.get(i);
			String other = fans ? (f[1].equals(owner) ? f[0] : null) : (f[0].equals(owner) ? f[1] : null);
			Map<String, Object> u = other == null ? null : UserStore.find(other);
			if (u != null) {
				users.add(u);
			}
		}
		List<Object> page = new ArrayList<>();
		for (int i = start; i < users.size() && i < start + rows; i++) {
			Map<String, Object> u = users.get(i);
			page.add(Json.of("loginName", UserStore.gbk(str(u, "login_name")), "nickName", UserStore.gbk(str(u, "nickname")),
					"userPhoto", str(u, "userPhoto"), "sex", UserStore.gbk(str(u, "sex")),
					"area", UserStore.gbk((str(u, "province") + " " + str(u, "county")).trim()), "birthday", str(u, "birthday"),
					"profession", UserStore.gbk(str(u, "profession")), "signature", UserStore.gbk(str(u, "signature"))));
		}
		return Json.of("total", users.size(), "friends", page);
	}

	// ---- smsUrl

	static AppServer.Response sms(AppServer.Request request) throws Exception {
		String method = String.valueOf(request.param("method"));
		if ("send".equals(method)) {
			return sendCode(request.bodyText(), String.valueOf(request.param("key")));
		}
		String user = UserEndpoints.twice(request, "username");
		String phone = String.valueOf(request.param("phone", "GBK"));
		if ("examine".equals(method)) {
			return examine(user, phone, String.valueOf(request.param("captcha", "GBK")));
		} else if ("unbind".equals(method)) {
			return unbind(user, phone);
		}
		return AppServer.Response.status(400);
	}

	/** Checks the key and the number, then texts a new 6-digit code to the number. */
	static AppServer.Response sendCode(String body, String key) throws Exception {
		if (!PlaybackEndpoints.sign(body).equals(key)) {
			return ret(1, "请求校验失败");
		}
		Map<String, Object> req = Json.object(body);
		String user = gbkDecode(UserEndpoints.str(req, "username"));
		String phone = UserEndpoints.str(req, "phone");
		if (UserStore.find(user) == null) {
			return ret(1, "用户不存在");
		}
		if (!phone.matches("1\\d{10}")) {
			return ret(1, "手机号码不正确");
		}
		Map<String, Object> owner = phoneOwner(phone);
		if (owner != null && !user.equals(owner.get("login_name"))) {
			return ret(1, "该手机号已绑定其他帐号");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		synchronized (MessageEndpoints.class) {
			pending.put(user, new String[] { phone, code });
			Map<String, String> sms = new LinkedHashMap<>();
			sms.put("to", phone);
			sms.put("from", SMS_SENDER);
			sms.put("text", "您的绑定验证码是" + code + "，请勿告诉他人。");
			outbox.add(sms);
		}
		return ret(0, "验证码已发送");
	}

	/** The code last sent to the user for this number binds the number to the account. */
	static AppServer.Response examine(String user, String phone, String captcha) {
		String[] sent;
		synchronized (MessageEndpoints.class) {
			sent = pending.get(user);
			if (sent == null || !sent[0].equals(phone) || !sent[1].equals(captcha)) {
				return ret(1, "验证码错误");
			}
			pending.remove(user);
		}
		synchronized (UserStore.class) {
			UserStore.find(user).put("userPhone", phone);
		}
		return ret(0, "绑定成功");
	}

	static AppServer.Response unbind(String user, String phone) {
		synchronized (UserStore.class) {
			Map<String, Object> u = UserStore.find(user);
			if (u == null || !phone.equals(u.get("userPhone"))) {
				return ret(1, "该手机号未绑定");
			}
			u.put("userPhone", "0");
		}
		return ret(0, "解绑成功");
	}

	static AppServer.Response ret(int ret, String msg) {
		return AppServer.Response.text(Json.write(Json.of("ret", ret, "msg", UserStore.gbk(msg))));
	}

	// ---- user servlet

	/** keyword: a login name or a bound number. */
	static AppServer.Response searchuser(AppServer.Request request) throws Exception {
		String owner = UserEndpoints.twice(request, "username");
		String keyword = UserEndpoints.twice(request, "keyword").trim();
		Map<String, Object> u = UserStore.find(keyword);
		if (u == null) {
			u = phoneOwner(keyword);
		}
		if (u == null) {
			return Wire.reply(UserStore.result("0", "没有找到该用户"));
		}
		String login = str(u, "login_name");
		String status = login.equals(owner) ? "3" : follows(owner, login) ? "2" : "1";
		return Wire.reply(Json.of("resultCode", "1", "contactName", UserStore.gbk(str(u, "nickname").isEmpty() ? login : str(u, "nickname")),
				"loginName", UserStore.gbk(login), "userPhoto", str(u, "userPhoto"), "phoneNumber", "0".equals(str(u, "userPhone")) ? "" : str(u, "userPhone"),
				"status", status));
	}

	/**
	 * phones: [{contactName, phoneNumber ("a,b," for several)}]. Each contact whose number is bound
	 * to an account goes to info1 ("1", to follow) or info2 ("2", followed); the others to info0
	 * ("0", to invite). The reply is URL-encoded in GBK as a whole.
	 */
	@SuppressWarnings("unchecked")
	static AppServer.Response importfriend(AppServer.Request request) throws Exception {
		String owner = String.valueOf(request.param("username", "GBK"));
		List<Object> contacts = (List<Object>) Json.parse(UserEndpoints.twice(request, "phones"));
		List<Object> invite = new ArrayList<>(), add = new ArrayList<>(), added = new ArrayList<>();
		for (Object o : contacts) {
			Map<String, Object> c = (Map<String, Object>) o;
			String name = str(c, "contactName");
			Map<String, Object> u = null;
			String first = null;
			for (String number : str(c, "phoneNumber").split(",")) {
				String n = number.replaceAll("[^0-9]", "").replaceFirst("^86(1\\d{10})$", "$1");
				if (n.isEmpty()) {
					continue;
				}
				first = first == null ? n : first;
				u = u == null ? phoneOwner(n) : u;
			}
			if (first == null || u != null && owner.equals(u.get("login_name"))) {
				continue;
			}
			if (u == null) {
				invite.add(Json.of("contactName", name, "phoneNumber", first, "loginName", "", "userPhoto", "", "status", "0"));
			} else {
				boolean followed = follows(owner, str(u, "login_name"));
				(followed ? added : add).add(Json.of("contactName", name, "phoneNumber", str(u, "userPhone"),
						"loginName", str(u, "login_name"), "userPhoto", str(u, "userPhoto"), "status", followed ? "2" : "1"));
			}
		}
		String json = Json.write(Json.of("ret", "0", "msg", "", "data", Json.of("info0", invite, "info1", add, "info2", added)));
		return AppServer.Response.text(URLEncoder.encode(json, "GBK"));
	}

	static Map<String, Object> phoneOwner(String phone) {
		synchronized (UserStore.class) {
			for (Map<String, Object> u : UserStore.users().values()) {
				if (phone.equals(u.get("userPhone"))) {
					return u;
				}
			}
		}
		return null;
	}

	// ---- helpers

	static String str(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v == null ? "" : v.toString();
	}

	static String gbkDecode(String s) throws Exception {
		return URLDecoder.decode(s, "GBK");
	}

	static long toLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
