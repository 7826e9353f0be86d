package app.diagnostic;

/**
 * An installed application, as listed in the self-check log.
 */
public class AppInfo {
	public CharSequence label;

	public AppInfo(CharSequence label) {
		this.label = label;
	}
}
