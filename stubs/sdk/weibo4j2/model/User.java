/*
 * Stand-in for the Sina Weibo SDK's user (weibo4j2): id, screen name and gender ("m" or "f").
 */
package weibo4j2.model;

public class User {

	private final String id;

	private final String screenName;

	private final String gender;

	public User(String id, String screenName, String gender) {
		this.id = id;
		this.screenName = screenName;
		this.gender = gender;
	}

	public String getId() {
		return id;
	}

	public String getScreenName() {
		return screenName;
	}

	public String getGender() {
		return gender;
	}

	@Override
	public String toString() {
		return "User [id=" + id + ", screenName=" + screenName + ", gender=" + gender + "]";
	}
}
