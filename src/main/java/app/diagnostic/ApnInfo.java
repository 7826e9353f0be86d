package app.diagnostic;

/**
 * One access point name as read from the telephony carriers table.
 */
public class ApnInfo {
	public String name;
}
