/*
 * An immutable record of six strings: a name, a nick, a head image URL and three token-info parts.
 * They are set only through the constructor and read back through getters, and nothing here checks
 * or combines them.
 */
package weibo.oauth;

/**
 * 授权用户的资料: 帐户名, 昵称, 头像和生日(年, 月, 日)
 */
public class OAuthToken {
	private String name;
	private String nick;
	private String headUrl;
	private String tokenInfoStart;
	private String tokenInfoMiddle;
	private String tokenInfoEnd;

	/**
	 * Arguments are stored as given, nulls included.
	 */
	public OAuthToken(String name, String nick, String headUrl, String tokenInfoStart, String tokenInfoMiddle,
			String tokenInfoEnd) {
		this.name = name;
		this.nick = nick;
		this.headUrl = headUrl;
		this.tokenInfoStart = tokenInfoStart;
		this.tokenInfoMiddle = tokenInfoMiddle;
		this.tokenInfoEnd = tokenInfoEnd;
	}

	public String getName() {
		return name;
	}

	public String getNick() {
		return nick;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getTokenInfoStart() {
		return tokenInfoStart;
	}

	public String getTokenInfoMiddle() {
		return tokenInfoMiddle;
	}

	public String getTokenInfoEnd() {
		return tokenInfoEnd;
	}
}
