/*
 * Rebuilds one tab's page on the UI thread from the string given to TabItem.showContent. It clears
 * the tab's old content, parses the string into an XML document and runs the document's script
 * elements. It then evaluates the tab's onload script and has TabsBuilder load the template into
 * the tab. Parse and onload failures show dialogs; any other exception is printed and swallowed.
 */
package cn.brinelin.msm.ui;

import android.support.v4.view.ViewPager;
import android.util.Log;

import app.diagnostic.ErrorDialogs;
import app.diagnostic.XmlTextParser;
import app.ui.tags.TabsBuilder;
import util.StringUtils;
import xml.XmlDocument;

class ContentUpdater implements Runnable {

	final TabItem tab;
	final String url;

	ContentUpdater(TabItem tab, String url) {
		this.tab = tab;
		this.url = url;
	}

	@Override
	public void run() {
		XmlDocument doc = null;
		try {
			long time1 = System.currentTimeMillis();
			tab.clearContent();

			tab.contentLayout.removeAllViews();

			long time2 = System.currentTimeMillis();
			Log.i("updateContent", "time1:" + (time2 - time1));
			try {
				doc = XmlTextParser.parse(url);
			} catch (final Exception e) {
				ErrorDialogs.showPageXmlFormatError(tab.page, e, url);
			}
			// When parsing failed, doc is still null and runScripts returns at once, but the
			// onload script and template loading still run.
			tab.runScripts(tab.page, doc);

			if (StringUtils.isNotEmpty(tab.onloadHandler)) {
				try {
					tab.jsContext.evaluateString(tab, tab.onloadHandler, "onload", 0, null);
				} catch (final Exception e) {
					ErrorDialogs.showJsError(tab.page, e);
				}
			}

			TabsBuilder builder = new TabsBuilder();
			builder.loadTemplate(tab.page, tab, url);

			Log.i("updateContent", "time2:" + (System.currentTimeMillis() - time2));
		} catch (final Exception e1) {
			e1.printStackTrace();
		}

		// This sits outside the try, so the pager is moved back to the group's selected tab,
		// without animation, even when the rebuild threw.
		ViewPager pager = tab.parent.getFragment().getViewPager();
		if (pager != null) {
			pager.setCurrentItem(tab.parent.getSelectedIndex(), false);
		}
	}

}
