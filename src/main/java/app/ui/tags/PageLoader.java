/*
 * Loads a page from its XML text. loadPage parses the text; on a parse error it shows a dialog and
 * does nothing more. Otherwise it runs five steps in order: set up the script scope, expose the
 * globals and parameters, build the widget tree, evaluate every script element, then build and
 * attach the components marked relative. Scripts therefore run only after the page widgets and the
 * globals are in place, and relative views are built last.
 */
package app.ui.tags;

import app.diagnostic.ChildBuilderFactory;
import app.diagnostic.ErrorDialogs;
import app.diagnostic.XmlTextParser;
import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.application.MSMApplication;
import cn.brinelin.msm.javascript.JsAccelerometer;
import cn.brinelin.msm.javascript.JsCompass;
import cn.brinelin.msm.javascript.JsContactAddress;
import cn.brinelin.msm.javascript.JsContactField;
import cn.brinelin.msm.javascript.JsContactFindOptions;
import cn.brinelin.msm.javascript.JsContactName;
import cn.brinelin.msm.javascript.JsContactOrganization;
import cn.brinelin.msm.javascript.JsContacts;
import cn.brinelin.msm.javascript.JsHttp;
import cn.brinelin.msm.javascript.JsPage;
import cn.brinelin.msm.javascript.JsPhone;
import cn.brinelin.msm.javascript.JsService;
import cn.brinelin.msm.javascript.JsUI;
import cn.brinelin.msm.javascript.JsUtil;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ViewComponent;
import xml.XmlDocument;
import xml.XmlElement;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Scriptable;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

/**
 * 加载JSX页面脚本
 */
public class PageLoader {
    public void loadPage(AppUi appUi, String pageXml) throws Exception {
        XmlDocument xml = null;
        {
            try {
                xml = XmlTextParser.parse(pageXml);
            } catch (Exception ex) {
                // The parse error is reported and swallowed: xml stays null, no later step runs,
                // and loadPage returns normally.
                ErrorDialogs.showPageXmlFormatError(appUi, ex, pageXml);
            }

            if (xml != null) {
                ScriptableObject scope = createScope(appUi);
                exposeGlobals(scope, appUi);
                buildUi(appUi, xml);
                runScripts(appUi, xml);
                initRelativeViews(appUi, xml);
            }
        }
    }

    private ScriptableObject createScope(AppUi appUi) {
        ScriptableObject scope = appUi.getPageListener().initStandardObjects(appUi, false);
        // Eight global functions are bound to static methods of JsPage. The attribute value 2 is
        // Rhino's DONTENUM, so the functions do not appear when a script enumerates the scope.
        scope.defineFunctionProperties(new String[] { "$", "$C", "alert", "confirm", "hint", "exit", "quit", "log" }, JsPage.class, 2);
        // Scripts can reach the AppUi itself through $imag.
        scope.put("$imag", scope, appUi);
        return scope;
    }

    /**
     * 创建全局对象
     */
    private void exposeGlobals(ScriptableObject pluginscope, AppUi appUi) {
        WidgetUtil.attachWidget(appUi, JsHttp.class, "Http", "$http");
        WidgetUtil.attachWidget(appUi, JsPhone.class, "Phone", "$phone");
        WidgetUtil.attachWidget(appUi, JsService.class, "Service", "$service");
        WidgetUtil.attachWidget(appUi, JsContacts.class, "Contacts", "$contacts");
        WidgetUtil.attachWidget(appUi, JsUtil.class, "Util", "$util");
        WidgetUtil.attachWidget(appUi, JsAccelerometer.class, "Accelerometer", "$accelerometer");
        WidgetUtil.attachWidget(appUi, JsCompass.class, "Compass", "$compass");
        WidgetUtil.attachWidget(appUi, JsUI.class, "UI", "UI");

        // $param starts as an array of length 10. Application preferences are copied in first and
        // the parent page's query parameters second, so a query parameter overrides a preference
        // with the same key. Example: preference user=a and query user=b give $param.user equal to
        // b.
        Scriptable args = appUi.getPageListener().newArray(appUi, 10);
        appUi.put("$param", appUi, args);

        ///// 从Application中取出参数 /////

        for (Map.Entry<String, ?> entry : ((MSMApplication) appUi.getContext().getApplicationContext()).getPrefs().getAll().entrySet()) {
            ScriptableObject.putProperty(args, entry.getKey(), entry.getValue());
        }

        ///// 将param参数放入上下文 /////

        if (appUi.getParentPage() != null) {
            Map<String, String> params = appUi.getParentPage().getQueryParams();
            for (Map.Entry<String, String> item : params.entrySet()) {
                ScriptableObject.putProperty(args, item.getKey(), item.getValue());
            }
        }

        try {
            // The contact helper classes are registered on appUi with sealed set to true. Each of
            // the three reflective exceptions is printed and loading continues, but a failure
            // stops the classes after it from being defined.
            ScriptableObject.defineClass(appUi, JsContactAddress.class, true);
            ScriptableObject.defineClass(appUi, JsContactField.class, true);
            ScriptableObject.defineClass(appUi, JsContactFindOptions.class, true);
            ScriptableObject.defineClass(appUi, JsContactName.class, true);
            ScriptableObject.defineClass(appUi, JsContactOrganization.class, true);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private void buildUi(AppUi appUi, XmlDocument xml) throws Exception {
        new PageBuilder().buildPage(appUi, xml);
    }

    private void runScripts(AppUi appUi, XmlDocument xml) throws Exception {
        List<XmlElement> list = (List<XmlElement>) xml.selectNodes("//script");
        for (int i = 0; i < list.size(); i++) {
            String script = list.get(i).getText();
            try {
                appUi.getPageListener().evaluateString(appUi, script, "script", 1, null);
            } catch (Exception ex) {
                ErrorDialogs.showJsError(appUi, ex);
            }
        }
    }

    private void initRelativeViews(AppUi appUi, XmlDocument xml) throws Exception {
        // Fullscreen is switched on before any relative component is built.
        appUi.setFullscreen(true);
        List<XmlElement> list = (List<XmlElement>) xml.selectNodes("//*[@relative]"); // 其它组件，如果带有relative属性，则认为是Relative组件
        for (XmlElement tag : list) {
            // Each matching element is built with a null parent; a result that is not a
            // ViewComponent is discarded.
            UiComponent component = ChildBuilderFactory.create(appUi, null, tag);
            // Each view component gets its own task posted to the main looper, so it is attached
            // later on the main thread rather than inside loadPage.
            if (component instanceof ViewComponent) {
                // posted: the host's setContentView empties the content frame
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new RelativeViewAttachRunnable((ViewComponent) component));
            }
        }
    }
}
