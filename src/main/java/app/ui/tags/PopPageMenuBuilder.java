/*
 * Builds a popup page menu from up to four optional parts. A title becomes the top view, a header
 * the bottom view, contents or content elements the pages, and a footer the footer view. The parts
 * are added in that order, each by its own tag builder, and createPopup runs only after all of
 * them. Each part catches and prints its own exception, so a part that fails to build is left out
 * and the rest still appear.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsPopPageMenu;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.FaceLayoutWidget;
import cn.brinelin.msm.ui.HeaderBase;
import cn.brinelin.msm.ui.PagerComponent;
import cn.brinelin.msm.ui.PopupPanel;
import cn.brinelin.msm.ui.RefreshScrollComponent;
import cn.brinelin.msm.ui.TitleBar;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlNode;
import xml.XmlElement;

import java.util.ArrayList;
import java.util.List;

public class PopPageMenuBuilder extends BaseWidgetParser {
    @Override
    public UiComponent build(AppUi parent, ChildListener pageRoot, XmlElement config) throws Exception {
        PopupPanel popup = (PopupPanel)WidgetUtil.createWidget(parent, "PopPageMenu", JsPopPageMenu.class);

        applyCommonAttributes(popup, null, config);

        addTitle(parent, popup, config);
        // The config is cast to XmlNode for the header and contents steps, so it must be one,
        // or a ClassCastException reaches the caller.
        addHeader(parent, popup, (XmlNode)config);
        addContents(parent, popup, (XmlNode)config);
        addFooter(parent, popup, config);

        // createPopup runs last, with every view and item above already set.
        popup.createPopup();

        return popup;
    }

    private void addTitle(AppUi parent, PopupPanel popup, XmlElement config){
        XmlElement titleCfg = (XmlElement) config.getChild("title");
		if (titleCfg != null) {
            try {
                TitleBuilder titleTagBuilder = new TitleBuilder();
                UiComponent titleBar = titleTagBuilder.build(parent, null, titleCfg);
                if (titleBar != null) {
                    // The TitleBar cast is inside the try, so a title builder returning another
                    // type is printed rather than thrown.
                    popup.setTopView((TitleBar)titleBar);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
    }

    private void addHeader(AppUi parent, PopupPanel popup, XmlNode config){
        XmlElement headerCfg = (XmlElement) config.getChild("header");
        if (headerCfg != null) {
            try {
                HeaderTagBuilder headerTagBuilder = new HeaderTagBuilder();
                UiComponent header = headerTagBuilder.build(parent, null, headerCfg);
                if (header != null) {
                    popup.setBottomView((HeaderBase) header);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addContents(AppUi parent, PopupPanel popup, XmlNode config){
        // A contents element takes precedence over content elements. Its pages, read from the
        // PagerComponent it builds, become the items, and any content elements are ignored.
        XmlElement contentsCfg = (XmlElement) config.getChild("contents");
        if(contentsCfg != null){
            try {
                ContentsTagBuilder contentsTagBuilder = new ContentsTagBuilder();
                UiComponent contents = contentsTagBuilder.build(parent, null, contentsCfg);
                popup.setItems(((PagerComponent)contents).getPages());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            // Without contents, each content element is built on its own. A null result is not
            // added, and a failing one is printed. setItems is called again with the growing list
            // after every element that builds without error. With no content elements, setItems is
            // never called.
            List contentCfg = config.selectNodes("content");
            List<RefreshScrollComponent> items = new ArrayList<RefreshScrollComponent>();
            for (int i = 0; i < contentCfg.size(); i++) {
                XmlElement el = (XmlElement) contentCfg.get(i);
                try {
                    ContentTagBuilder contentTagBuilder = new ContentTagBuilder();
                    RefreshScrollComponent content =(RefreshScrollComponent)contentTagBuilder.build(parent, null, el);
                    if(content != null) {
                        items.add(content);
                    }

                    popup.setItems(items);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    private void addFooter(AppUi parent, PopupPanel popup, XmlElement config){
        XmlElement footerCfg = (XmlElement) config.getChild("footer");
        if (footerCfg != null) {
            try {
                FooterTagBuilder footerTagBuilder = new FooterTagBuilder();
                // The FaceLayoutWidget cast comes before the null check, inside the try, so a
                // wrong type is printed and no footer is set.
                UiComponent footer = (FaceLayoutWidget)footerTagBuilder.build(parent, null, footerCfg);
                if (footer != null) {
                    popup.setFooterView((FaceLayoutWidget) footer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
