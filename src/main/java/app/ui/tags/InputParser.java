/*
 * Sends an <input> element to a TagBuilder chosen by its type attribute and returns whatever that
 * builder produces.
 */
package app.ui.tags;

import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import util.StringUtils;

public class InputParser implements TagBuilder{
    @Override
    public UiComponent build(AppUi ui, ChildListener parent, XmlElement element) throws Exception {
        String type = element.getAttribute("type");
        // A null or empty type counts as text; any other type is lowercased first, so type="EMAIL"
        // selects the email parser.
        UiComponent widget = parseByType(ui, parent, element, StringUtils.isEmpty(type)?"text":type.toLowerCase());
        return widget;
    }

    /**
     * 按类型分发。
     */
    private UiComponent parseByType(AppUi ui, ChildListener parent, XmlElement element, String type) {
        // Stays null when the type matches none of the listed names, so a type such as "range"
        // yields a null widget.
        UiComponent ret = null;
        TagBuilder parser=null;
        //找到对应的类型tag解析进行组装
        if ("text".equals(type)) {
            parser = new TextInputParser();
        } else if ("password".equals(type)) {
            parser = new PasswordInputParser();
        } else if ("email".equals(type)) {
            parser = new EmailInputParser();
        } else if ("file".equals(type)) {
            parser = new FileInputParser();
        } else if ("hidden".equals(type)) {
            parser = new HiddenInputParser();
        } else if ("number".equals(type)) {
            parser = new NumberInputParser();
        } else if ("search".equals(type)) {
            parser = new SearchInputParser();
        } else if ("submit".equals(type)) {
            parser = new SubmitInputParser();
        } else if ("date".equals(type)) {
            // date and datetime are handled by their own tag factories rather than by a parser
            // defined alongside these.
            parser = new InputDateTagFactory();
        } else if ("time".equals(type)) {
            parser = new TimeInputParser();
        } else if ("datetime".equals(type)) {
            parser = new InputDateTimeTagFactory();
        }
        // A new parser instance is made on every call; an exception from its build is printed and
        // not rethrown, so the caller receives null.
        if(parser!=null){
            try {
                ret =parser.build(ui,parent,element);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}
