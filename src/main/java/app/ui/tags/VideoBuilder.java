/*
 * Builds a video player from an element, applying common attributes and then the controls, loop,
 * source and autoplay settings as strings.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsVideo;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.VideoPlayerView;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;

public class VideoBuilder extends BaseWidgetParser {

	@Override
	public UiComponent build(AppUi parentPage, ChildListener parentView, XmlElement c) throws Exception {
		VideoPlayerView view = (VideoPlayerView) WidgetUtil.createWidget(parentPage, "Video", JsVideo.class);

		applyCommonAttributes(view, parentView, c);

		view.setControls(c.getAttribute("controls"));
		view.setLoop(c.getAttribute("loop"));
		view.setSource(c.getAttribute("src"));
		view.setAutoplay(c.getAttribute("autoplay"));

		// Registered as a listener on the page's view builder only after all its settings are
		// applied.
		parentPage.getViewBuilder().addListener(view);
		return view;
	}
}
