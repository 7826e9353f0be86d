package cn.brinelin.msm.ui;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * One item of an itemized overlay ({@code <item>}): a point with a label, a value, an icon and a script
 * handler run when its marker is tapped. It has no view of its own.
 */
public class ItemizedOverlayItem extends UiComponent {

	protected LatLng point;
	protected String label;
	protected String value;
	protected String icon;
	protected String onClick;

	@Override
	public View getView() {
		return null;
	}

	/**
	 * The point as {latitude, longitude}, empty when none is set.
	 */
	public Double[] getPoint() {
		return point == null ? new Double[0] : new Double[] { point.latitude, point.longitude };
	}

	public void setPoint(String value) {
		point = Overlay.parsePoint(value);
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getOnClick() {
		return onClick;
	}

	public void setOnClick(String onClick) {
		this.onClick = onClick;
	}
}
