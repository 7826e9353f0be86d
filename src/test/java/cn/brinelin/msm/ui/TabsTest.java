package cn.brinelin.msm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.brinelin.msm.Pages;
import cn.brinelin.msm.android.PageView;
import cn.brinelin.msm.slidingmenu.SlidingMenu;
import cn.brinelin.msm.view.BadgeView;

/** Tabs, tab bar and sliding menu through a real page. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Test
    public void tabsSwitchPagesAndLoadRemoteTab() throws Exception {
        final byte[] news = "<imag><page><contents><content><label>Latest news</label></content></contents></page></imag>"
                .getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/news.xml", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                exchange.sendResponseHeaders(200, news.length);
                exchange.getResponseBody().write(news);
                exchange.close();
            }
        });
        server.start();
        try {
            PageView view = Pages.open("<imag><page><tabs id='tabs'>"
                    + "<tab id='home' label='Home'><contents><content><label>Front page</label></content></contents></tab>"
                    + "<tab id='news' label='News' onchange=\"changed = 'news'\" href='http://127.0.0.1:"
                    + server.getAddress().getPort() + "/news.xml'/>"
                    + "</tabs></page></imag>");
            TabGroup tabs = (TabGroup) view.getPageContext().getWidget("tabs");
            View root = view.getWindow().getDecorView();
            assertTrue(MenusTest.texts(root).containsAll(java.util.Arrays.asList("Home", "News", "Front page")));
            ViewPager pager = tabs.getFragment().getViewPager();
            tabs.getTab(1).getTabBar().performClick();
            for (int i = 0; i < 200 && !MenusTest.texts(root).contains("Latest news"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            assertEquals(1, pager.getCurrentItem());
            assertEquals("news", Pages.eval(view, "changed"));
            assertTrue(MenusTest.texts(root).contains("Latest news"));
            Pages.eval(view, "$('tabs').setCurrent(0); $('news').badge = '5'");
            assertEquals(0, pager.getCurrentItem());
            assertEquals("5", BasicWidgetsTest.find(tabs.getTab(1).getTabBar(), BadgeView.class).getText().toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void tabsAndMenuPagesAreBuiltAgainAfterTheirStateWasSaved() {
        String front = "<contents><content><label>Front page</label></content></contents>";
        for (String body : new String[] { "<tabs><tab label='Home'>" + front + "</tab></tabs>",
                "<slidingmenu><left>" + front + "</left></slidingmenu>" + front }) {
            Intent intent = Pages.intent("<imag><page>" + body + "</page></imag>");
            Bundle saved = new Bundle();
            Robolectric.buildActivity(PageView.class, intent).setup().saveInstanceState(saved).pause().stop().destroy();
            PageView view = Robolectric.buildActivity(PageView.class, intent).setup(saved).get();
            Pages.idle();
            assertTrue(MenusTest.texts(view.getWindow().getDecorView()).contains("Front page"));
        }
    }

    @Test
    public void tabBarTurnsContentsAndRunsChange() {
        PageView view = Pages.open("<imag><page><contents id='cs'><content><label>Page A</label></content>"
                + "<content><label>Page B</label></content></contents>"
                + "<footer><tabbar id='tb' controlContents='cs'><item id='a' label='A' current='true'/>"
                + "<item id='b' label='B' onchange=\"picked = 'b'\"/></tabbar></footer></page></imag>");
        Pages.idle();
        TabbarTabsModel bar = (TabbarTabsModel) view.getPageContext().getWidget("tb");
        ViewPager pager = ((PagerComponent) view.getPageContext().getWidget("cs")).getPager();
        assertTrue(bar.getTab(0).isCurrent());
        bar.getTab(1).getView().performClick();
        Pages.idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("b", Pages.eval(view, "picked"));
        assertTrue(bar.getTab(1).isCurrent());
        Pages.eval(view, "$('b').badge = '3'; $('tb').remove($('a'))");
        assertEquals("3", BasicWidgetsTest.find(bar.getTab(0).getView(), BadgeView.class).getText().toString());
        assertEquals(1, ((ViewGroup) bar.getView()).getChildCount());
    }

    @Test
    public void slidingMenuOpensLeftAndRightPanels() {
        PageView view = Pages.open("<imag><page><slidingmenu id='sm'>"
                + "<left><contents><content><label>Left menu</label></content></contents></left>"
                + "<right><contents><content><label>Right menu</label></content></contents></right>"
                + "</slidingmenu><contents><content><label>Main</label></content></contents></page></imag>");
        SlidingMenu menu = ((SlidingMenuPage) view.getPageContext().getWidget("sm")).getSlidingMenu();
        View left = menu.getChildAt(0);
        View right = menu.getChildAt(1);
        View above = menu.getChildAt(2);
        assertTrue(MenusTest.texts(left).contains("Left menu"));
        assertTrue(MenusTest.texts(right).contains("Right menu"));
        Pages.eval(view, "$('sm').open()");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(above.getTranslationX() > 0);
        assertEquals(View.VISIBLE, left.getVisibility());
        Pages.eval(view, "$('sm').close()");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0f, above.getTranslationX(), 0);
        Pages.eval(view, "$('sm').openRight()");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(above.getTranslationX() < 0);
        assertEquals(View.VISIBLE, right.getVisibility());
    }
}
