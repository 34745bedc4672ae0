/*
 * Tests the Tencent Weibo client through OAuth. getRequestTokenUrl gives the authorize page,
 * redirectLocation follows it to the approval redirect, and the text after "v=" is the verifier
 * given to fetchAccessToken. Once signed in, the client must post text, reject blank text, post
 * with an image and follow an account. A wrong verifier leaves the access token null, and a client
 * given a token of its own signs with that token.
 */
package weibo;

import static com.allavel.SupportTestSupport.redirectLocation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allavel.common.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Tencent Weibo client: OAuth sign-in, then posting and following. */
@RunWith(RobolectricTestRunner.class)
public class TencentWeiboTest {

	@Test
	public void signedInClientPostsAndFollows() throws Exception {
		TencentWeibo client = new TencentWeibo("example-qq-key", "example-qq-secret");
		String authorize = client.getRequestTokenUrl();
		assertTrue(authorize.startsWith("http://open.t.qq.com/cgi-bin/authorize?oauth_token="));
		// what the authorize page sends the browser on to once the person approved
		String approved = redirectLocation(authorize);
		assertTrue(approved.contains("checkType=verifycode&v="));
		// split("v=")[1] takes the text after the first "v=" up to any later one;
		// ".../checkType=verifycode&v=1234" gives "1234".
		client.fetchAccessToken(approved.split("v=")[1]);
		assertEquals("qqweibo_user", client.getShareName());
		assertTrue(client.getAccessToken() != null && client.getAccessTokenSecret() != null);
		assertTrue(client.sendWeibo("好片推荐", null));
		// Whitespace-only text is refused with false.
		assertFalse(client.sendWeibo(" ", null));
		// The image is given as an address on the app's image server.
		assertTrue(client.sendWeibo("好片推荐", AppConfig.imageServerUrl + "poster/1101.png"));
		assertTrue(client.addFriend("exampleapp"));
		// another account's client signs with its own token, not this one's
		TencentWeibo other = new TencentWeibo("example-qq-key", "example-qq-secret");
		// orDefaultParams must fill in this client's own token together with the shared consumer
		// key.
		other.setAccessToken("other-account-token");
		assertEquals("other-account-token", other.orDefaultParams(other.params).getOauthToken());
		assertEquals("example-qq-key", other.orDefaultParams(other.params).getConsumerKey());
	}

	@Test
	public void aWrongVerifierLeavesTheClientWithoutToken() throws Exception {
		TencentWeibo client = new TencentWeibo("example-qq-key", "example-qq-secret");
		// the person approves
		redirectLocation(client.getRequestTokenUrl());
		client.fetchAccessToken("wrong");
		assertNull(client.getAccessToken());
	}
}
