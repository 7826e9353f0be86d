/*
 * Builds a row layout. Each child element, of any tag, is built with the row as listener and
 * reported to the row through onChildAdded in document order.
 */
package app.ui.tags;

import app.diagnostic.ChildBuilderFactory;
import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsRow;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.AlignedLayoutWidget;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;

import java.util.List;

public class RowBuilder extends BaseWidgetParser {

	@Override
	public UiComponent build(AppUi parent, ChildListener pageRoot,	XmlElement config) throws Exception {
        AlignedLayoutWidget row = (AlignedLayoutWidget) WidgetUtil.createWidget(parent, "Row", JsRow.class);
		applyCommonAttributes(row, pageRoot, config);

        List children = config.getChildren();
        for (int i = 0; i < children.size(); i++) {
            XmlElement el = (XmlElement) children.get(i);
            // Children are built against the outer parent, not the row, as their page argument.
            UiComponent child = ChildBuilderFactory.create(parent, row, el);
            row.onChildAdded(child);
        }
        return row;
	}
}
