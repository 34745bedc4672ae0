/*
 * Stand-in for the Sina Weibo SDK's HTTP response (weibo4j2): the body as text.
 */
package weibo4j2.http;

public class Response {

	private final String body;

	Response(String body) {
		this.body = body;
	}

	public String asString() {
		return body;
	}
}
