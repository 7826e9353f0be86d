/*
 * Contract for turning one XML element into a UI component for the given app, with a possibly null
 * parent listener. Building may throw.
 */
package app.ui.tags;

import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;

public interface TagBuilder {
	public UiComponent build(AppUi app, ChildListener parent, XmlElement xml) throws Exception;
}
