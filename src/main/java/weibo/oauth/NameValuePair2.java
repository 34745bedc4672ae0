/*
 * An immutable name and value pair, used for signed parameters and for upload field-to-path
 * entries.
 */
package weibo.oauth;

/**
 * 一个参数: 名称和值
 */
public class NameValuePair2 {
	private String name;
	private String value;

	public NameValuePair2(String name, String value) {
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
