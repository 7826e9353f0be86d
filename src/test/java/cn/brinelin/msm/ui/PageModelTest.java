package cn.brinelin.msm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import app.diagnostic.AppHelper;
import cn.brinelin.msm.Pages;
import cn.brinelin.msm.android.PageView;
import cn.brinelin.msm.javascript.JsPage;

/** The page model through a real page in PageView. */
@RunWith(RobolectricTestRunner.class)
public class PageModelTest {

    @After
    public void offline() {
        AppConfig.offlineMode = false;
    }

    @Test
    public void renderedPageHasOptionsMenuAndBackRunsOnback() {
        PageView view = Pages.open("<imag><page onback='backs++'><menu>"
                + "<item label='Refresh' onclick=\"picked = 'r'\"/><item label='Quit'/></menu>"
                + "<contents><content><label>x</label></content></contents></page>"
                + "<script>var backs = 0, picked = '';</script></imag>");
        Menu menu = new RoboMenu(view);
        view.onCreateOptionsMenu(menu);
        assertEquals(2, menu.size());
        assertEquals("Refresh", menu.getItem(0).getTitle().toString());
        assertTrue(shadowOf(view).clickMenuItem(0));
        assertEquals("r", Pages.eval(view, "picked"));
        view.onBackPressed();
        assertEquals(1.0, num(Pages.eval(view, "backs")), 0);
    }

    @Test
    public void pageDocumentRunsScriptsInOrderWithIncludes() throws Exception {
        write("lib.js", "var fromLib = 'lib';");
        PageView view = Pages.open("<imag><page include='lib.js' onload=\"loaded = seen\">"
                + "<contents><content><label id='l'>a</label></content></contents></page>"
                + "<script>var seen = [fromLib, $('l').text];</script>"
                + "<script>seen.push('second');</script></imag>");
        assertEquals("lib,a,second", Pages.eval(view, "loaded.join(',')"));
        assertSame(view.getPageContext().getViewBuilder(), Pages.eval(view, "$page"));
    }

    @Test
    public void titleHeaderAndFooterBars() {
        PageView view = Pages.open("<imag><page><title id='bar'><left><label id='l'>L</label></left>"
                + "<center><label id='t'>Caption</label></center><right><button id='r'>Ok</button></right></title>"
                + "<header><label id='h'>Head</label></header><footer><button id='f'>Foot</button></footer>"
                + "<contents><content><label>body</label></content></contents></page></imag>");
        AppUi page = view.getPageContext();
        WebPage body = page.getViewBuilder();
        TitleBar title = body.getTopView();
        assertTrue(isInside(page.getWidget("t").getView(), title.getCenterBox()));
        assertTrue(isInside(page.getWidget("l").getView(), title.getView()));
        assertTrue(isInside(page.getWidget("h").getView(), body.getBottomView().getView()));
        assertTrue(isInside(page.getWidget("f").getView(), body.getBottomBar().getView()));
        assertTrue(isInside(title.getView(), view.getWindow().getDecorView()));
        Pages.eval(view, "$('bar').addLeft($C('button', {id: 'back', type: 'back', text: 'Back'}));"
                + "$('bar').removeRight($('r'))");
        assertNull(page.getWidget("r").getView().getParent());
        Button back = BasicWidgetsTest.find(page.getWidget("back").getView(), Button.class);
        assertTrue(isInside(back, title.getView()));
        back.performClick();
        Pages.idle();
        assertTrue(view.isFinishing());
    }

