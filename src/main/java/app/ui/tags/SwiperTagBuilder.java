/*
 * Builds an image frames view directly and sets its frame delay from the duration attribute. It
 * then gives it the src of each direct "item" child in document order. Blank or missing sources
 * and other tags are skipped.
 */
package app.ui.tags;

import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.ImageFramesView;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SwiperTagBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi app, ChildListener parent, XmlElement xml) throws Exception {
        ImageFramesView frames = new ImageFramesView(app);
        applyCommonAttributes(frames, parent, xml);

        String duration = xml.getAttribute("duration");
        // The duration string is passed unparsed, even when the attribute is missing.
        frames.setFrameDelay(duration);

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

        // Paths are set after the delay, and an empty list is passed when no item qualifies.
        frames.setImagePaths(paths);

        return frames;
    }
}
