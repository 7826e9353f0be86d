/*
 * Builds an image slider. Scaling, fill, autoplay, period and indicator settings come from
 * attributes. Each item child becomes a photo item added in document order, and refreshSlides runs
 * once after all of them. Children with other tags are ignored.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsSlideImage;
import cn.brinelin.msm.javascript.JsSlideImageItem;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.DetailsPanel;
import cn.brinelin.msm.ui.PhotoItem;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;

import java.util.List;

public class SlideImageBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi parent, ChildListener pageRoot, XmlElement config) throws Exception  {
        DetailsPanel images = (DetailsPanel) WidgetUtil.createWidget(parent, "SlideImage", JsSlideImage.class);
        applyCommonAttributes(images, pageRoot, config);

        images.setScalable(config.getAttribute("scalable"));
        images.setFillWidth(config.getAttribute("fillwidth"));
        images.setAutoplay(config.getAttribute("autoplay"));
        images.setPeriod(config.getAttribute("period"));

        images.setIndicatorIcon(config.getAttribute("indicatorIcon"));
        images.setIndicatorPosition(config.getAttribute("indicatorPosition"));
        images.setIndicatorBackground(config.getAttribute("indicatorBackground"));

        List slideImageCfg = config.getChildren();
        for (int i = 0; i < slideImageCfg.size(); i++) {
            XmlElement el = (XmlElement) slideImageCfg.get(i);
            if ("item".equals(el.getTagName())) {
                addItem(images, el);
            }
        }
        images.refreshSlides();
        return images;
    }

    /**
     * Each photo item is created on the slider's page and uses the slider as its listener for
     * common attributes.
     */
    private void addItem(DetailsPanel images, XmlElement config) {
        PhotoItem item = (PhotoItem)WidgetUtil.createWidget(images.getPage(), "SlideImageItem", JsSlideImageItem.class);
        applyCommonAttributes(item, images, config);

        ((PhotoItem)item).setUrl(config.getAttribute("src"));
        ((PhotoItem)item).setLabel(config.getAttribute("alt"));
        ((PhotoItem)item).setDescription(config.getAttribute("icon"));
        ((PhotoItem)item).setAlternateText(config.getAttribute("onclick"));

        images.addItem(item);
    }
}