    @Test
    public void contentsSwipePagesAndPullToRefresh() {
        PageView view = Pages.open("<imag><page><contents id='cs'>"
                + "<content id='one' draggable='true' ondragdown=\"pulled = 'down'\" onswipeleft=\"swiped = 'left'\"><label id='a'>A</label></content>"
                + "<content id='two' scroll='false'><label id='b'>B</label></content></contents></page></imag>");
        AppUi page = view.getPageContext();
        PagerComponent contents = (PagerComponent) page.getWidget("cs");
        assertSame(contents, page.getViewBuilder().getFooterView());
        assertEquals(2, contents.getPages().size());
        assertEquals(2, contents.getPager().getAdapter().getCount());
        Pages.eval(view, "$('cs').showContent('two')");
        assertEquals(1, contents.getPager().getCurrentItem());
        RefreshScrollComponent one = (RefreshScrollComponent) page.getWidget("one");
        assertTrue(isInside(page.getWidget("a").getView(), one.getView()));
        View pull = one.getView();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60},
                {MotionEvent.ACTION_MOVE, 700}, {MotionEvent.ACTION_UP, 700}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
        assertEquals("down", Pages.eval(view, "pulled"));
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 20}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, e[1] == 300 ? 0 : 300 - e[1], e[0], e[1], 100, 0));
        }
        assertEquals("left", Pages.eval(view, "swiped"));
        assertEquals("true", Pages.eval(view, "$('one').draggable"));
    }

    @Test
    public void contentAndListScrollAsAskedAndBottomRunsAfterAFling() {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            rows.append("<label style='height:80'>row ").append(i).append("</label>");
        }
        PageView view = Pages.open("<imag><page><contents><content id='c' onscrollbottom='bottom = 1'>" + rows
                + "<list id='s'><item><label>A</label></item></list></content></contents></page><script>bottom = 0</script></imag>");
        ScrollView scroll = ((RefreshScrollComponent) view.getPageContext().getWidget("c")).getScrollView();
        int end = scroll.getChildAt(0).getHeight() - scroll.getHeight();
        Pages.eval(view, "$('s').scrollToBottom()");
        assertEquals(end, scroll.getScrollY());
        Pages.eval(view, "$('c').scrollToTop()");
        assertEquals(0, scroll.getScrollY());
        Pages.eval(view, "$('c').scrollToBottom()");
        assertEquals(end, scroll.getScrollY());
        Pages.eval(view, "$('s').scrollToTop()");
        assertEquals(0, scroll.getScrollY());

        // a fling after the finger lifts moves the view once a frame until it reaches the bottom
        scroll.scrollTo(0, 100);
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        for (int frame = 1; 100 + 50 * (frame - 1) < end; frame++) {
            scroll.postDelayed(new ScrollToRunnable(scroll, Math.min(end, 100 + 50 * frame)), 16 * frame);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1.0, num(Pages.eval(view, "bottom")), 0);
    }

    /** One frame of a fling. */
    static class ScrollToRunnable implements Runnable {
        final View view;
        final int y;

        ScrollToRunnable(View view, int y) {
            this.view = view;
            this.y = y;
        }

        @Override
        public void run() {
            view.scrollTo(0, y);
        }
    }

    @Test
    public void bareContentElementsGetAPager() {
        PageView view = Pages.open("<imag><page><content id='p1'><label>1</label></content>"
                + "<content id='p2'/></page></imag>");
        PagerComponent contents = view.getPageContext().getViewBuilder().getFooterView();
        assertEquals(2, contents.getPager().getAdapter().getCount());
        assertSame(view.getPageContext().getWidget("p2"), contents.getPage(1));
    }

    @Test
    public void relativeOverlayShowsUnderItsAnchor() {
        PageView view = Pages.open("<imag><page><contents><content><label id='a'>anchor</label>"
                + "<label id='tip' relative='a' position='bottom'>tip</label></content></contents></page></imag>");
        View anchor = view.getPageContext().getWidget("a").getView();
        View tip = view.getPageContext().getWidget("tip").getView();
        assertSame(view.findViewById(android.R.id.content), tip.getParent());
        int[] at = new int[2], tipAt = new int[2];
        anchor.getLocationInWindow(at);
        tip.getLocationInWindow(tipAt);
        assertEquals(at[1] + anchor.getHeight(), tipAt[1]);
    }

    @Test
    public void layoutTagsRowContainerRulesAndScreens() {
        PageView view = Pages.open("<imag><page><contents><content>"
                + "<row id='row'><label id='r1'>1</label><label id='r2'>2</label></row>"
                + "<hr id='hr'/><container id='box'><label id='c1'>c</label><label id='c2'>d</label></container><vr id='vr'/>"
                + "<screens id='ss'><screen id='s1'><label id='x1'>x</label></screen><screen id='s2'/></screens>"
                + "</content></contents></page></imag>");
        AppUi page = view.getPageContext();
        View row = page.getWidget("row").getView();
        assertTrue(isInside(page.getWidget("r1").getView(), row));
        assertTrue(isInside(page.getWidget("r2").getView(), row));
        assertNotNull(page.getWidget("hr").getView().getParent());
        assertNotNull(page.getWidget("vr").getView().getParent());
        View content = view.findViewById(android.R.id.content);
        assertTrue(isInside(page.getWidget("c1").getView(), content) && isInside(page.getWidget("c2").getView(), content));
        assertTrue(isInside(page.getWidget("x1").getView(), page.getWidget("s1").getView()));
        assertTrue(isInside(page.getWidget("s1").getView(), page.getWidget("ss").getView()));
        assertTrue(isInside(page.getWidget("s2").getView(), page.getWidget("ss").getView()));
    }

    @Test
    public void globalHelpers() {
        PageView view = Pages.open("<imag><page><contents><content><label id='l' name='nm'>a</label>"
                + "</content></contents></page></imag>");
        assertEquals("a", Pages.eval(view, "$('l').text"));
        assertEquals("b", Pages.eval(view, "$C('label', {text: 'b'}).text"));
        Pages.eval(view, "hint('toast')");
        assertEquals("toast", ShadowToast.getTextOfLatestToast());
        Pages.eval(view, "confirm('Sure?', function() { said = 'yes' })");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pages.idle();
        assertEquals("yes", Pages.eval(view, "said"));
        Pages.eval(view, "log('logged')");
        assertEquals("logged", ShadowLog.getLogsForTag("[JsPage]").get(0).msg);
        assertEquals("v", Pages.eval(view, "$util.xmlToJson('<a><b>v</b></a>').a.b"));
        assertEquals("a", Pages.eval(view, "UI.get('l').text"));
        answer("Head", DialogInterface.BUTTON_POSITIVE);
        Pages.eval(view, "alert('Head|Body'); var afterAlert = true");
        assertEquals("Body", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals(Boolean.TRUE, Pages.eval(view, "afterAlert"));
    }

    @Test
    public void openLocalPageAndClose() throws Exception {
        write("next.xml", "<imag><page><contents><content><label id='n'>Next</label></content></contents></page>"
                + "<script>var k = $param.k;</script></imag>");
        PageView view = Pages.open("<imag><page><contents><content/></contents></page></imag>");
        Pages.eval(view, "$page.open('file://next.xml?k=v')");
        Intent next = shadowOf(view).getNextStartedActivity();
        assertEquals(PageView.class.getName(), next.getComponent().getClassName());
        PageView nextView = Robolectric.buildActivity(PageView.class, next).setup().get();
        Pages.idle();
        assertEquals("Next", ((TextView) BasicWidgetsTest.find(nextView.getPageContext().getWidget("n").getView(),
                TextView.class)).getText().toString());
        assertEquals("v", Pages.eval(nextView, "k"));
        assertEquals("k=v", Pages.eval(nextView, "$page.parameters().join()"));
        Pages.eval(nextView, "$page.close()");
        assertTrue(nextView.isFinishing());
        Pages.eval(view, "$page.open('http://127.0.0.1/x', '_browser')");
        Intent browser = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1/x", browser.getDataString());
    }

    @Test
    public void timersWaitingPickersAndMenuUpdate() throws Exception {
        PageView view = Pages.open("<imag><page><menu><item label='First'/></menu><contents><content/></contents>"
                + "</page><script>var ticks = 0, once = 0;</script></imag>");
        Pages.eval(view, "var t = $page.setTimeout(function() { once++ }, 10);"
                + "var i = $page.setInterval(function() { ticks++ }, 100);"
                + "var c = $page.setTimeout(function() { once += 10 }, 50); $page.clearTimeout(c)");
        for (int n = 0; n < 300 && num(Pages.eval(view, "once")) == 0; n++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        Pages.idle();
        assertEquals(1.0, num(Pages.eval(view, "once")), 0);
        assertFalse(Pages.threadStaysIn(TimeoutTask.class.getName()));
        assertEquals(1.0, num(Pages.eval(view, "ticks")), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(3.0, num(Pages.eval(view, "ticks")), 0);
        Pages.eval(view, "$page.clearInterval(i)");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3.0, num(Pages.eval(view, "ticks")), 0);

        Pages.eval(view, "var w = $page.waiting('Wait')");
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        Pages.eval(view, "w.close()");
        assertFalse(waiting.isShowing());

        Pages.eval(view, "$page.datePicker({format: 'yyyy/MM/dd', complete: function(d) { day = d }})");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2020, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pages.idle();
        assertEquals("2020/01/15", Pages.eval(view, "day"));

        Menu menu = new RoboMenu(view);
        view.onCreateOptionsMenu(menu);
        Pages.eval(view, "$page.menu.add(new MenuItem({label: 'Late', onclick: 'late = 1'})); $page.updateMenu()");
        view.onPrepareOptionsMenu(menu);
        assertEquals(2, menu.size());
        assertEquals("Late", menu.getItem(1).getTitle().toString());
        view.onOptionsItemSelected(menu.getItem(1));
        assertEquals(1.0, num(Pages.eval(view, "late")), 0);
    }

    @Test
    public void webViewLoadsSrcAndRunsScriptBothWays() {
        PageView view = Pages.open("<imag><page><contents><content>"
                + "<web id='w' src='http://127.0.0.1:9/page.html'/></content></contents></page></imag>");
        FragmentHost web = (FragmentHost) view.getPageContext().getWidget("w");
        WebView webView = web.getWebView();
        assertEquals("http://127.0.0.1:9/page.html", shadowOf(webView).getLastLoadedUrl());
        // other web content gets no page object; the app's own local pages do
        assertNull(shadowOf(webView).getJavascriptInterface("imag"));
        Pages.eval(view, "$('w').src = 'local.html'");
        assertSame(view.getPageContext(), shadowOf(webView).getJavascriptInterface("imag"));
        Pages.eval(view, "$('w').exec('go()')");
        assertEquals("javascript:go()", shadowOf(webView).getLastLoadedUrl());
        ((JsPage) view.getPageContext()).exec("fromWeb = 'called'");
        Pages.idle();
        assertEquals("called", Pages.eval(view, "fromWeb"));
    }

    @Test
    public void unknownTagsAndScriptErrors() {
        AppConfig.offlineMode = true;
        PageView view = Pages.open("<imag><page><contents><content><nosuchtag id='z'/><label id='ok'>fine</label>"
                + "</content></contents></page><script>undefinedCall();</script><script>var after = 1;</script></imag>");
        AppUi page = view.getPageContext();
        assertNull(page.getWidget("z"));
        assertNotNull(page.getWidget("ok"));
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("JS脚本错误", shadowOf(error).getTitle().toString());
        assertEquals(1.0, num(Pages.eval(view, "after")), 0);
    }

    @Test
    public void blockingConfirmReturnsTheAnswer() {
        PageView view = Pages.open("<imag><page><contents><content/></contents></page></imag>");
        answer("提示", DialogInterface.BUTTON_POSITIVE);
        assertEquals(Boolean.TRUE, Pages.eval(view, "confirm('Sure?')"));
    }

    @Test
    public void badXmlShowsFormatError() {
        answer("页面XML格式错误", DialogInterface.BUTTON_POSITIVE);
        PageView view = Pages.open("<imag><page><contents></page></imag>");
        assertEquals("页面XML格式错误", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        assertNull(view.getPageContext().getViewBuilder());
    }

    /**
     * Presses a button of the dialog with the title once it shows, as the user would. alert, confirm
     * and the format-error dialog wait for the answer in a nested message loop which the answer ends
     * by an exception; Robolectric's paused main looper parks on that exception, so once it has, the
     * main looper is put back to its start state and the waiting call returns as on a device.
     */
    private static void answer(final String title, final int button) {
        final Thread main = Thread.currentThread();
        final Handler handler = new Handler(Looper.getMainLooper());
        final AtomicBoolean pressed = new AtomicBoolean();
        final Runnable click = new Runnable() {
            @Override
            public void run() {
                Dialog d = ShadowDialog.getLatestDialog();
                if (!pressed.get() && d instanceof AlertDialog && d.isShowing()
                        && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                    pressed.set(true);
                    ((AlertDialog) d).getButton(button).performClick();
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                for (int i = 0; i < 500 && !pressed.get(); i++) {
                    handler.post(click);
                    pause();
                }
                if (!pressed.get()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            throw new IllegalStateException("no dialog " + title);
                        }
                    });
                }
                for (int i = 0; i < 500 && !parked(main); i++) {
                    pause();
                }
                if (!parked(main)) {
                    return;
                }
                try {
                    Method reset = ShadowPausedLooper.class.getDeclaredMethod("resetLooperToInitialState");
                    reset.setAccessible(true);
                    reset.invoke(Shadow.extract(Looper.getMainLooper()));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }.start();
    }

    private static boolean parked(Thread thread) {
        for (StackTraceElement e : thread.getStackTrace()) {
            if ("crashed".equals(e.getMethodName())) {
                return true;
            }
        }
        return false;
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static double num(Object o) {
        return ((Number) o).doubleValue();
    }

    private static void write(String name, String text) throws Exception {
        File dir = new File(AppHelper.getResDir(RuntimeEnvironment.getApplication()));
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    static boolean isInside(View v, View root) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == root) {
                return true;
            }
        }
        return false;
    }
}
