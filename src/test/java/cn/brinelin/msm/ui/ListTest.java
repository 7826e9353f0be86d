package cn.brinelin.msm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brinelin.msm.Pages;
import cn.brinelin.msm.android.PageView;

/** Lists through a real page, then the rules the list rests on. */
@RunWith(RobolectricTestRunner.class)
public class ListTest {

    @Test
    public void staticListClicksAndLoadsMore() throws Exception {
        final byte[] more = ("<list><item onclick=\"picked = 'cherry'\"><label>Cherry</label></item></list>")
                .getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/more.xml", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                exchange.sendResponseHeaders(200, more.length);
                exchange.getResponseBody().write(more);
                exchange.close();
            }
        });
        server.start();
        try {
            PageView view = Pages.open("<imag><page><contents><content>"
                    + "<list id='s' more='http://127.0.0.1:" + server.getAddress().getPort() + "/more.xml'>"
                    + "<item onclick=\"picked = 'apple'\"><label>Apple</label></item>"
                    + "<item href='index.xml'><label>Banana</label></item>"
                    + "</list></content></contents></page></imag>");
            ListComponent list = (ListComponent) view.getPageContext().getWidget("s");
            assertEquals("[Apple, Banana]", texts(list.getItemLayout()).toString());
            list.getListItems().get(0).getView().performClick();
            Pages.idle();
            assertEquals("apple", Pages.eval(view, "picked"));
            list.getListItems().get(1).getView().performClick();
            Pages.idle();
            Intent next = shadowOf(view).getNextStartedActivity();
            assertTrue(next.getStringExtra("xml").contains("欢迎使用"));

            assertEquals(View.VISIBLE, list.getMoreView().getVisibility());
            list.getMoreView().performClick();
            for (int i = 0; i < 200 && list.getListItems().size() < 3; i++) {
                Thread.sleep(20);
                Pages.idle();
            }
            assertEquals("[Apple, Banana, Cherry]", texts(list.getItemLayout()).toString());
            assertEquals(View.GONE, list.getMoreView().getVisibility());
            list.getListItems().get(2).getView().performClick();
            Pages.idle();
            assertEquals("cherry", Pages.eval(view, "picked"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void templateListFilledFromScript() {
        PageView view = Pages.open("<imag><page><contents><content id='c' ondragup=\"l.addMore({more: '',"
                + " items: [{widgets: {title: {text: 'Next'}}}]}); $('c').hideTop();\">"
                + "<list id='r' reuse='true'>"
                + "<item><label name='title'></label></item>"
                + "<item><label name='title'></label><label name='sub'></label></item>"
                + "</list></content></contents></page></imag>");
        ListComponent list = (ListComponent) view.getPageContext().getWidget("r");
        Pages.eval(view, "var l = $('r'); var d = {widgets: {title: {text: 'One'}}, onclick: \"picked = 'one'\"};"
                + "l.add(d);"
                + "l.addMore({more: '', items: [{widgets: {title: {text: 'Two'}}, href: 'index.xml'},"
                + " {template: 1, widgets: {title: {text: 'Three'}, sub: {text: '3'}}}]});");
        ListView listView = list.getListView();
        assertEquals("[One, Two, Three, 3, \u52a0\u8f7d\u66f4\u591a]", texts(listView).toString());
        clickRow(listView, 0);
        Pages.idle();
        assertEquals("one", Pages.eval(view, "picked"));
        clickRow(listView, 1);
        Pages.idle();
        assertTrue(shadowOf(view).getNextStartedActivity().getStringExtra("xml").contains("欢迎使用"));

        Pages.eval(view, "d.widgets.title.text = 'Uno'; l.notifyDataSetChanged();");
        assertEquals("Uno", texts(listView).get(0));

        Pages.eval(view, "l.update({items: [{widgets: {title: {text: 'Only'}}}]});");
        assertEquals("[Only, \u52a0\u8f7d\u66f4\u591a]", texts(listView).toString());
        assertEquals(1, ((Number) Pages.eval(view, "l.length")).intValue());
        BasicWidgetsTest.find(listView.getChildAt(listView.getChildCount() - 1), TextView.class).performClick();
        assertEquals("[Only, Next, \u52a0\u8f7d\u66f4\u591a]", texts(listView).toString());
    }

    @Test
    public void sortListGroupsRowsUnderIndexLetters() {
        PageView view = Pages.open("<imag><page><contents><content>"
                + "<list id='q' reuse='sort'><item><label name='n'></label></item></list>"
                + "</content></contents></page></imag>");
        ListComponent list = (ListComponent) view.getPageContext().getWidget("q");
        Pages.eval(view, "var l = $('q'); ['\u5f20\u4e09', 'ann', '9x', 'Li', '\u674e\u56db'].forEach(function (s) {"
                + " l.add({sortlabel: s, widgets: {n: {text: s}}}); });");
        ListView listView = list.getListView();
        assertEquals("[#, 9x, A, ann, L, \u674e\u56db, Li, Z, \u5f20\u4e09]", texts(listView).toString());
        assertEquals(Boolean.FALSE, Pages.eval(view, "l.hasMore()"));

        Pages.eval(view, "for (var c = 66; c < 90; c++) { var s = String.fromCharCode(c);"
                + " ['x', 'y', 'z'].forEach(function (t) { l.addReuseItem({sortlabel: s + t, widgets: {n: {text: s + t}}}); }); }");
        layout();
        View bar = ((ViewGroup) listView.getParent()).getChildAt(1);
        float y = bar.getHeight() * 2.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        List<String> shown = texts(listView);
        assertEquals("[C, Cx, Cy, Cz, D]", shown.subList(0, 5).toString());
    }

    @Test
    public void templateRowsAreReusedByTheirTemplate() {
        PageView view = Pages.open("<imag><page><contents><content>"
                + "<list id='r' reuse='true'>"
                + "<item><label name='title'></label></item>"
                + "<item><label name='title'></label><label name='sub'></label></item>"
                + "</list></content></contents></page></imag>");
        ListComponent list = (ListComponent) view.getPageContext().getWidget("r");
        Pages.eval(view, "var items = []; for (var i = 0; i < 60; i++) items.push(i % 3 == 0"
                + " ? {template: 1, widgets: {title: {text: 'T' + i}, sub: {text: 's' + i}}}"
                + " : {widgets: {title: {text: 'T' + i}}});"
                + " $('r').addMore({items: items}); $('r').scrollToBottom();");
        ListView listView = list.getListView();
        layout();
        List<String> shown = texts(listView);
        assertEquals("T59", shown.get(shown.size() - 1));
        for (int i = 0; i < shown.size(); i++) {
            int n = Integer.parseInt(shown.get(i).substring(1));
            if (shown.get(i).startsWith("s")) {
                assertEquals("T" + n, shown.get(i - 1));
            } else if (n % 3 == 0) {
                assertEquals("s" + n, shown.get(i + 1));
            }
        }
        assertTrue(Integer.parseInt(shown.get(0).substring(1)) > 20);
    }

    @Test
    public void staticListFoldsSubItemsAndUpdatesFromMarkup() {
        PageView view = Pages.open("<imag><page><contents><content>"
                + "<list id='s'><item collapsed='true'><label>Fruit</label>"
                + "<item><label>Pear</label></item></item></list>"
                + "</content></contents></page></imag>");
        ListComponent list = (ListComponent) view.getPageContext().getWidget("s");
        assertEquals("[Fruit]", texts(list.getItemLayout()).toString());
        list.getListItems().get(0).getView().performClick();
        Pages.idle();
        assertEquals("[Fruit, Pear]", texts(list.getItemLayout()).toString());

        Pages.eval(view, "$('s').update('<list more=\"next.xml\"><item><label>New</label></item></list>')");
        assertEquals("[New]", texts(list.getItemLayout()).toString());
        assertEquals(Boolean.TRUE, Pages.eval(view, "$('s').hasMore()"));
    }

    @Test
    public void itemAddedUnderAnItemIsListedOnce() {
        PageView view = Pages.open("<imag><page><contents><content>"
                + "<list id='s'><item id='f'><label>Fruit</label>"
                + "<item><label>Pear</label></item></item></list>"
                + "</content></contents></page></imag>");
        ListComponent list = (ListComponent) view.getPageContext().getWidget("s");
        Pages.eval(view, "$('f').addItem($C('<list-item><item><label>Kiwi</label></item></list-item>'))");
        assertEquals(3, list.getListItems().size());
        assertEquals("[Fruit, Pear, Kiwi]", texts(list.getItemLayout()).toString());
    }

    private static void clickRow(ListView listView, int row) {
        int position = row + listView.getHeaderViewsCount();
        View child = listView.getChildAt(position - listView.getFirstVisiblePosition());
        listView.performItemClick(child, position, listView.getItemIdAtPosition(position));
    }

    /** Lets the frame loop measure and lay out the page. */
    private static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static List<String> texts(View v) {
        layout();
        List<String> out = new ArrayList<String>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE || v.getHeight() == 0) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
