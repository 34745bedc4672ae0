/*
 * Holds one user's login details (username, password, share type) and a flag saying whether they
 * came from a live account rather than a fallback source.
 */
package com.allavel.user.account;

public class AccountInfo {
	//用户名
	private String username;
	//密码
	private String password;
	//分享类型
	private String shareType;
	//是否登录过
	private boolean loggedIn = true;
	
	public void setUsername(String username) {
		this.username = username;
	}
	/**
	 * The flag starts as true and is set to false only by the fallback and error paths in the
	 * account classes.
	 */
	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}
	public boolean isLoggedIn() {
		return loggedIn;
	}
	public String getUsername() {
		return username;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getPassword() {
		return password;
	}
	public void setShareType(String shareType) {
		this.shareType = shareType;
	}
	public String getShareType() {
		return shareType;
	}
	
	
}
