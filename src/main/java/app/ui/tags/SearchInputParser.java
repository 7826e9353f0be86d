/*
 * Builds a SearchBox for <input type="search">, setting its value, the shared attributes and its
 * search-specific options and script hooks.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsInputSearch;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.SearchBox;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import util.StringUtils;

/**
 * 标签：<input type="search">
 *
 * type=search
 * 获取：<SearchBox> 类型
 */
public class SearchInputParser extends BaseWidgetParser{

    public UiComponent build(final AppUi ui, ChildListener parent, XmlElement element)
    throws Exception {
        String value = null;
        SearchBox itemWidget = (SearchBox) WidgetUtil.createWidget(ui, "InputSearch",
                JsInputSearch.class);
        value = element.getAttribute("value");
        // This uses isEmpty rather than isBlank, so the element text is the fallback only when
        // isEmpty holds for the value attribute.
        if (StringUtils.isEmpty(value)) {
            value = element.getText();
        }
        itemWidget.setValueText(value);
        applyCommonAttributes(itemWidget, parent, element);
        itemWidget.restoreValue(element.getAttribute("remember"));
        // Unlike the other text inputs, this widget takes setHint and setReadonly. Its four script
        // hooks are set directly from onchange, onsearchclick (as the search handler), onfocus and
        // onblur.
        itemWidget.setHint(element.getAttribute("placeholder"));
        itemWidget.setMaxLength(element.getAttribute("maxlength"));
        itemWidget.setReadonly(element.getAttribute("readonly"));
        itemWidget.setDisabled(element.getAttribute("disabled"));
        itemWidget.setOnChange(element.getAttribute("onchange"));
        itemWidget.setOnSearch(element.getAttribute("onsearchclick"));
        itemWidget.setOnFocus(element.getAttribute("onfocus"));
        itemWidget.setOnBlur(element.getAttribute("onblur"));
        return itemWidget;
    }
}
