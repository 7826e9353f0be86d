/*
 * Turns the server's version document, given as text, into an AppConfig. parseConfig parses the
 * text as XML once and hands the same document to three appliers for the license, install and
 * config sections. applyConfig in turn splits the config element into URL, XMPP, menu, about and
 * location parts. Every applier looks its elements up by path and calls a setter only when the
 * element exists, so absent sections leave the AppConfig field at its default. The appliers share
 * nothing but the AppConfig they fill.
 */
package cn.brinelin.msm.application;

import cn.brinelin.msm.ui.MenuConfig;
import cn.brinelin.msm.ui.MenuItem;

import util.StringUtils;

import app.diagnostic.ErrorDialogs;
import app.diagnostic.XmlTextParser;

import crash.ErrorDialogMarker;

import xml.XmlNode;
import xml.XmlDocument;
import xml.XmlElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppConfigParser {

	public AppConfigParser()
	{
	}
	
	/**
	 * The text is parsed as XML; when parsing throws, the error dialog gets the exception and the
	 * raw text, and null is returned instead of a partly filled config.
	 */
	public AppConfig parseConfig(String json) throws ErrorDialogMarker {
		AppConfig appConf = new AppConfig();
		XmlDocument doc = null;
		try {
			doc = XmlTextParser.parse(json);
		} catch (Exception e) {
			ErrorDialogs.showXmlParseError(e, json); 
		}
		if(doc != null)
		{
			applyLicense(appConf, doc);
			applyInstall(appConf, doc);
			applyConfig(appConf, doc);
		}
		else 
			appConf = null;
		return appConf;
	}

	private void applyLicense(AppConfig appConf, XmlDocument doc) {
		// The absolute path means license data is read only when the root element is named
		// version.
		XmlNode licenseElement = (XmlNode) doc.getChild("/version/license");
		if (licenseElement != null) {
			XmlNode validElement = (XmlNode) licenseElement.getChild("valid");
			XmlNode messageElement = (XmlNode) licenseElement.getChild("message");
			XmlNode lossElement = (XmlNode) licenseElement.getChild("loss");
			if (validElement != null) {
				appConf.setValid(validElement.getText());
			}
			
			if (messageElement != null) {
				appConf.setMessage(messageElement.getText());
			}
			if (lossElement != null) {
				appConf.setLoss(lossElement.getText());
			}
		}
	}
	
	private void applyInstall(AppConfig appConf, XmlDocument doc) {
		XmlNode installElement = (XmlNode) doc.getChild("/version/install");
		XmlNode contactElement = (XmlNode) doc.getChild("/version/contact");
		if (installElement != null) {
			appConf.setInstallUrl(installElement.getText());
			// The confirm attribute goes to the setter as is, so a missing attribute or any value
			// but "false" keeps confirmation on.
			appConf.setConfirmInstall(((XmlElement) installElement).getAttribute("confirm"));
		}
		if (contactElement != null) {
			appConf.setContact(contactElement.getText());
		}
	}
	
	/**
	 * Public, unlike the other appliers, so it can be run on an already parsed document to fill
	 * only the config-derived fields; each of the five calls writes its own fields, so their order
	 * does not change the result.
	 */
	public void applyConfig(AppConfig appConf, XmlDocument doc) {
		XmlNode configElement = (XmlNode) doc.getChild("/version/config");
		if (configElement != null) {
			applyUrls(appConf, configElement);
			applyXmpp(appConf, configElement);
			applyMenu(appConf, configElement);
			applyAbout(appConf, configElement);
			applyLocation(appConf, configElement);
		}
	}

	private void applyUrls(AppConfig appConf, XmlNode configElement) {
		XmlNode urlElement = (XmlNode) configElement.getChild("url");
		if (urlElement != null) {
			XmlNode homeUrlElement = (XmlNode) urlElement.getChild("homeUrl");
			XmlNode resUrlElement = (XmlNode) urlElement.getChild("resUrl");
			XmlNode contactUrlElement = (XmlNode) urlElement.getChild("contactUrl");
			if (homeUrlElement != null) {
				appConf.setHomeUrl(homeUrlElement.getText());
			}
			if (resUrlElement != null) {
				appConf.setResUrl(resUrlElement.getText());
			}
			if (contactUrlElement != null) {
				appConf.setContactUrl(contactUrlElement.getText());
			}
		}
	}

	private void applyXmpp(AppConfig appConf, XmlNode configElement) {
		XmlNode xmppElement = (XmlNode) configElement.getChild("xmpp");
		if (xmppElement != null) {
			XmlNode hostElement = (XmlNode) xmppElement.getChild("host");
			XmlNode portElement = (XmlNode) xmppElement.getChild("port");
			if (hostElement != null) {
				appConf.setXmppHost(hostElement.getText());
			}
			if (portElement != null) {
				appConf.setXmppPort(portElement.getText());
			}
		}
	}
	
	private void applyMenu(AppConfig appConf, XmlNode configElement) {
		XmlNode menuElement = (XmlNode) configElement.getChild("menu");
		if(menuElement != null) {
			MenuConfig menu = new MenuConfig();
			// Every item element yields a MenuItem, in document order, even when its function
			// attribute is missing or empty; such an item is added unconfigured.
			for(XmlElement item : (List<XmlElement>) menuElement.selectNodes("item")) {
				MenuItem menuItem = new MenuItem();
				String browse = item.getAttribute("function");
				if (StringUtils.isNotEmpty(browse)) {
					menuItem.configure(browse);
				}
				menu.addItem(menuItem);
			}
			// A new MenuConfig replaces any previous menu only when a menu element exists; an
			// empty menu element gives a menu with no items.
			appConf.setMenu(menu);
		}
	}

	private void applyLocation(AppConfig appConf, XmlNode configElement){
		XmlNode locationElement = (XmlNode) configElement.getChild("location");
		if(locationElement != null){
			XmlNode intervalElement = (XmlNode) locationElement.getChild("interval");
			XmlNode providerElement = (XmlNode) locationElement.getChild("provider");
			XmlNode recordUrlElement = (XmlNode) locationElement.getChild("recordUrl");
			XmlNode autoLocationElement = (XmlNode) locationElement.getChild("autoLocation");
			XmlNode scheduleUrlElement = (XmlNode) locationElement.getChild("scheduleUrl");
			XmlNode timers = (XmlNode) locationElement.getChild("timers");
			if(intervalElement != null){
				appConf.setInterval(intervalElement.getText());
			}
			if(providerElement != null){
				appConf.setProvider(providerElement.getText());
			}
			if(recordUrlElement != null){
				appConf.setRecordUrl(recordUrlElement.getText());
			}
			if(autoLocationElement != null){
				appConf.setAutoLocation(autoLocationElement.getText());
			}
			if(scheduleUrlElement != null){
				appConf.setScheduleUrl(scheduleUrlElement.getText());
			}
			// Timer parsing has its own try block, so a failure here loses only the timers, not
			// the location settings already set above.
			if(timers != null) {
				try {
				List<XmlElement> __timers = timers.selectNodes("time");
				List<Map<String,String>> times = new ArrayList<Map<String,String>>();
				for(int i=0; i<__timers.size(); i++) {
					Map<String,String> t = new HashMap<String,String>();
					XmlElement time = __timers.get(i);
					String startTime = time.getAttribute("startTime");
					String endTime = time.getAttribute("endTime");
					t.put("startTime", startTime);
					t.put("endTime", endTime);
					times.add(t);
				}
				// The list is stored only after every time element was read, so a failure midway
				// leaves the timers unset rather than half filled. Example: two time elements give
				// a list of two maps, each holding that element's startTime and endTime.
				appConf.setTimers(times);
				} catch(Exception ex) {
					ex.printStackTrace();;
				}
			}
		}
	}
	private void applyAbout(AppConfig appConf, XmlNode configElement) {
		XmlNode statusElement = (XmlNode) configElement.getChild("about");
		if (statusElement != null) {
			UploadRequest uploadRequest = new UploadRequest();
			// The about element's icon becomes the request name, and its style and bottom-style
			// attributes become the first and second values.
			uploadRequest.setName(((XmlElement) statusElement).getAttribute("icon"));
			uploadRequest.addFirstValue(((XmlElement) statusElement).getAttribute("style"));
			uploadRequest.addSecondValue(((XmlElement) statusElement).getAttribute("bottom-style"));
			@SuppressWarnings("unchecked")
			List<XmlElement> messageElements = (List<XmlElement>) statusElement.selectNodes("message");
			// Each message child becomes one item made of its text and its own style attribute, in
			// document order.
			if (messageElements != null) {
				for (XmlElement message : messageElements) {
					UploadRequest.UploadItem statusItem = new UploadRequest.UploadItem(message.getText(), message.getAttribute("style"));
					uploadRequest.addItem(statusItem);
				}
			}
			appConf.setStatus(uploadRequest);
		}
	}
}
