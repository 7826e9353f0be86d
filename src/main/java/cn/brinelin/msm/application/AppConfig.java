/*
 * Holds the settings read from the server's version XML as plain fields. The parser creates one
 * with the no-argument constructor and fills it through the setters, and readers use the getters
 * afterwards. Most values stay the raw element text, so numbers such as the interval or the port
 * are kept as strings and parsed, if at all, by whoever reads them. A few setters guard their
 * defaults: the XMPP host and port keep their initial values when given null, and the
 * install-confirmation flag can only be switched off.
 */
package cn.brinelin.msm.application;

import cn.brinelin.msm.ui.MenuConfig;

import java.util.List;
import java.util.Map;

public class AppConfig {
	private String valid;
	
	private String message;
	
	private MenuConfig menu;
	
	/**
	 * Receives the about block that the parser builds into an UploadRequest: icon, two style
	 * values and the message items.
	 */
	private UploadRequest status;
	
	private String homeUrl;
	
	private String resUrl;
	
	private String xmppHost = "127.0.0.1";
	
	private String xmppPort = "5222";
	
	private boolean confirmInstall = true;
	
	private String contactUrl;

	private String installUrl;
	
	private String interval;
	
	private String recordUrl;
	
	private String provider;
	
	private String loss;
	
	private String autoLocation;
	
	/**
	 * One map per timer, each with the keys startTime and endTime as the parser fills them; null
	 * until setTimers is called.
	 */
	private List<Map<String,String>> timers;
	
	private String scheduleUrl;
	
	private String contact;
	
	public AppConfig()
	{
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	public String getValid() {
		return valid;
	}

	public void setInstallUrl(String installUrl) {
		this.installUrl = installUrl;
	}

	public String getInstallUrl() {
		return installUrl;
	}

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public String getInterval() {
		return interval;
	}

	public void setRecordUrl(String recordUrl) {
		this.recordUrl = recordUrl;
	}

	public String getRecordUrl() {
		return recordUrl;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
	
	public void setMenu(MenuConfig menu) {
		this.menu = menu;
	}
	
	public MenuConfig getMenu() {
		return menu;
	}
	
	public void setStatus(UploadRequest status) {
		this.status = status;
	}

	public String getHomeUrl() {
		return homeUrl;
	}

	public void setHomeUrl(String homeUrl) {
		this.homeUrl = homeUrl;
	}

	public String getResUrl() {
		return resUrl;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}

	public String getXmppHost() {
		return xmppHost;
	}

	public void setXmppHost(String xmppHost) {
		if (xmppHost != null)
			this.xmppHost = xmppHost;
	}

	public String getXmppPort() {
		return xmppPort;
	}

	public void setXmppPort(String xmppPort) {
		if (xmppPort != null)
			this.xmppPort = xmppPort;
	}
	
	public void setConfirmInstall(String confirm) {
		// Only the exact, case-sensitive text "false" clears the flag; null, "FALSE" or "true"
		// leave it unchanged, and since nothing here sets it back to true, a cleared flag stays
		// cleared for this object.
		if ("false".equals(confirm)) {
			this.confirmInstall = false;
		}
	}
	
	public String getContactUrl() {
		return contactUrl;
	}

	public void setContactUrl(String contactUrl) {
		this.contactUrl = contactUrl;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getProvider() {
		return provider;
	}

	public void setLoss(String loss) {
		this.loss = loss;
	}

	public String getLoss() {
		return loss;
	}

	public void setAutoLocation(String autoLocation) {
		this.autoLocation = autoLocation;
	}

	public String getAutoLocation() {
		return autoLocation;
	}
	public void setTimers(List<Map<String,String>> timers) {
		this.timers = timers;
	}
	
	public List<Map<String,String>> getTimers() {
		return timers;
	}
	
	public void setScheduleUrl(String scheduleUrl) {
		this.scheduleUrl = scheduleUrl;
	}

	public String getScheduleUrl() {
		return scheduleUrl;
	}
	
	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContact() {
		return contact;
	}
}
