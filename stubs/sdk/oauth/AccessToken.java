/*
 * Stand-in for the Kaixin001 API client's signed-in user: nickname, sex (0 male, 1 female) and
 * birthday.
 */
package oauth;

public class AccessToken {

	private final String nickname;

	private final int sex;

	private final String birthday;

	public AccessToken(String nickname, int sex, String birthday) {
		this.nickname = nickname;
		this.sex = sex;
		this.birthday = birthday;
	}

	public String getNickname() {
		return nickname;
	}

	public int getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	@Override
	public String toString() {
		return "AccessToken [nickname=" + nickname + "]";
	}
}
