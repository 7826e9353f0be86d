/*
 * Exposes an itemized overlay to Rhino scripts. Options set id, drawLine and lineColor as strings.
 * Scripts add items one at a time and attach the overlay to a lifecycle component through the bmap
 * property.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.ItemizedOverlay;
import cn.brinelin.msm.ui.ItemizedOverlayItem;
import cn.brinelin.msm.ui.LifecycleComponent;

import org.mozilla.javascript.NativeObject;

import app.diagnostic.WidgetUtil;

public class JsBmapItemizedOverlay extends ItemizedOverlay {

    @Override
    public String getClassName() {
        return "ItemizedOverlay";
    }

    public void jsConstructor(Object options) {
        super.jsConstructor();
        applyItemizedOptions(options);
    }

    /**
     * Unlike most wrappers here, options are read with WidgetUtil.getString and go straight to the
     * base setters rather than through the jsSet_ methods.
     */
    private void applyItemizedOptions(Object options) {
        if (options instanceof NativeObject) {
            NativeObject opts = (NativeObject) options;
            setId(WidgetUtil.getString(opts, "id"));
            setDrawLine(WidgetUtil.getString(opts, "drawLine"));
            setLineColor(WidgetUtil.getString(opts, "lineColor"));
        }
    }

    /**
     * The script must pass an object Rhino can convert to an ItemizedOverlayItem, such as an
     * instance created from the ItemizedOverlayItem script class.
     */
    public void jsFunction_addItem(ItemizedOverlayItem item) {
        addItem(item);
    }

    public void jsSet_drawLine(Object drawLine) {
        setDrawLine(String.valueOf(drawLine));
    }

    public void jsSet_lineColor(Object lineColor) {
        setLineColor(String.valueOf(lineColor));
    }

    /**
     * The bmap property stores and returns the base class's lifecycle component.
     */
    public void jsSet_bmap(LifecycleComponent bmap) {
        setLifecycle(bmap);
    }

    public LifecycleComponent jsGet_bmap() {
        return getLifecycle();
    }

}
