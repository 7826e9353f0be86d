package cn.brinelin.msm.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextOptions;

import util.StringUtils;

/**
 * A text label on the map at the overlay's point, with font size, font and background colours and
 * a rotation.
 */
public class TextOverlay extends Overlay {

	private String text;
	private int fontSize = 12;
	private String fontColor;
	private String bgColor;
	private float rotate;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		refresh();
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(String value) {
		fontSize = parseInt(value, fontSize);
		refresh();
	}

	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
		refresh();
	}

	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
		refresh();
	}

	public float getRotate() {
		return rotate;
	}

	public void setRotate(String value) {
		rotate = parseFloat(value, rotate);
		refresh();
	}

	@Override
	protected void draw(BaiduMap map) {
		if (point == null || StringUtils.isEmpty(text)) {
			return;
		}
		addShape(map, new TextOptions().position(point).text(text).fontSize(fontSize)
				.fontColor(parseColor(fontColor, 0xFF000000)).bgColor(parseColor(bgColor, 0x00000000)).rotate(rotate));
	}
}
