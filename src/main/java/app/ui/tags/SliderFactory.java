/*
 * Builds a slider widget from an XML element by copying its attributes, as raw strings, onto the
 * SeekBarItem that WidgetUtil creates under the "Slider" name.
 */
package app.ui.tags;

import xml.XmlElement;
import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsSlider;
import cn.brinelin.msm.ui.ChildListener;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.SeekBarItem;
import cn.brinelin.msm.ui.UiComponent;
import util.StringUtils;

public class SliderFactory extends BaseWidgetParser {

	@Override
	public UiComponent build(AppUi pCtx, ChildListener handler, XmlElement element) throws Exception {
		SeekBarItem slider = (SeekBarItem) WidgetUtil.createWidget(pCtx, "Slider",
				JsSlider.class);
		// The initial value comes from the value attribute, or from the element's text when that
		// attribute is empty or absent.
		String value = element.getAttribute("value");
		if (StringUtils.isEmpty(value)) {
			value = element.getText();
		}
		slider.setValueText(value);
		applyCommonAttributes(slider, handler, element);
		slider.restoreValue(element.getAttribute("remember"));
		slider.setDisabled(element.getAttribute("disabled"));
		slider.setReadOnly(element.getAttribute("readonly"));
		slider.setShowNumber(element.getAttribute("shownumber"));
		// The upper bound is read from the maxlength attribute, not from a max attribute.
		slider.setMax2(element.getAttribute("maxlength"));
		slider.setMin2(element.getAttribute("min"));
		
		return slider;
	}

}
