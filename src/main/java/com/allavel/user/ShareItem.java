/*
 * Holds one bound sharing account (its share type, names, login credentials and tokens) and
 * converts it to and from a JSON object. toJson and fromJson use the same lowercase keys, so an
 * item written by one can be read back by the other. userId and displayName are not part of either
 * form.
 */
package com.allavel.user;

import org.json.JSONObject;

public class ShareItem {
	/**
	 * Share type number; ShareServiceFactory maps the values 1 to 4 to a service.
	 */
	private int shareType;
	private String displayName;
	private String shareUsername;
	private String sharePassword;

	private String shareName;

	private String userId;
	private String accessToken;
	private String accessTokenSecret;

	public ShareItem() {
	}

	public ShareItem(String shareName, int shareType) {
		this.shareName = shareName;
		this.shareType = shareType;
	}

	/**
	 * Returns null rather than a partial item when the text is not JSON or any of the six keys is
	 * absent, since getString and getInt throw on a missing key.
	 */
	public static ShareItem fromJson(String json) {
		ShareItem item = new ShareItem();
		try {
			JSONObject jo = new JSONObject(json);
			item.setShareName(jo.getString("sharename"));
			item.setShareType(jo.getInt("sharetype"));
			item.setShareUsername(jo.getString("shareusername"));
			item.setSharePassword(jo.getString("sharepassword"));
			item.setAccessToken(jo.getString("access_token"));
			item.setAccessTokenSecret(jo.getString("access_token_secret"));
		} catch (Exception e) {
			item = null;
			e.printStackTrace();
		}
		return item;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessTokenSecret() {
		return accessTokenSecret;
	}

	public void setAccessTokenSecret(String accessTokenSecret) {
		this.accessTokenSecret = accessTokenSecret;
	}

	public String getShareUsername() {
		// Null credentials and names read as empty strings, which also keeps toJson from writing
		// the text null for them.
		return shareUsername == null ? "" : shareUsername;
	}

	public void setShareUsername(String shareUsername) {
		this.shareUsername = shareUsername;
	}

	public String getSharePassword() {
		return sharePassword == null ? "" : sharePassword;
	}

	public void setSharePassword(String sharePassword) {
		this.sharePassword = sharePassword;
	}

	public int getShareType() {
		return this.shareType;
	}

	public void setShareName(String shareName) {
		this.shareName = shareName;
	}

	public String getShareName() {
		return this.shareName == null ? "" : shareName;
	}

	public String toJson() {
		StringBuffer sb = new StringBuffer("{");
		// sharetype is written as a quoted string; org.json's getInt in fromJson converts such a
		// numeric string back to an int.
		sb.append("\"").append("sharetype").append("\":\"").append(shareType).append("\",");
		sb.append("\"").append("sharename").append("\":").append(JSONObject.quote(getShareName())).append(",");
		sb.append("\"").append("shareusername").append("\":").append(JSONObject.quote(getShareUsername())).append(",");
		sb.append("\"").append("sharepassword").append("\":").append(JSONObject.quote(getSharePassword())).append(",");
		// Tokens are not defaulted, so a null token passes through String.valueOf and is stored as
		// the four letters null.
		sb.append("\"").append("access_token").append("\":")
				.append(JSONObject.quote(String.valueOf(getAccessToken()))).append(",");
		sb.append("\"").append("access_token_secret").append("\":")
				.append(JSONObject.quote(String.valueOf(getAccessTokenSecret())));
		return sb.append("}").toString();
	}

}
