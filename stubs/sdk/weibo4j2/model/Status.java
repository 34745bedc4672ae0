/*
 * Stand-in for the Sina Weibo SDK's posted status (weibo4j2).
 */
package weibo4j2.model;

public class Status {

	public String getSource() {
		return "weibo";
	}
}
