/*
 * Builds a cached image widget from an XML image element, copying its attributes onto the view and
 * returning it as a UI component.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsImage;
import cn.brinelin.msm.ui.CachedImageView;
import cn.brinelin.msm.ui.ChildListener;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.UiComponent;

public class ImageTagFactory extends BaseWidgetParser {

    public ImageTagFactory() {
    }

    @Override
    public UiComponent build(AppUi pageController, ChildListener childListener, xml.XmlElement xmlElement) throws Exception {
        // The cast relies on createWidget returning a CachedImageView for the Image type.
        CachedImageView imageView = (CachedImageView) WidgetUtil.createWidget(pageController, "Image", JsImage.class);
        imageView.setEffect(xmlElement.getAttribute("effect"));
        imageView.setDefaultImage(xmlElement.getAttribute("default"));
        imageView.setSrc(xmlElement.getAttribute("src"));
        // Effect, default image and source are set before the shared attributes; progress, badge
        // and onload are set after them.
        applyCommonAttributes(imageView, childListener, xmlElement);
        imageView.setProgress(xmlElement.getAttribute("progress"));
        imageView.setBadge(xmlElement.getAttribute("badge"));
        imageView.setOnload(xmlElement.getAttribute("onload"));
        return imageView;
    }
}
