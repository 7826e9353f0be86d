package cn.brinelin.msm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.RuntimeEnvironment;

import cn.brinelin.msm.Pages;
import cn.brinelin.msm.android.PageView;

/** Page menus and the navigation menu through a real page. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    @Test
    public void optionsMenuListsItemsAndRunsClicks() {
        PageView view = Pages.open("<imag><page><menu><item label='Refresh' onclick=\"done = 'refresh'\"/>"
                + "<item label='Quit' onclick=\"done = 'quit'\"/></menu>"
                + "<contents><content><label>x</label></content></contents></page></imag>");
        RoboMenu menu = new RoboMenu(view);
        view.onCreateOptionsMenu(menu);
        assertEquals(2, menu.size());
        assertEquals("Quit", menu.getItem(1).getTitle().toString());
        assertTrue(view.onOptionsItemSelected(menu.getItem(1)));
        assertEquals("quit", Pages.eval(view, "done"));
    }

    @Test
    public void actionMenuShowsSheetAndRunsItem() {
        PageView view = Pages.open("<imag><page><contents><content>"
                + "<actionmenu id='am' title='Share' cancelTitle='Back' onclose=\"closed = true\">"
                + "<item label='Mail' onclick=\"sent = 'mail'\"/><item label='Sms' onclick=\"sent = 'sms'\"/></actionmenu>"
                + "</content></contents></page></imag>");
        Pages.eval(view, "$('am').show()");
        View decor = view.getWindow().getDecorView();
        List<String> texts = texts(decor);
        assertTrue(texts.toString(), texts.contains("Share") && texts.contains("Sms") && texts.contains("Back"));
        clickText(decor, "Sms");
        Pages.idle();
        assertEquals("sms", Pages.eval(view, "sent"));
        assertEquals(true, Pages.eval(view, "closed"));
    }

    @Test
    public void popMenuOpensListAndRunsRow() {
        PageView view = Pages.open("<imag><page><popmenu id='pm'>"
                + "<item onclick=\"row = 'edit'\"><label>Edit</label></item><item onclick=\"row = 'del'\"><label>Delete</label></item>"
                + "</popmenu><contents><content><label>x</label></content></contents></page></imag>");
        Pages.eval(view, "$('pm').open()");
        PopupWindow window = popup();
        assertTrue(window.isShowing());
        ListView list = BasicWidgetsTest.find(window.getContentView(), ListView.class);
        assertEquals(2, list.getAdapter().getCount());
        View second = list.getAdapter().getView(1, null, list);
        assertTrue(texts(second).contains("Delete"));
        list.performItemClick(second, 1, 1);
        Pages.idle();
        assertEquals("del", Pages.eval(view, "row"));
        assertFalse(window.isShowing());
    }

    @Test
    public void popupAndDropMenusOpenWithChildrenAndClose() {
        PageView view = Pages.open("<imag><page>"
                + "<popupmenu id='pu' onclose=\"pu = 'closed'\"><button onclick=\"hit = 'pu'\">Copy</button></popupmenu>"
                + "<dropmenu id='dm' onclose=\"dm = 'closed'\"><label>Filter</label></dropmenu>"
                + "<contents><content><label>x</label></content></contents></page></imag>");
        Pages.eval(view, "$('pu').open()");
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        clickText(popup.getContentView(), "Copy");
        Pages.idle();
        assertEquals("pu", Pages.eval(view, "hit"));
        Pages.eval(view, "$('pu').close()");
        assertFalse(popup.isShowing());
        assertEquals("closed", Pages.eval(view, "pu"));

        Pages.eval(view, "$('dm').open()");
        PopupWindow drop = popup();
        assertTrue(drop.isShowing());
        assertTrue(texts(drop.getContentView()).contains("Filter"));
        Pages.eval(view, "$('dm').close()");
        assertFalse(drop.isShowing());
        assertEquals("closed", Pages.eval(view, "dm"));
    }

    @Test
    public void navMenuOpensFromTitleAndRunsItem() {
        PageView view = Pages.open("<imag><page><title id='t'><center><label>Home</label></center></title>"
                + "<navmenu id='nm'><item onclick=\"went = 'news'\"><label>News</label></item>"
                + "<item onclick=\"went = 'mine'\"><label>Mine</label></item></navmenu>"
                + "<contents><content><label>x</label></content></contents></page></imag>");
        TitleBar title = (TitleBar) view.getPageContext().getWidget("t");
        title.getCenterBox().performClick();
        PopupWindow window = popup();
        assertTrue(window.isShowing());
        assertTrue(texts(window.getContentView()).containsAll(java.util.Arrays.asList("News", "Mine")));
        clickText(window.getContentView(), "Mine");
        Pages.idle();
        assertEquals("mine", Pages.eval(view, "went"));
        assertFalse(window.isShowing());
        Pages.eval(view, "$('nm').remove(0); $('nm').open()");
        assertEquals(1.0, ((Number) Pages.eval(view, "$('nm').items.length")).doubleValue(), 0);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static List<String> texts(View root) {
        List<String> found = new ArrayList<String>();
        for (TextView t : WidgetsTest.all(root, TextView.class)) {
            found.add(t.getText().toString());
        }
        return found;
    }

    /** Clicks the nearest clickable ancestor of the view showing the text. */
    static void clickText(View root, String text) {
        for (TextView t : WidgetsTest.all(root, TextView.class)) {
            if (text.equals(t.getText().toString())) {
                View v = t;
                while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + texts(root));
    }
}
