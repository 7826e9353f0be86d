/*
 * Builds one map overlay widget from an XML element, picking the overlay kind from its "type"
 * attribute (matched without regard to case) and copying that kind's attributes onto the new
 * widget as raw strings. The parent map view is kept as a lifecycle only when it is a
 * LifecycleComponent. Each branch hands that lifecycle to the overlay through setLifecycle, as the
 * constructor argument of createWidgetWithArgs, or both. Itemized overlays also read their "item"
 * child elements through createItemizedItem. An unknown type yields null rather than an exception,
 * so the caller gets no widget for that element.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsBmapArcOverlay;
import cn.brinelin.msm.javascript.JsBmapBusLineOverlay;
import cn.brinelin.msm.javascript.JsBmapCircleOverlay;
import cn.brinelin.msm.javascript.JsBmapDotOverlay;
import cn.brinelin.msm.javascript.JsBmapGeocodeOverlay;
import cn.brinelin.msm.javascript.JsBmapGeometryOverlay;
import cn.brinelin.msm.javascript.JsBmapGroundOverlay;
import cn.brinelin.msm.javascript.JsBmapItemizedOverlay;
import cn.brinelin.msm.javascript.JsBmapItemizedOverlayItem;
import cn.brinelin.msm.javascript.JsBmapLocationOverlay;
import cn.brinelin.msm.javascript.JsBmapMarkerOverlay;
import cn.brinelin.msm.javascript.JsBmapPoiOverlay;
import cn.brinelin.msm.javascript.JsBmapPolygonOverlay;
import cn.brinelin.msm.javascript.JsBmapPolylineOverlay;
import cn.brinelin.msm.javascript.JsBmapRouteOverlay;
import cn.brinelin.msm.javascript.JsBmapTextOverlay;
import cn.brinelin.msm.ui.ArcOverlay;
import cn.brinelin.msm.ui.BusLineOverlay;
import cn.brinelin.msm.ui.CircleOverlay;
import cn.brinelin.msm.ui.DotOverlay;
import cn.brinelin.msm.ui.GeocodeOverlay;
import cn.brinelin.msm.ui.GeometryOverlay;
import cn.brinelin.msm.ui.GroundOverlay;
import cn.brinelin.msm.ui.ItemizedOverlay;
import cn.brinelin.msm.ui.ItemizedOverlayItem;
import cn.brinelin.msm.ui.LifecycleComponent;
import cn.brinelin.msm.ui.LocationOverlay;
import cn.brinelin.msm.ui.MarkerOverlay;
import cn.brinelin.msm.ui.Overlay;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.PoiOverlay;
import cn.brinelin.msm.ui.PolygonOverlay;
import cn.brinelin.msm.ui.PolylineOverlay;
import cn.brinelin.msm.ui.RouteOverlay;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.TextOverlay;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;

import java.util.List;

/**
 * Declares no fields of its own; each call to build works only on its arguments and local
 * variables.
 */
@SuppressWarnings("unchecked")
public class MapOverlayBuilder extends BaseWidgetParser {

