/*
 * Builds a linear container directly, without the scripted widget factory, and applies the shared
 * attributes. It then hands the built component of each child element to onChildAdded in document
 * order.
 */
package app.ui.tags;

import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.LinearContainerComponent;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import app.diagnostic.ChildBuilderFactory;

import java.util.List;

public class ContainerTagBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi app, ChildListener parent, XmlElement xml) throws Exception {
        LinearContainerComponent component = new LinearContainerComponent(app);
        applyCommonAttributes(component, parent, xml);

        List<XmlElement> list = xml.getChildren();

        for (XmlElement child : list) {
            // Children are built with a null parent and reported through onChildAdded, not
            // addComponent.
            component.onChildAdded(
                    ChildBuilderFactory.create(app, null, child)
            );
        }

        return component;
    }
}
