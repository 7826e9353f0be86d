/*
 * Builds a form widget: it copies the submission attributes, picks the progress dialog text and
 * makes the form the page's menu holder. It then builds each non-validation child. A second pass
 * applies every validation child to the finished form, so the rules run after all fields have been
 * added.
 */
package app.ui.tags;

import cn.brinelin.msm.javascript.JsForm;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.FormWidget;
import cn.brinelin.msm.ui.ListComponent;
import cn.brinelin.msm.ui.RefreshScrollComponent;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import util.StringUtils;
import validation.ValidationLoader;
import app.diagnostic.ChildBuilderFactory;
import app.diagnostic.WidgetUtil;

import java.util.List;

public class FormTagBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi app, ChildListener parent, XmlElement xml) throws Exception {
        FormWidget form = (FormWidget) WidgetUtil.createWidget(app, "Form", JsForm.class);
        applyCommonAttributes(form, parent, xml);

        form.setAjax(xml.getAttribute("asynchronous"));
        form.setActionUrl(xml.getAttribute("action"));
        form.setTarget(xml.getAttribute("target"));
        form.setMultipart(xml.getAttribute("multipart"));
        form.setOnSubmit(xml.getAttribute("onsubmit"));

        String progress = xml.getAttribute("progress");
        // When progress is blank the prompt attribute is used instead, and that value is passed on
        // even if it is blank too.
        if (StringUtils.isBlank(progress)) {
            progress = xml.getAttribute("prompt");
        }

        form.setDialogTexts(progress);

        // This is set before any child is built.
        app.setMenuHolder(form);

        List<XmlElement> list = xml.getChildren();
        for (int idx = 0; idx < list.size(); idx++) {
            XmlElement item = (XmlElement) list.get(idx);
            // Validation elements are skipped here, case-insensitively, and are handled in the
            // second pass.
            if ("validation".equalsIgnoreCase(item.getTagName())) {
                continue;
            }

            UiComponent ele = ChildBuilderFactory.create(app, null, item);
            if (ele instanceof ListComponent) {
                ListComponent list2 = (ListComponent) ele;
                ListComponent.ReuseMode mode = list2.getReuseMode();
                // Only lists in REUSE mode become data sources. When the form's parent is a
                // scrolling content, such a list also inherits its drag mode and its refresh and
                // load-more handlers.
                if (ListComponent.ReuseMode.REUSE == mode) {
                    if (parent instanceof RefreshScrollComponent) {
                        RefreshScrollComponent scroll = (RefreshScrollComponent) parent;

                        list2.setDraggable(scroll.getDragMode());
                        list2.setOnDragDown(scroll.getRefreshHandler());
                        list2.setOnDragUp(scroll.getLoadMoreHandler());
                    }

                    form.addDataSource(list2);
                }

                // Every list, reused or not, gets a back reference to the form.
                list2.setParentForm(form);
            }

            form.addComponent(ele);
        }

        list = xml.getChildren();

        for (int idx = 0; idx < list.size(); idx++) {
            XmlElement item = (XmlElement) list.get(idx);
            // This match is case-sensitive while the skip above is not, so only an exact
            // "validation" tag is applied.
            if ("validation".equals(item.getTagName())) {
                new ValidationLoader().apply(item, form);
            }
        }

        return form;
    }
}
