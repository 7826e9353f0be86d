/*
 * Receives the home XML value under the homexml key and starts the first screen. It loads
 * guide.xml from the resource directory, falling back to the bundled asset, and opens the guide
 * page when one was read and the guidefirst preference has never been set; otherwise it picks a
 * tab, image or HTML view from the home XML value. The context must be an Activity, since the next
 * screen is started from it and it may be finished.
 */
package cn.brinelin.msm.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.diagnostic.AppHelper;
import io.XmlReader;
import cn.brinelin.msm.android.GuidePageActivity;
import cn.brinelin.msm.android.HtmlView;
import cn.brinelin.msm.android.PageView;
import cn.brinelin.msm.android.TabView;
import cn.brinelin.msm.ui.AppUi;
import util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 首页加载完成后跳转页面的Handler；
 */
class HomeLoadHandler extends Handler
{
	final ResourceLoadTask owner;
	final Context context;
	final String url;

	HomeLoadHandler(final ResourceLoadTask owner,
	        final Context context, final String url) {
		this.owner = owner;
		this.context = context;
		this.url = url;
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message message)
	{
		super.handleMessage(message);
		String xml = message.getData().getString("homexml");
		Intent intent = new Intent();
		String localUrl = AppHelper.getResDir(context) + "guide.xml";
		File file = new File(localUrl);
		String guideXml ;
		// A guide.xml in the resource directory takes precedence over the copy in assets; a read
		// failure in either place leaves guideXml null and only logs.
		if (file.exists()) {
			try {
				guideXml = XmlReader.read(new FileInputStream(localUrl));
			}
			catch (FileNotFoundException e) {
				guideXml = null;
				Log.i("MSM/AsyncResLoader", "FileNotFoundException："
				        + "File " + localUrl + " not found.");
			}
			catch (IOException e) {
				guideXml = null;
				Log.i("MSM/AsyncResLoader", "IOException" + " File "
				        + localUrl + " read error.");
			}
		}
		else {
			try {
				guideXml = XmlReader.read(context.getAssets().open(
				        "guide.xml"));
			}
			catch (FileNotFoundException e) {
				guideXml = null;
				Log.i("MSM/AsyncResLoader",
				        "FileNotFoundException：" + "File " + "guide.xml"
				                + " not found.");
			}
			catch (IOException e) {
				guideXml = null;
				Log.i("MSM/AsyncResLoader", "IOException" + " File "
				        + "guide.xml read error.");
			}
		}
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		String isFirst = sp.getString("guidefirst", null);
		// The guide shows only when guide XML was read and guidefirst is empty or absent; any
		// non-empty stored guidefirst value skips it afterwards.
		if (StringUtils.isNotEmpty(guideXml) &&
				StringUtils.isEmpty(isFirst))
		{
			intent.setClass(context, GuidePageActivity.class);
			intent.putExtra("guideXml",guideXml);
		}
		else {
			// Checks run in the order tabs, image, HTML, so a value matching more than one opens
			// the first match.
			if (AppUi.isTabsUrl(xml)) {
				intent.setClass(context, TabView.class);
			}
			else if (AppUi.isImageUrl(xml)) {
				intent.setClass(context, PageView.class);
			}
			else if (AppUi.isHtmlUrl(xml)) {
				intent.setClass(context, HtmlView.class);
			}
		}
		intent.putExtra("url", url);
		intent.putExtra("xml", xml);
		intent.putExtra("appcode", owner.cachePath);
		intent.putExtra("appname", owner.xmlPath);
		intent.putExtra("firstPage", "firstPage");
		((Activity) context).startActivityForResult(intent, 1);
		// With neither cachePath nor xmlPath set, the launching activity finishes; otherwise it
		// stays and the application is marked network-ready.
		if (StringUtils.isEmpty(owner.cachePath) && StringUtils.isEmpty(owner.xmlPath)) {
			((Activity) context).finish();
		}
		else {
			((MSMApplication) context.getApplicationContext())
			        .setNetworkReady(true);
		}
	}
}
