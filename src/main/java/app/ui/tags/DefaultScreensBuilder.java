/*
 * Picks the screens widget by the type attribute. A missing or empty type counts as "default".
 * Only that type, in any letter case, is built, by handing the config to ScreensBuilder.
 */
package app.ui.tags;

import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import util.StringUtils;

/**
 * 解析config中的type
 */
public class DefaultScreensBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi parent, ChildListener pageRoot, XmlElement config) throws Exception {
        String type = config.getAttribute("type");
        String filterType = "default";
        if(StringUtils.isEmpty(type)){
            type = filterType;
        }
        if(filterType.equalsIgnoreCase(type)){
            ScreensBuilder scss = new ScreensBuilder();
            // The delegate receives null as pageRoot, not the pageRoot given here.
            UiComponent screens = scss.build(parent, null, config);
            return screens;
        }
        // Any other type, such as "custom", yields null.
        return null;
    }
}
