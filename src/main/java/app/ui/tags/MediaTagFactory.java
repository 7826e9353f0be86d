/*
 * Chooses between two media builders from an XML element's type attribute and hands the whole
 * build to a fresh builder instance.
 */
package app.ui.tags;

import cn.brinelin.msm.ui.ChildListener;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.UiComponent;
import util.StringUtils;

public class MediaTagFactory extends BaseWidgetParser {

    public MediaTagFactory() {
    }

    @Override
    public UiComponent build(AppUi pageController, ChildListener childListener, xml.XmlElement xmlElement) throws Exception {
        String s = xmlElement.getAttribute("type");
        // a missing type is treated as "gallery"
        if (StringUtils.isBlank(s)){
            s = "gallery";
        }
        // Case is ignored, so ANIMATE or Animate also pick the swiper; any other value, known or
        // not, gets the photo gallery.
        boolean swiperMode = "animate".equalsIgnoreCase(s);
        if (swiperMode) {
            SwiperTagBuilder swiperTagBuilder = new SwiperTagBuilder();
            // The childListener is not passed on; both builders receive null.
            return swiperTagBuilder.build(pageController, null, xmlElement);
        } else {
            PhotoGalleryTagBuilder photoGalleryTagBuilder = new PhotoGalleryTagBuilder();
            return photoGalleryTagBuilder.build(pageController, null, xmlElement);
        }
    }
}
