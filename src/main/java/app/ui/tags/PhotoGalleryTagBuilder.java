/*
 * Builds an image switcher directly and gives it the src of each direct "item" child, in document
 * order. Items with a blank or missing src are skipped, and so are children with other tags.
 */
package app.ui.tags;

import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.ImageSwitcherView;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryTagBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi app, ChildListener parent, XmlElement xml) throws Exception {
        ImageSwitcherView switcher = new ImageSwitcherView(app);
        applyCommonAttributes(switcher, parent, xml);

        List<XmlElement> list = xml.getChildren();
        List<String> paths = new ArrayList<String>();

        for (XmlElement item : list) {
            if ("item".equals(item.getTagName())) {
                String src = item.getAttribute("src");
                if (StringUtils.isNotBlank(src)) {
                    paths.add(src);
                }
            }
        }

        // An empty list is passed as it is when no item has a usable src.
        switcher.setImagePaths(paths);

        return switcher;
    }
}
