/*
 * Stand-in for the Renren API client's user: name, sex ("1" male, "0" female) and birthday.
 */
package test.java.com.renren.api.client.entity;

public class User {

	private final String username;

	private final String sex;

	private final String birthday;

	public User(String username, String sex, String birthday) {
		this.username = username;
		this.sex = sex;
		this.birthday = birthday;
	}

	public String getUsername() {
		return username;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}
}
