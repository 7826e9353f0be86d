package app.diagnostic;

import app.ui.tags.ActionMenuBuilder;
import app.ui.tags.BmapTagBuilder;
import app.ui.tags.BottomTagBuilder;
import app.ui.tags.ButtonTagBuilder;
import app.ui.tags.CalendarTagBuilder;
import app.ui.tags.CheckBoxTagBuilder;
import app.ui.tags.ContainerTagBuilder;
import app.ui.tags.ContentTagBuilder;
import app.ui.tags.ContentsTagBuilder;
import app.ui.tags.DefaultScreensBuilder;
import app.ui.tags.DropMenuTagBuilder;
import app.ui.tags.FaceViewTagBuilder;
import app.ui.tags.FooterTagBuilder;
import app.ui.tags.FormTagBuilder;
import app.ui.tags.GridTagBuilder;
import app.ui.tags.HeaderTagBuilder;
import app.ui.tags.HrTagBuilder;
import app.ui.tags.IconTagBuilder;
import app.ui.tags.ImageTagFactory;
import app.ui.tags.InputParser;
import app.ui.tags.LabelParser;
import app.ui.tags.ListWidgetBuilder;
import app.ui.tags.MediaTagFactory;
import app.ui.tags.MultipleViewBuilder;
import app.ui.tags.NavMenuBuilder;
import app.ui.tags.PathMenuBuilder;
import app.ui.tags.PhotoGalleryTagBuilder;
import app.ui.tags.PopMenuBuilder;
import app.ui.tags.PopupMenuBuilder;
import app.ui.tags.ProgressBuilder;
import app.ui.tags.RadioBuilder;
import app.ui.tags.RadiosBuilder;
import app.ui.tags.RowBuilder;
import app.ui.tags.ScheduleBuilder;
import app.ui.tags.ScreenBuilder;
import app.ui.tags.SelectBuilder;
import app.ui.tags.SelectOptionBuilder;
import app.ui.tags.SignClockBuilder;
import app.ui.tags.SlideImageBuilder;
import app.ui.tags.SliderFactory;
import app.ui.tags.SlidingMenuFactory;
import app.ui.tags.SwiperTagBuilder;
import app.ui.tags.TabBarFactory;
import app.ui.tags.TabsBuilder;
import app.ui.tags.TagBuilder;
import app.ui.tags.TextAreaBuilder;
import app.ui.tags.TitleBuilder;
import app.ui.tags.VideoBuilder;
import app.ui.tags.VrBuilder;
import app.ui.tags.WebTagBuilder;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.ChildListener;
import cn.brinelin.msm.ui.UiComponent;
import xml.XmlElement;

/**
 * Builds the widget for a page XML element with the tag builder its tag name selects.
 */
public class ChildBuilderFactory {

	/**
	 * Builds the element under the given parent (which may be null). The widget is not added to the
	 * parent. An unknown tag, or a builder failure (printed), gives null.
	 */
	public static UiComponent create(AppUi app, ChildListener parent, XmlElement element) {
		TagBuilder builder = getBuilder(element.getTagName());
		if (builder == null) {
			return null;
		}
		try {
			return builder.build(app, parent, element);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static TagBuilder getBuilder(String tag) {
		if ("label".equals(tag)) {
			return new LabelParser();
		} else if ("button".equals(tag)) {
			return new ButtonTagBuilder();
		} else if ("icon".equals(tag)) {
			return new IconTagBuilder();
		} else if ("img".equals(tag)) {
			return new ImageTagFactory();
		} else if ("input".equals(tag)) {
			return new InputParser();
		} else if ("textarea".equals(tag)) {
			return new TextAreaBuilder();
		} else if ("select".equals(tag)) {
			return new SelectBuilder();
		} else if ("option".equals(tag)) {
			return new SelectOptionBuilder();
		} else if ("checkbox".equals(tag)) {
			return new CheckBoxTagBuilder();
		} else if ("radio".equals(tag)) {
			return new RadioBuilder();
		} else if ("radios".equals(tag)) {
			return new RadiosBuilder();
		} else if ("slider".equals(tag)) {
			return new SliderFactory();
		} else if ("row".equals(tag)) {
			return new RowBuilder();
		} else if ("container".equals(tag)) {
			return new ContainerTagBuilder();
		} else if ("hr".equals(tag)) {
			return new HrTagBuilder();
		} else if ("vr".equals(tag)) {
			return new VrBuilder();
		} else if ("screens".equals(tag)) {
			return new DefaultScreensBuilder();
		} else if ("screen".equals(tag)) {
			return new ScreenBuilder();
		} else if ("list".equals(tag)) {
			return new ListWidgetBuilder();
		} else if ("grid".equals(tag)) {
			return new GridTagBuilder();
		} else if ("form".equals(tag)) {
			return new FormTagBuilder();
		} else if ("contents".equals(tag)) {
			return new ContentsTagBuilder();
		} else if ("content".equals(tag)) {
			return new ContentTagBuilder();
		} else if ("title".equals(tag)) {
			return new TitleBuilder();
		} else if ("header".equals(tag)) {
			return new HeaderTagBuilder();
		} else if ("footer".equals(tag)) {
			return new FooterTagBuilder();
		} else if ("bottom".equals(tag)) {
			return new BottomTagBuilder();
		} else if ("web".equals(tag)) {
			return new WebTagBuilder();
		} else if ("video".equals(tag)) {
			return new VideoBuilder();
		} else if ("media".equals(tag)) {
			return new MediaTagFactory();
		} else if ("swiper".equals(tag)) {
			return new SwiperTagBuilder();
		} else if ("photogallery".equals(tag)) {
			return new PhotoGalleryTagBuilder();
		} else if ("progress".equals(tag)) {
			return new ProgressBuilder();
		} else if ("bmap".equals(tag)) {
			return new BmapTagBuilder();
		} else if ("calendar".equals(tag)) {
			return new CalendarTagBuilder();
		} else if ("schedule".equals(tag)) {
			return new ScheduleBuilder();
		} else if ("slideimage".equals(tag)) {
			return new SlideImageBuilder();
		} else if ("multipleview".equals(tag)) {
			return new MultipleViewBuilder();
		} else if ("faceview".equals(tag)) {
			return new FaceViewTagBuilder();
		} else if ("signclock".equals(tag)) {
			return new SignClockBuilder();
		} else if ("tabs".equals(tag)) {
			return new TabsBuilder();
		} else if ("tabbar".equals(tag)) {
			return new TabBarFactory();
		} else if ("navmenu".equals(tag)) {
			return new NavMenuBuilder();
		} else if ("popmenu".equals(tag)) {
			return new PopMenuBuilder();
		} else if ("popupmenu".equals(tag)) {
			return new PopupMenuBuilder();
		} else if ("pathmenu".equals(tag)) {
			return new PathMenuBuilder();
		} else if ("dropmenu".equals(tag)) {
			return new DropMenuTagBuilder();
		} else if ("actionmenu".equals(tag)) {
			return new ActionMenuBuilder();
		} else if ("slidingmenu".equals(tag)) {
			return new SlidingMenuFactory();
		}
		return null;
	}
}
