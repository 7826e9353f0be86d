package cn.brinelin.msm.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;

/**
 * A plain marker at the overlay's point with the label as its title.
 */
public class NormalOverlay extends Overlay {

	private String label;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
		refresh();
	}

	@Override
	protected void draw(BaiduMap map) {
		if (point == null) {
			return;
		}
		addShape(map, new MarkerOptions().position(point).title(label));
	}
}
