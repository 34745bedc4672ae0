package com.allavel.user.friends;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One person of the friend import and the user search: a phone-book name, a number, the login
 * name when the person has an account, the photo and the status ("0" invite, "1" add, "2" added,
 * "3" the user himself).
 */
public class FriendInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String contactName;
	private String phoneNumber;
	private String loginName;
	private String userPhoto;
	private String status;

	/**
	 * Reads a JSON array of {contactName, phoneNumber, loginName, status, userPhoto}; a missing key
	 * gives "". The list is an ArrayList; text that is no such array gives the entries read before
	 * the fault.
	 */
	public static List<FriendInfo> parseList(String json) {
		List<FriendInfo> list = new ArrayList<FriendInfo>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				FriendInfo friend = new FriendInfo();
				friend.setContactName(o.optString("contactName"));
				friend.setPhoneNumber(o.optString("phoneNumber"));
				friend.setLoginName(o.optString("loginName"));
				friend.setStatus(o.optString("status"));
				friend.setUserPhoto(o.optString("userPhoto"));
				list.add(friend);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
