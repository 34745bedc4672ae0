/*
 * Holds an account's token info, nick, name and head image URL; the class only has setters, so
 * nothing here reads the values back.
 */
package weibo.account;

/**
 * 腾讯微博帐户资料
 */
public class AccountInfo {
	private String tokenInfo;
	private String nick;
	private String name;
	private String headUrl;

	public void setTokenInfo(String tokenInfo) {
		this.tokenInfo = tokenInfo;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

}