	@Override
	public UiComponent build(AppUi parentPage, ChildListener mapView, XmlElement c) throws Exception {
		// Holds whichever overlay the chosen branch creates; every branch that does not return
		// null assigns it, which is why it needs no initial value.
		Overlay gallery;
		// Stays null when the parent is not a LifecycleComponent, and that null is then what the
		// overlay receives as its lifecycle.
		LifecycleComponent lifecycle = null;
		if (mapView instanceof LifecycleComponent) {
			lifecycle = (LifecycleComponent) mapView;
		}
		// A missing attribute (null) falls into the text branch, so an element with no type
		// becomes a TextOverlay; "Text" or "NORMAL" match as well because every comparison ignores
		// case.
		String type = c.getAttribute("type");
		if (type == null || "text".equalsIgnoreCase(type) || "normal".equalsIgnoreCase(type)) {
			// Most branches follow the same order: create the widget by name and script class,
			// copy the tag name and lifecycle, set the id, then set the kind-specific attributes.
			TextOverlay overlay = (TextOverlay) WidgetUtil.createWidget(parentPage, "TextOverlay", JsBmapTextOverlay.class);
			overlay.setTagName(c.getTagName());
			overlay.setLifecycle(lifecycle);
			gallery = overlay;

			overlay.setId(c.getAttribute("id"));

			overlay.setText(c.getAttribute("label"));
			// "text" overwrites "label" when it is given; otherwise the "label" value is kept.
			String text = c.getAttribute("text");
			if (text != null && text.length() > 0) {
				overlay.setText(text);
			}

			// Point and zindex are passed as the raw attribute strings, null when the attribute is
			// absent, the same as every other value in this method.
			overlay.setPoint(c.getAttribute("point"));
			overlay.setZIndex(c.getAttribute("zindex"));

			overlay.setFontSize(c.getAttribute("fontSize"));
			overlay.setFontColor(c.getAttribute("fontColor"));
			overlay.setBgColor(c.getAttribute("bgColor"));
			overlay.setRotate(c.getAttribute("rotate"));
		} else if ("marker".equalsIgnoreCase(type)) {
			MarkerOverlay overlay = (MarkerOverlay) WidgetUtil.createWidget(parentPage, "MarkerOverlay", JsBmapMarkerOverlay.class);
			overlay.setTagName(c.getTagName());
			overlay.setLifecycle(lifecycle);
			gallery = overlay;

			overlay.setId(c.getAttribute("id"));

			overlay.setPoint(c.getAttribute("point"));
			overlay.setZIndex(c.getAttribute("zindex"));

			overlay.setIcon(c.getAttribute("icon"));

			overlay.setDraggable(c.getAttribute("draggable"));
			overlay.setTitle(c.getAttribute("title"));
			overlay.setFlat(c.getAttribute("flat"));
			overlay.setPerspective(c.getAttribute("perspective"));
			overlay.setPeriod(c.getAttribute("period"));
			overlay.setRotate(c.getAttribute("rotate"));

			// Click and drag handlers are stored as attribute strings, the same way as the visual
			// settings.
			overlay.setOnClick(c.getAttribute("onclick"));

			overlay.setOnDrag(c.getAttribute("ondrag"));
			overlay.setOnDragStart(c.getAttribute("ondragstart"));
			overlay.setOnDragEnd(c.getAttribute("ondragend"));
		} else if ("dot".equalsIgnoreCase(type)) {
			DotOverlay overlay = (DotOverlay) WidgetUtil.createWidget(parentPage, "DotOverlay", JsBmapDotOverlay.class);
			overlay.setTagName(c.getTagName());
			overlay.setLifecycle(lifecycle);
			gallery = overlay;

			overlay.setId(c.getAttribute("id"));

			overlay.setPoint(c.getAttribute("point"));
			overlay.setZIndex(c.getAttribute("zindex"));

			overlay.setColor(c.getAttribute("color"));
			overlay.setRadius(c.getAttribute("radius"));
		} else if ("circle".equalsIgnoreCase(type)) {
			CircleOverlay overlay = (CircleOverlay) WidgetUtil.createWidget(parentPage, "CircleOverlay", JsBmapCircleOverlay.class);
			overlay.setTagName(c.getTagName());
			overlay.setLifecycle(lifecycle);
			gallery = overlay;

			overlay.setId(c.getAttribute("id"));

			overlay.setPoint(c.getAttribute("point"));
			overlay.setZIndex(c.getAttribute("zindex"));

			overlay.setColor(c.getAttribute("color"));
			overlay.setFillColor(c.getAttribute("fillColor"));
			overlay.setStrokeWidth(c.getAttribute("strokeWidth"));

			overlay.setRadius(c.getAttribute("radius"));
		} else if ("polyline".equalsIgnoreCase(type)) {
			PolylineOverlay overlay = (PolylineOverlay) WidgetUtil.createWidget(parentPage, "PolylineOverlay", JsBmapPolylineOverlay.class);
			overlay.setTagName(c.getTagName());
			overlay.setLifecycle(lifecycle);
			gallery = overlay;

			overlay.setId(c.getAttribute("id"));

			overlay.setPoint(c.getAttribute("point"));
			overlay.setZIndex(c.getAttribute("zindex"));

			overlay.setColor(c.getAttribute("color"));
			overlay.setWidth(c.getAttribute("width"));
			overlay.setDotLine(c.getAttribute("dotLine"));
		} else if ("polygon".equalsIgnoreCase(type)) {
			PolygonOverlay overlay = (PolygonOverlay) WidgetUtil.createWidget(parentPage, "PolygonOverlay", JsBmapPolygonOverlay.class);
			overlay.setTagName(c.getTagName());
			overlay.setLifecycle(lifecycle);
			gallery = overlay;

			overlay.setId(c.getAttribute("id"));

			overlay.setPoint(c.getAttribute("point"));
			overlay.setZIndex(c.getAttribute("zindex"));

			overlay.setColor(c.getAttribute("color"));
			overlay.setFillColor(c.getAttribute("fillColor"));
			overlay.setStrokeWidth(c.getAttribute("strokeWidth"));
		} else if ("arc".equalsIgnoreCase(type)) {
			ArcOverlay overlay = (ArcOverlay) WidgetUtil.createWidget(parentPage, "ArcOverlay", JsBmapArcOverlay.class);
			overlay.setTagName(c.getTagName());
			overlay.setLifecycle(lifecycle);
			gallery = overlay;

			overlay.setId(c.getAttribute("id"));

			overlay.setPoint(c.getAttribute("point"));
			overlay.setZIndex(c.getAttribute("zindex"));

			overlay.setColor(c.getAttribute("color"));
			overlay.setWidth(c.getAttribute("width"));

		} else if ("ground".equalsIgnoreCase(type)) {
			GroundOverlay overlay = (GroundOverlay) WidgetUtil.createWidget(parentPage, "GroundOverlay", JsBmapGroundOverlay.class);
			overlay.setTagName(c.getTagName());
			overlay.setLifecycle(lifecycle);
			gallery = overlay;

			overlay.setId(c.getAttribute("id"));

			overlay.setPoint(c.getAttribute("point"));
			overlay.setZIndex(c.getAttribute("zindex"));

			overlay.setIcon(c.getAttribute("icon"));
			overlay.setTransparency(c.getAttribute("transparency"));
		} else if ("location".equalsIgnoreCase(type)) {
			// Location overlays read no point or zindex; only the id and the two flags below are
			// copied.
			LocationOverlay overlay = (LocationOverlay) WidgetUtil.createWidget(parentPage, "LocationOverlay", JsBmapLocationOverlay.class);
			overlay.setTagName(c.getTagName());
			overlay.setLifecycle(lifecycle);
			gallery = overlay;

			overlay.setId(c.getAttribute("id"));
			overlay.setMyLocation(c.getAttribute("myLocation"));
			overlay.setCompass(c.getAttribute("compass"));
		} else if ("poi".equalsIgnoreCase(type)) {
			// Unlike the other overlay kinds, the poi branch sets no lifecycle on its overlay.
			PoiOverlay overlay = (PoiOverlay) WidgetUtil.createWidget(parentPage, "PoiOverlay", JsBmapPoiOverlay.class);
			overlay.setTagName(c.getTagName());
			gallery = overlay;

			overlay.setId(c.getAttribute("id"));

			overlay.setRange(c.getAttribute("range"));
			overlay.setPoint(c.getAttribute("point"));
			overlay.setKeyword(c.getAttribute("keyword"));
			overlay.setCity(c.getAttribute("city"));
			overlay.setMethod(c.getAttribute("method"));
		} else if ("route".equalsIgnoreCase(type)) {
			// Route overlays receive the lifecycle only as the constructor argument; no
			// setLifecycle call follows.
			RouteOverlay overlay = (RouteOverlay) WidgetUtil.createWidgetWithArgs(parentPage, "RouteOverlay", new Object[] { lifecycle }, JsBmapRouteOverlay.class);
			overlay.setTagName(c.getTagName());
			gallery = overlay;

			overlay.setId(c.getAttribute("id"));

			overlay.setStart(c.getAttribute("start"));
			overlay.setEnd(c.getAttribute("end"));
			overlay.setStartCity(c.getAttribute("startCity"));
			overlay.setEndCity(c.getAttribute("endCity"));

			// In the route branch the mode comes from the "method" attribute.
			overlay.setMode(c.getAttribute("method"));

		} else if ("transit".equalsIgnoreCase(type)) {
			// Builds the same RouteOverlay class as the route branch, but reads the mode from the
			// "driving" attribute and also sets a city.
			RouteOverlay overlay = (RouteOverlay) WidgetUtil.createWidgetWithArgs(parentPage, "RouteOverlay", new Object[] { lifecycle }, JsBmapRouteOverlay.class);
			overlay.setTagName(c.getTagName());
			gallery = overlay;

			overlay.setId(c.getAttribute("id"));

			overlay.setStart(c.getAttribute("start"));
			overlay.setEnd(c.getAttribute("end"));
			overlay.setStartCity(c.getAttribute("startCity"));
			overlay.setEndCity(c.getAttribute("endCity"));

			overlay.setMode(c.getAttribute("driving"));
			overlay.setCity(c.getAttribute("city"));

		} else if ("itemized".equalsIgnoreCase(type)) {
			// Itemized overlays get the lifecycle both as constructor argument and through
			// setLifecycle.
			ItemizedOverlay overlay = (ItemizedOverlay) WidgetUtil.createWidgetWithArgs(parentPage, "ItemizedOverlay", new Object[] { lifecycle }, JsBmapItemizedOverlay.class);
			overlay.setTagName(c.getTagName());
			overlay.setLifecycle(lifecycle);
			gallery = overlay;

			overlay.setId(c.getAttribute("id"));
			overlay.setDrawLine(c.getAttribute("drawLine"));
			overlay.setLineColor(c.getAttribute("lineColor"));

			List<XmlElement> elements = c.getChildren();
			// Items are cleared before the children are read, so the overlay ends up holding only
			// the items of this element.
			overlay.clearItems();
			for (XmlElement t : elements) {
				// This tag match is exact and case-sensitive, unlike the type match; children with
				// any other tag are skipped. For example, children item, line, Item add exactly
				// one item.
				if ("item".equals(t.getTagName())) {
					overlay.addItem(createItemizedItem(parentPage, lifecycle, t));
				}
			}
		} else if ("busSearch".equalsIgnoreCase(type)) {
			// The busSearch, graph and geocode branches do not copy the element's tag name onto
			// their overlays.
			BusLineOverlay overlay = (BusLineOverlay) WidgetUtil.createWidgetWithArgs(parentPage, "BmapBusLineOverlay", new Object[] { lifecycle }, JsBmapBusLineOverlay.class);
			gallery = overlay;

			overlay.setLifecycle(lifecycle);
			overlay.setId(c.getAttribute("id"));
			overlay.setCity(c.getAttribute("city"));
			overlay.setBusLine(c.getAttribute("busline"));
		} else if ("graph".equalsIgnoreCase(type)) {
			GeometryOverlay overlay = (GeometryOverlay) WidgetUtil.createWidgetWithArgs(parentPage, "BmapGeometryOverlay", new Object[] { lifecycle }, JsBmapGeometryOverlay.class);
			gallery = overlay;

			overlay.setLifecycle(lifecycle);
			overlay.setId(c.getAttribute("id"));
			// The "points" and "point" attributes are both read, each going to its own setter.
			overlay.setPoints(c.getAttribute("points"));

			overlay.setPoint(c.getAttribute("point"));
			overlay.setShape(c.getAttribute("shape"));
			overlay.setRadius(c.getAttribute("radius"));
			overlay.setImage(c.getAttribute("image"));
		} else if ("geocode".equalsIgnoreCase(type)) {
			GeocodeOverlay overlay = (GeocodeOverlay) WidgetUtil.createWidgetWithArgs(parentPage, "BmapGeocodeOverlay", new Object[] { lifecycle }, JsBmapGeocodeOverlay.class);
			gallery = overlay;

			overlay.setLifecycle(lifecycle);
			overlay.setId(c.getAttribute("id"));
			overlay.setReverse(c.getAttribute("reverse"));
			overlay.setCity(c.getAttribute("city"));
			overlay.setRoad(c.getAttribute("road"));
			overlay.setLatitude(c.getAttribute("latitude"));
			overlay.setLongitude(c.getAttribute("longitude"));

		} else {
			// Any type value not matched above ends here without creating a widget.
			return null;
		}
		return gallery;
	}

	/**
	 * Builds one entry of an itemized overlay from an "item" element, copying its point, label,
	 * value, icon and click handler as raw attribute strings. The caller adds the entries in
	 * document order.
	 */
	private ItemizedOverlayItem createItemizedItem(AppUi parentPage, LifecycleComponent lifecycle, XmlElement c) {
		ItemizedOverlayItem gallery = (ItemizedOverlayItem) WidgetUtil.createWidget(parentPage, "ItemizedOverlayItem", JsBmapItemizedOverlayItem.class);
		gallery.setPoint(c.getAttribute("point"));

		gallery.setLabel(c.getAttribute("label"));
		gallery.setValue(c.getAttribute("value"));
		gallery.setIcon(c.getAttribute("icon"));
		gallery.setOnClick(c.getAttribute("onclick"));

		return gallery;
	}
}
