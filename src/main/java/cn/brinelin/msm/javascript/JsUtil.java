/*
 * Adds xmlToJson to the Util script class. The XML text is cleaned by XmlTextParser, logged at
 * debug level, and then converted by an XmlToJsonConverter built from the unwrapped AppUi's page
 * listener and the AppUi itself.
 */
package cn.brinelin.msm.javascript;

import android.util.Log;

import cn.brinelin.msm.ui.AppUi;

import app.bridge.Util;

import app.diagnostic.XmlTextParser;
import app.diagnostic.WidgetUtil;

import xml.XmlToJsonConverter;

import org.json.JSONException;

public class JsUtil extends Util{
    @Override
    public String getClassName() {
        return "Util";
    }


    public Object jsFunction_xmlToJson(String xmlString) throws XmlToJsonConverter.XmlParseException {
        Object result = null;
        AppUi manager = WidgetUtil.unwrapWidget(this);
        try {
            String s = XmlTextParser.clean(xmlString);
            Log.d("XML TO JSON", s);
            result = (new XmlToJsonConverter(manager.getPageListener(), manager)).convert(s);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (XmlToJsonConverter.XmlParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
