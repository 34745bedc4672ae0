/*
 * Stand-in for the Sina Weibo SDK's HTTP client (weibo4j2), which the app also uses to post a share
 * to the QQ Zone open API. The networks are not reached: a post that carries a title is answered as
 * a successful share (ret 0), any other post with ret -1, in the XML the open API gives.
 */
package weibo4j2.http;

import weibo4j2.model.PostParameter;

public class HttpClient2 {

	private static int shares;

	public Response post(String url, PostParameter[] params, boolean withToken) {
		String title = null;
		for (int i = 0; params != null && i < params.length; i++) {
			if ("title".equals(params[i].getName())) {
				title = params[i].getValue();
			}
		}
		if (title == null || title.trim().length() == 0) {
			return new Response("<?xml version=\"1.0\" encoding=\"utf-8\"?><data><ret>-1</ret><msg>no title</msg></data>");
		}
		synchronized (HttpClient2.class) {
			shares++;
		}
		return new Response("<?xml version=\"1.0\" encoding=\"utf-8\"?><data><ret>0</ret><msg>ok</msg><share_id>"
				+ shares + "</share_id></data>");
	}
}
