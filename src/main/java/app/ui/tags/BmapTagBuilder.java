/*
 * Builds a map widget from a "bmap" element. It creates the scripted widget and registers it for
 * page callbacks, then applies the shared attributes and twelve view settings taken from XML
 * attributes. Next it attaches each overlay element found beneath it and finally calls init. Each
 * overlay is built by MapOverlayBuilder against the map's own page, and only results that are
 * Overlay instances are added.
 */
package app.ui.tags;

import cn.brinelin.msm.javascript.JsBmap;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.LifecycleComponent;
import cn.brinelin.msm.ui.Overlay;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import app.diagnostic.WidgetUtil;

import java.util.List;

public class BmapTagBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi app, ChildListener parent, XmlElement xml) throws Exception {
        LifecycleComponent bmap = (LifecycleComponent) WidgetUtil.createWidget(
                app, "Bmap", JsBmap.class
        );

        // The widget is registered with the page right after creation, before any attribute or
        // overlay is set on it.
        app.addPageCallback(bmap);

        applyCommonAttributes(bmap, parent, xml);

        bmap.setZoom(xml.getAttribute("zoom"));
        bmap.setRotate(xml.getAttribute("rotate"));
        bmap.setOverlook(xml.getAttribute("overlook"));
        bmap.setCenter(xml.getAttribute("center"));
        bmap.setTraffic(xml.getAttribute("traffic"));
        bmap.setSatellite(xml.getAttribute("satellite"));
        bmap.setHeatmap(xml.getAttribute("heatmap"));
        bmap.setZoomable(xml.getAttribute("zoomable"));
        bmap.setScrollable(xml.getAttribute("scrollable"));
        bmap.setRotatable(xml.getAttribute("rotatable"));
        bmap.setCompassable(xml.getAttribute("compassable"));
        bmap.setOverlookable(xml.getAttribute("overlookable"));

        // The ".//overlay" query is relative, so it matches only overlays under this element.
        List<XmlElement> list = xml.selectNodes(".//overlay");
        for (XmlElement item : list) {
            addOverlay(bmap, item);
        }

        // init runs last, after every setting and overlay is in place.
        bmap.init();

        return bmap;
    }

    private void addOverlay(LifecycleComponent bmap, XmlElement xml) throws Exception {
        MapOverlayBuilder builder = new MapOverlayBuilder();

        UiComponent marker = builder.build(bmap.getPage(), bmap, xml);
        // A built component that is not an Overlay is dropped silently instead of being added.
        if (marker instanceof Overlay) {
            bmap.addOverlay((Overlay) marker);
        }
    }
}
