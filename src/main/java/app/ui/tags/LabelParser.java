/*
 * Builds an HtmlTextView for a <label> element: common attributes come first, then the face,
 * maxlines and copyable options, with the element's text as the content.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsLabel;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.HtmlTextView;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;

/**
 * 标签：<label>
 *
 * 获取：<HtmlTextView> 类型
 */
public class LabelParser extends BaseWidgetParser{
    @Override
    public UiComponent build(AppUi ui, ChildListener parent, XmlElement element) throws Exception {
        HtmlTextView item = (HtmlTextView) WidgetUtil.createWidget(ui, "Label",
                JsLabel.class);
        applyCommonAttributes(item,parent,element);
        // face goes to setHtmlEnabled and copyable to setLongClickCopy, both as raw attribute
        // strings.
        item.setHtmlEnabled(element.getAttribute("face"));
        item.setMaxLines2(element.getAttribute("maxlines"));
        item.setText2(element.getText());
        item.setLongClickCopy(element.getAttribute("copyable"));
        return item;
    }
}
