/*
 * Holds a title and two URLs; getUrl returns the custom URL when one is set, and otherwise the
 * default, which is null if neither was set.
 */
package app.diagnostic;

public class AppUrlConfig {
	private String defaultUrl;
	private String customUrl;
	private String title;

	public void setDefaultUrl(String url) {
		defaultUrl = url;
	}

	public void setCustomUrl(String url) {
		customUrl = url;
	}

	public String getUrl() {
		return customUrl != null ? customUrl : defaultUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String newTitle) {
		title = newTitle;
	}
}
