/*
 * Builds a sliding-menu page from XML. Each side panel is a PagePanel made by
 * SlidingMenuItemFactory, taken from the first two <item> children or from <left>, <center> and
 * <right>. The menu mode is then derived from which panels ended up set. Tag children are read
 * after items and call the same setters, so they override them.
 */
package app.ui.tags;

import xml.XmlElement;
import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsSlidingMenu;
import cn.brinelin.msm.ui.ChildListener;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.PagePanel;
import cn.brinelin.msm.ui.SlidingMenuPage;
import cn.brinelin.msm.ui.UiComponent;

import java.util.List;

public class SlidingMenuFactory extends BaseWidgetParser {

	@Override
	public UiComponent build(AppUi pCtx, ChildListener handler,XmlElement element) throws Exception {
		SlidingMenuPage sm = (SlidingMenuPage) WidgetUtil.createWidget(pCtx, "SlidingMenu",
				JsSlidingMenu.class);
		applyCommonAttributes(sm, handler, element);
		
		//此种配置无法兼容<left>,<center>,<right>，请勿同时使用!
		List list = element.selectNodes("item");
		// A single <item> is ignored, and with three or more only the first two are used.
		if (list.size() > 1) {
			sm.getSlidingMenu().setMode(0);
			sm.setLeftPanel(createItem(sm, (XmlElement) list.get(0)));
			sm.setRightPanel(createItem(sm, (XmlElement) list.get(1)));
		}
		
		XmlElement left = (XmlElement) element.getChild("left");
		if (left != null) {
			sm.setLeftPanel(createItem(sm, left));
		}
		
		XmlElement center = (XmlElement) element.getChild("center");
		if (center != null) {
			sm.setRightPanel(createItem(sm, center));
		}
		
		XmlElement right = (XmlElement) element.getChild("right");
		if (right != null) {
			sm.setCenterPanel(createItem(sm, right));
		}
		
		
		// Menu mode: 0 left only, 1 right only, 2 left and right
		if(sm.getLeftPanel() != null && sm.getCenterPanel() != null){
			sm.getSlidingMenu().setMode(2);
		}else if(sm.getLeftPanel() != null){
			sm.getSlidingMenu().setMode(0);
		}else if(sm.getCenterPanel() != null){
			sm.getSlidingMenu().setMode(1);
		}
		
		return sm;
	}

	/**
	 * Builds one panel with the menu page as handler. Any build failure is printed and yields
	 * null, which leaves that side unset.
	 */
	private PagePanel createItem(SlidingMenuPage sm, XmlElement element) {
		PagePanel pp = null;
		SlidingMenuItemFactory factory = new SlidingMenuItemFactory();
		try {
			pp = (PagePanel) factory.build(sm.getPage(), sm, element);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pp;
	}

}
