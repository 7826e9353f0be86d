/*
 * Builds a title bar with left, center and right areas. Each area element's child elements are
 * built by ChildBuilderFactory and added to the matching side in document order.
 */
package app.ui.tags;

import app.diagnostic.ChildBuilderFactory;
import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsTitle;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.TitleBar;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlNode;
import xml.XmlElement;

import java.util.List;

/**
 * 
 * 构造头部左中右
 * 
 */
@SuppressWarnings("unchecked")
public class TitleBuilder extends BaseWidgetParser {

	@Override
	public UiComponent build(AppUi controller, ChildListener parent, XmlElement element) throws Exception {
		TitleBar view = (TitleBar) WidgetUtil.createWidget(controller, "Title", JsTitle.class);

		applyCommonAttributes(view, parent, element);

		attachLeft(view, element);
		attachCenter(view, element);
		attachRight(view, element);

		return view;
	}

	/**
	 * A missing left element leaves that side empty; the center and right sides follow the same
	 * pattern.
	 */
	private void attachLeft(TitleBar view, XmlElement c) {
		XmlNode left = (XmlNode) c.getChild("left");
		if (left != null) {
			List<XmlElement> children = left.selectNodes("*");
			for (XmlElement x : children) {
				// Each child is built with the title's page and a null parent, then added in
				// document order.
				view.addLeft(ChildBuilderFactory.create(view.getPage(), null, x));
			}
		}
	}

	private void attachCenter(TitleBar view, XmlElement c) {
		XmlNode center = (XmlNode) c.getChild("center");
		if (center != null) {
			List<XmlElement> children = center.selectNodes("*");
			for (XmlElement x : children) {
				view.addCenter(ChildBuilderFactory.create(view.getPage(), null, x));
			}
		}
	}

	private void attachRight(TitleBar view, XmlElement c) {
		XmlNode right = (XmlNode) c.getChild("right");
		if (right != null) {
			List<XmlElement> children = right.selectNodes("*");
			for (XmlElement x : children) {
				view.addRight(ChildBuilderFactory.create(view.getPage(), null, x));
			}

		}
	}

}
