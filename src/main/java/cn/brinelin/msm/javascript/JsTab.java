/*
 * Exposes a tab group to scripts as "Tabs". Tabs can be added as ready TabItem objects or as
 * markup text, which is parsed into an XML document whose tab element TabFactory builds into a
 * TabItem. setCurrent marks the chosen tab selected and then asks the group to refresh the
 * selection.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.TabGroup;
import cn.brinelin.msm.ui.TabItem;

import app.diagnostic.ErrorDialogs;
import app.diagnostic.XmlTextParser;
import app.ui.tags.TabFactory;

import xml.XmlDocument;
import xml.XmlElement;

/**
 * tab组件
 *
 */
public class JsTab extends TabGroup {
	@Override
	public String getClassName() {
		return "Tabs";
	}

	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}

	public void jsFunction_add(Object tab) {
		if(tab instanceof TabItem){
			this.addTab((TabItem)tab);
		}else if(tab instanceof String){
			// jason string to xml document
			XmlDocument xd = null;
			String jasonStr = (String)tab;
			// A parse failure shows the page's format error dialog with the offending text and
			// adds nothing.
			try {
				xd = XmlTextParser.parse(jasonStr);
			} catch (Exception e) {
				ErrorDialogs.showPageXmlFormatError(page, e, jasonStr);
				return;
			}
			XmlElement element = (XmlElement)xd.getChild("//tab");
			TabItem tabItem;
			try {
				// If building fails, the stack trace is printed and no tab is added.
				tabItem = (TabItem)new TabFactory().build(page, null, element);
				this.addTab(tabItem);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	public void jsFunction_remove(Object tab) {
		if(tab instanceof TabItem){
			this.removeTab((TabItem)tab);
		}
	}

	/**
	 * A TabItem is marked selected without clearing the others before refreshSelection. Otherwise
	 * the argument is read as a number through its text, so 1 or "1" selects index 1 and deselects
	 * every other tab; an index outside the list deselects all, and text that is not a number
	 * makes Double.valueOf throw NumberFormatException.
	 */
	public void jsFunction_setCurrent(Object tab) {
		if (tab instanceof TabItem) {
			((TabItem) tab).setSelected(true);
			this.refreshSelection();
		} else {
			int index = Double.valueOf(String.valueOf(tab)).intValue();
			for (int i = 0; i < this.getTabs().size(); i++) {
				TabItem tabItem = getTabs().get(i);
				if (i == index) {
					tabItem.setSelected(true);
				} else {
					tabItem.setSelected(false);
				}
			}
			this.refreshSelection();
		}
	}

}
