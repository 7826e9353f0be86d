package cn.brinelin.msm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.brinelin.msm.Pages;
import cn.brinelin.msm.android.PageView;

/** Form with validation and submit, and the form fields, through a real page. */
@RunWith(RobolectricTestRunner.class)
public class FormTest {

    @Test
    public void failingRuleStopsSubmitThenFormPosts() throws Exception {
        final String[] body = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/save", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                body[0] = read(exchange.getRequestBody());
                byte[] out = "saved".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, out.length);
                exchange.getResponseBody().write(out);
                exchange.close();
            }
        });
        server.start();
        try {
            PageView view = Pages.open("<imag><page><contents><content>"
                    + "<form id='f' action='http://127.0.0.1:" + server.getAddress().getPort() + "/save'>"
                    + "<input id='u' name='user' type='text'/>"
                    + "<validation inputName='user'><presence errorMessage='Name needed'/>"
                    + "<length min='3' lowErrorMessage='Too short'/></validation>"
                    + "</form></content></contents></page></imag>");
            Pages.eval(view, "$('f').submit(function(r){ ok = r }, function(e){ err = e })");
            assertEquals("Name needed", ShadowToast.getTextOfLatestToast());
            Pages.eval(view, "$('u').value = 'ab'; $('f').submit(function(r){ ok = r }, function(e){ err = e })");
            assertEquals("Too short", ShadowToast.getTextOfLatestToast());
            assertNull(body[0]);
            Pages.eval(view, "$('u').value = 'ann'; $('f').submit(function(r){ ok = r }, function(e){ err = e })");
            for (int i = 0; i < 200 && !"saved".equals(Pages.eval(view, "typeof ok == 'undefined' ? null : ok")); i++) {
                Thread.sleep(20);
                Pages.idle();
            }
            assertEquals("saved", Pages.eval(view, "ok"));
            assertEquals("user=ann", body[0]);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void fieldsReadBackThroughSerializeAndValues() {
        PageView view = Pages.open("<imag><page><contents><content><form id='f' action='x.do'>"
                + "<input name='t' type='text' value='a b'/><input name='p' type='password' value='pw'/>"
                + "<input name='h' type='hidden' value='hid'/><input name='n' type='number' value='42'/>"
                + "<input name='e' type='email' value='a@b.cn'/>"
                + "<textarea id='ta' name='ta'>long text</textarea>"
                + "<select id='s' name='s'><option value='1'>One</option><option value='2' selected='true'>Two</option></select>"
                + "<checkbox id='c' name='c' value='yes' checked='true'/>"
                + "<radio id='r1' name='r' value='r1'>R1</radio><radio id='r2' name='r' value='r2' checked='true'>R2</radio>"
                + "<radios id='g' name='g'><radio value='x'>X</radio><radio value='y' checked='true'>Y</radio></radios>"
                + "</form></content></contents></page></imag>");
        assertEquals("t=a+b&p=pw&h=hid&n=42&e=a%40b.cn&ta=long+text&s=2&c=yes&r=r2&g=y",
                Pages.eval(view, "$('f').serialize()"));
        SelectView select = (SelectView) view.getPageContext().getWidget("s");
        assertEquals("Two", BasicWidgetsTest.find(select.getView(), android.widget.TextView.class).getText().toString());
        Pages.eval(view, "$('c').checked = false; $('s').selectedIndex = 0; $('g').checkedIndex = 0;"
                + " $('r1').checked = true; $('ta').value = 'new'");
        assertEquals("One", BasicWidgetsTest.find(select.getView(), android.widget.TextView.class).getText().toString());
        assertEquals("a b,pw,hid,42,a@b.cn,new,1,r1,x",
                Pages.eval(view, "var v = $('f').values(), a = []; for (var i = 0; i < v.length; i++) a.push(v[i]); a.join()"));
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
