package appserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Tencent Weibo open platform (open.t.qq.com), which the app's own OAuth 1.0
 * client talks to. Sign-in is not rebuilt: a request token's authorize page sends the browser on at
 * once to the verifier page, as after the person approved; a verifier gives an access token for
 * one signed-in account. A post that carries text, and a follow, report success ("msg":"ok").
 * Signatures are not checked.
 */
public class TencentWeiboOpenApi {

	/** Request token to its secret and verifier. */
	static final Map<String, String[]> requestTokens = new ConcurrentHashMap<>();

	/** Access tokens handed out. */
	static final Map<String, String> accessTokens = new ConcurrentHashMap<>();

	static final String NAME = "qqweibo_user";

	public static void register() {
		AppServer.route("/cgi-bin/request_token", TencentWeiboOpenApi::requestToken);
		AppServer.route("/cgi-bin/authorize", TencentWeiboOpenApi::authorize);
		AppServer.route("/cgi-bin/access_token", TencentWeiboOpenApi::accessToken);
		AppServer.route("/api/user/info", TencentWeiboOpenApi::userInfo);
		AppServer.route("/api/t/add", TencentWeiboOpenApi::post);
		AppServer.route("/api/t/add_pic", TencentWeiboOpenApi::post);
		AppServer.route("/api/friends/add", TencentWeiboOpenApi::follow);
	}

	static String fresh(String prefix) {
		return prefix + Long.toHexString(System.nanoTime()) + Integer.toHexString((int) (Math.random() * 0xffff));
	}

	static AppServer.Response requestToken(AppServer.Request request) {
		if (request.param("oauth_consumer_key") == null) {
			return AppServer.Response.status(400);
		}
		String token = fresh("rt");
		String secret = fresh("rs");
		requestTokens.put(token, new String[] { secret, fresh("").substring(0, 8) });
		return AppServer.Response.text("oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
	}

	/** Until approved: the approval ends on the verifier page of this token. */
	static AppServer.Response authorize(AppServer.Request request) {
		String token = request.param("oauth_token");
		String[] pending = token == null ? null : requestTokens.get(token);
		if (request.param("checkType") != null) {
			return AppServer.Response.text("ok");
		}
		if (pending == null) {
			return AppServer.Response.redirect("http://open.t.qq.com/cgi-bin/authorize?checkType=error");
		}
		return AppServer.Response.redirect("http://open.t.qq.com/cgi-bin/authorize?oauth_token=" + token
				+ "&checkType=verifycode&v=" + pending[1]);
	}

	static AppServer.Response accessToken(AppServer.Request request) {
		String[] pending = requestTokens.remove(String.valueOf(request.param("oauth_token")));
		if (pending == null || !pending[1].equals(request.param("oauth_verifier"))) {
			return AppServer.Response.status(401);
		}
		String token = fresh("at");
		String secret = fresh("as");
		accessTokens.put(token, secret);
		return AppServer.Response.text("oauth_token=" + token + "&oauth_token_secret=" + secret + "&name=" + NAME);
	}

	static boolean signedIn(AppServer.Request request) {
		String token = request.param("oauth_token");
		return token != null && accessTokens.containsKey(token);
	}

	static AppServer.Response userInfo(AppServer.Request request) {
		if (!signedIn(request)) {
			return AppServer.Response.text("{\"ret\":3,\"msg\":\"check sign error\",\"data\":null}");
		}
		return AppServer.Response.text("{\"ret\":0,\"msg\":\"ok\",\"data\":{\"name\":\"" + NAME
				+ "\",\"nick\":\"腾讯微博用户\",\"head\":\"\",\"birth_year\":\"1988\",\"birth_month\":\"6\",\"birth_day\":\"1\"}}");
	}

	static AppServer.Response post(AppServer.Request request) {
		String content = request.param("content");
		if (content == null && request.bodyText().contains("name=\"content\"")) {
			content = "multipart";
		}
		if (content == null || content.trim().isEmpty()) {
			return AppServer.Response.text("{\"ret\":1,\"msg\":\"error\",\"errcode\":4}");
		}
		return AppServer.Response.text("{\"ret\":0,\"msg\":\"ok\",\"data\":{\"id\":\"" + System.currentTimeMillis() + "\"}}");
	}

	static AppServer.Response follow(AppServer.Request request) {
		String name = request.param("name");
		return AppServer.Response.text(name == null || name.isEmpty() ? "{\"ret\":1,\"msg\":\"error\"}" : "{\"ret\":0,\"msg\":\"ok\"}");
	}
}
