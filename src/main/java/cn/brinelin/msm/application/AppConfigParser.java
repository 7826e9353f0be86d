package cn.brinelin.msm.application;

import cn.brinelin.msm.ui.MenuConfig;
import cn.brinelin.msm.ui.MenuItem;

import util.StringUtils;

import app.diagnostic.ErrorDialogs;
import app.diagnostic.JsonParser;

import crash.ErrorDialogMarker;

import xml.JsonObject;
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
	
	public AppConfig parseConfig(String json) throws ErrorDialogMarker {
		AppConfig appConf = new AppConfig();
		XmlDocument doc = null;
		try {
			doc = JsonParser.parse(json);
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
		JsonObject licenseElement = (JsonObject) doc.getChild("/version/license");
		if (licenseElement != null) {
			JsonObject validElement = (JsonObject) licenseElement.getChild("valid");
			JsonObject messageElement = (JsonObject) licenseElement.getChild("message");
			JsonObject lossElement = (JsonObject) licenseElement.getChild("loss");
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
		JsonObject installElement = (JsonObject) doc.getChild("/version/install");
		JsonObject contactElement = (JsonObject) doc.getChild("/version/contact");
		if (installElement != null) {
			appConf.setInstallUrl(installElement.getText());
			appConf.setConfirmInstall(((XmlElement) installElement).getAttribute("confirm"));
		}
		if (contactElement != null) {
			appConf.setContact(contactElement.getText());
		}
	}
	
	public void applyConfig(AppConfig appConf, XmlDocument doc) {
		JsonObject configElement = (JsonObject) doc.getChild("/version/config");
		if (configElement != null) {
			applyUrls(appConf, configElement);
			applyXmpp(appConf, configElement);
			applyMenu(appConf, configElement);
			applyAbout(appConf, configElement);
			applyLocation(appConf, configElement);
		}
	}

	private void applyUrls(AppConfig appConf, JsonObject configElement) {
		JsonObject urlElement = (JsonObject) configElement.getChild("url");
		if (urlElement != null) {
			JsonObject homeUrlElement = (JsonObject) urlElement.getChild("homeUrl");
			JsonObject resUrlElement = (JsonObject) urlElement.getChild("resUrl");
			JsonObject contactUrlElement = (JsonObject) urlElement.getChild("contactUrl");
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

	private void applyXmpp(AppConfig appConf, JsonObject configElement) {
		JsonObject xmppElement = (JsonObject) configElement.getChild("xmpp");
		if (xmppElement != null) {
			JsonObject hostElement = (JsonObject) xmppElement.getChild("host");
			JsonObject portElement = (JsonObject) xmppElement.getChild("port");
			if (hostElement != null) {
				appConf.setXmppHost(hostElement.getText());
			}
			if (portElement != null) {
				appConf.setXmppPort(portElement.getText());
			}
		}
	}
	
	private void applyMenu(AppConfig appConf, JsonObject configElement) {
		JsonObject menuElement = (JsonObject) configElement.getChild("menu");
		if(menuElement != null) {
			MenuConfig menu = new MenuConfig();
			for(XmlElement item : (List<XmlElement>) menuElement.selectNodes("item")) {
				MenuItem menuItem = new MenuItem();
				String browse = item.getAttribute("function");
				if (StringUtils.isNotEmpty(browse)) {
					menuItem.configure(browse);
				}
				menu.addItem(menuItem);
			}
			appConf.setMenu(menu);
		}
	}

	private void applyLocation(AppConfig appConf, JsonObject configElement){
		JsonObject locationElement = (JsonObject) configElement.getChild("location");
		if(locationElement != null){
			JsonObject intervalElement = (JsonObject) locationElement.getChild("interval");
			JsonObject providerElement = (JsonObject) locationElement.getChild("provider");
			JsonObject recordUrlElement = (JsonObject) locationElement.getChild("recordUrl");
			JsonObject autoLocationElement = (JsonObject) locationElement.getChild("autoLocation");
			JsonObject scheduleUrlElement = (JsonObject) locationElement.getChild("scheduleUrl");
			JsonObject timers = (JsonObject) locationElement.getChild("timers");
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
				appConf.setTimers(times);
				} catch(Exception ex) {
					ex.printStackTrace();;
				}
			}
		}
	}
	private void applyAbout(AppConfig appConf, JsonObject configElement) {
		JsonObject statusElement = (JsonObject) configElement.getChild("about");
		if (statusElement != null) {
			UploadRequest uploadRequest = new UploadRequest();
			uploadRequest.setName(((XmlElement) statusElement).getAttribute("icon"));
			uploadRequest.addFirstValue(((XmlElement) statusElement).getAttribute("style"));
			uploadRequest.addSecondValue(((XmlElement) statusElement).getAttribute("bottom-style"));
			@SuppressWarnings("unchecked")
			List<XmlElement> messageElements = (List<XmlElement>) statusElement.selectNodes("message");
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
