/*
 * Builds a FileField for <input type="file">. The initial value and the shared attributes are set
 * first. Then each direct child tagged item becomes one Attachment on the field, in document
 * order.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsInputFile;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.FileField;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import util.StringUtils;

import java.util.List;

public class FileInputParser extends BaseWidgetParser {
    @Override
    public UiComponent build(AppUi ui, ChildListener parent, XmlElement element) throws Exception {
        String value = null;
        FileField itemWidget = (FileField) WidgetUtil.createWidget(ui, "InputFile",
                JsInputFile.class);
        value = element.getAttribute("value");
        // This uses isEmpty rather than isBlank, so the element text replaces the value attribute
        // only when isEmpty holds for it.
        if (StringUtils.isEmpty(value)) {
            value = element.getText();
        }
        itemWidget.setValueText(value);
        applyCommonAttributes(itemWidget, parent, element);
        itemWidget.restoreValue(element.getAttribute("remember"));
        itemWidget.setReadOnly2(element.getAttribute("readonly"));
        itemWidget.setDisabled(element.getAttribute("disabled"));
        itemWidget.setHint2(element.getAttribute("placeholder"));
        List<XmlElement> options = element.getChildren();
        for (int i = 0; i < options.size(); i++) {
            XmlElement option = options.get(i);
            // Children with any other tag are skipped.
            if ("item".equals(option.getTagName())) {
                addOption(itemWidget, option, i);
            }
        }
        return itemWidget;
    }

    /**
     * Maps label to the attachment name and onclick to its path; an absent (null) attribute leaves
     * that property as the new Attachment has it.
     */
    private void addOption(FileField itemWidget, XmlElement option, int i) {
        String name = null;
        String path = null;
        name = option.getAttribute("label");
        path = option.getAttribute("onclick");

        // Attachment is an inner class, so it is created through the field it belongs to.
        FileField.Attachment att = itemWidget.new Attachment();
        if (name != null) {
            att.setName(name);
        }
        if (path != null) {
            att.setPath(path);
        }
        itemWidget.addAttachment(att);

    }
}
