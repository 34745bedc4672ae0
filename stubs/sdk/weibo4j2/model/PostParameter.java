/*
 * Stand-in for the Sina Weibo SDK's form parameter (weibo4j2): one name and value.
 */
package weibo4j2.model;

public class PostParameter {

	private final String name;

	private final String value;

	public PostParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
