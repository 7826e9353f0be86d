package cn.brinelin.msm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.brinelin.msm.Pages;
import cn.brinelin.msm.android.PageView;
import cn.brinelin.msm.view.BadgeView;
import cn.brinelin.msm.view.CalendarEventView;
import cn.brinelin.msm.view.DateWidgetDayCell;
import cn.brinelin.msm.view.imageswitcher.ZoomableImageView;

/** Grid, progress, sign clock, face picker and multiple view through a real page. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void gridLaysOutRowsClicksAndRemovesItems() {
        PageView view = Pages.open("<imag><page><contents><content><grid id='g' cols='2'>"
                + "<item id='a' onclick=\"hit = 'a'\" badge='2'><label>A</label></item>"
                + "<item id='b'><label>B</label></item><item id='c'><label>C</label></item>"
                + "</grid></content></contents></page></imag>");
        GridBase grid = (GridBase) view.getPageContext().getWidget("g");
        ViewGroup table = (ViewGroup) grid.getContent();
        assertEquals(2, table.getChildCount());
        assertEquals("2", BasicWidgetsTest.find(grid.getItems().get(0).getView(), BadgeView.class).getText().toString());
        grid.getItems().get(0).getView().performClick();
        Pages.idle();
        assertEquals("a", Pages.eval(view, "hit"));
        Pages.eval(view, "$('g').remove($('b')); $('g').remove($('c'))");
        assertEquals(1, table.getChildCount());
        assertEquals(1.0, ((Number) Pages.eval(view, "$('g').items.length")).doubleValue(), 0);
    }

    @Test
    public void progressShowsPercentSetFromScript() {
        PageView view = Pages.open("<imag><page><contents><content>"
                + "<progress id='p' type='horizontal' percent='42'/></content></contents></page></imag>");
        View bar = view.getPageContext().getWidget("p").getView();
        assertTrue(drawnTexts(bar).contains("42%"));
        Pages.eval(view, "$('p').percent = 75");
        assertTrue(drawnTexts(bar).contains("75%"));
        assertEquals(75.0, ((Number) Pages.eval(view, "$('p').percent")).doubleValue(), 0);
    }

    @Test
    public void signClockShowsTipsAndRunsClick() {
        PageView view = Pages.open("<imag><page><contents><content>"
                + "<signclock id='s' startTime='00:00' endTime='23:59' topTip='Sign in' bottomTip='09:00'"
                + " onClick=\"signed = true\"/></content></contents></page></imag>");
        View face = view.getPageContext().getWidget("s").getView();
        assertTrue(drawnTexts(face).contains("Sign in"));
        Pages.eval(view, "$('s').topTip = 'Sign out'");
        List<String> texts = drawnTexts(face);
        assertTrue(texts.contains("Sign out"));
        assertTrue(texts.contains("09:00"));
        face.performClick();
        Pages.idle();
        assertEquals(true, Pages.eval(view, "signed"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void facePickerShowsBundledFacesAndInsertsOne() throws Exception {
        PageView view = Pages.open("<imag><page><contents><content><input id='in' type='text'/>"
                + "<faceview id='fv'/></content></contents></page></imag>");
        Pages.eval(view, "$('fv').input = $('in')");
        ViewPager pager = (ViewPager) view.getPageContext().getWidget("fv").getView();
        GridView grid = BasicWidgetsTest.find(pager, GridView.class);
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int i = 0; i < 17; i++) {
            Bitmap face = ((android.graphics.drawable.BitmapDrawable) BasicWidgetsTest.find(
                    grid.getAdapter().getView(i, null, grid), ImageView.class).getDrawable()).getBitmap();
            colours.add(face.getPixel(face.getWidth() / 2, face.getHeight() / 2));
        }
        assertEquals(17, colours.size());
        grid.performItemClick(null, 0, 0);
        Spanned text = (Spanned) BasicWidgetsTest.find(view.getPageContext().getWidget("in").getView(),
                android.widget.EditText.class).getText();
        assertEquals("[微笑]", text.toString());
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
    }

    @Test
    public void multipleViewAddsItemsAndConfirms() {
        PageView view = Pages.open("<imag><page><contents><content>"
                + "<multipleview id='m' text='OK' badge='1' onclick=\"done = $('m').widgets().length\"/>"
                + "</content></contents></page></imag>");
        Pages.eval(view, "$('m').add($C('<multipleview-item><item><label>Ann</label></item></multipleview-item>'));"
                + "$('m').add($C('<multipleview-item><item><label>Bob</label></item></multipleview-item>'));"
                + "$('m').badge = 2");
        View root = view.getPageContext().getWidget("m").getView();
        Button ok = BasicWidgetsTest.find(root, Button.class);
        assertEquals("OK", ok.getText().toString());
        assertEquals("2", BasicWidgetsTest.find(root, BadgeView.class).getText().toString());
        ok.performClick();
        Pages.idle();
        assertEquals(2.0, ((Number) Pages.eval(view, "done")).doubleValue(), 0);
        Pages.eval(view, "$('m').remove($('m').widgets()[0])");
        assertEquals(1.0, ((Number) Pages.eval(view, "$('m').widgets().length")).doubleValue(), 0);
    }

    @Test
    public void calendarSelectsDayMarksAndPagesMonths() {
        PageView view = Pages.open("<imag><page><contents><content><calendar id='c' date='2024-05-10'"
                + " onselect='picked = this.value' onmonthchange='shown = this.month'/>"
                + "</content></contents></page></imag>");
        CalendarWidget calendar = (CalendarWidget) view.getPageContext().getWidget("c");
        assertEquals(" 2024年5月 ", calendar.title.getText().toString());
        DateWidgetDayCell day15 = cell(calendar, 2024, 4, 15);
        assertTrue(drawnTexts(day15).contains("15"));
        List<DateWidgetDayCell> cells = all(calendar.gridView, DateWidgetDayCell.class);
        assertEquals(42, cells.size());
        for (int row = 0; row < 6; row++) {
            assertTrue("row " + row, centred(cells.get(row * 7 + 2)));
        }
        day15.performClick();
        Pages.idle();
        assertEquals("2024-05-15", Pages.eval(view, "picked"));
        assertTrue(day15.isSelected());
        DateWidgetDayCell day20 = cell(calendar, 2024, 4, 20);
        assertEquals(0, drawnCircles(day20));
        Pages.eval(view, "$('c').mark('2024-05-20,2024-05-21')");
        assertEquals(1, drawnCircles(day20));
        calendar.nextButton.performClick();
        Pages.idle();
        assertEquals(" 2024年6月 ", calendar.title.getText().toString());
        assertEquals("2024-6", Pages.eval(view, "shown"));
    }

    @Test
    public void scheduleShowsDayEventsAndSteps() {
        PageView view = Pages.open("<imag><page><contents><content><schedule id='s' date='2024-05-10' onclick='back = this.date'>"
                + "<item title='Standup' startTime='9:00' endTime='9:30'/>"
                + "<item title='Holiday' isAllDay='true' onClick=\"hit = 'holiday'\"/>"
                + "</schedule></content></contents></page></imag>");
        ScheduleWidget schedule = (ScheduleWidget) view.getPageContext().getWidget("s");
        drawnTexts(schedule.getView());
        assertEquals("2024-05-10", schedule.titleText.getText().toString());
        assertEquals("星期五", schedule.weekText.getText().toString());
        List<String> titles = new ArrayList<String>();
        for (CalendarEventView event : all(schedule.getView(), CalendarEventView.class)) {
            titles.add(event.getEvent().getTitle());
        }
        assertEquals("[Holiday, Standup]", titles.toString());
        all(schedule.getView(), CalendarEventView.class).get(0).performClick();
        Pages.idle();
        assertEquals("holiday", Pages.eval(view, "hit"));
        BasicWidgetsTest.find(schedule.getView(), Button.class).performClick();
        Pages.idle();
        assertEquals("2024-05-09", Pages.eval(view, "back"));
        assertEquals("星期四", schedule.weekText.getText().toString());
    }

    @Test
    public void slideImagesShowCaptionsAutoplayAndGrowFromScript() {
        PageView view = Pages.open("<imag><page><contents><content><slideimage id='si' autoplay='true' period='2'>"
                + "<item src='a.png' alt='First' onclick=\"shown = 'a'\"/><item src='b.png' alt='Second'/>"
                + "</slideimage></content></contents></page></imag>");
        DetailsPanel panel = (DetailsPanel) view.getPageContext().getWidget("si");
        assertEquals("First", caption(panel));
        assertEquals(2, ((ViewGroup) ((ViewGroup) panel.getView()).getChildAt(1)).getChildCount());
        BasicWidgetsTest.find(slide(panel), ImageView.class).performClick();
        Pages.idle();
        assertEquals("a", Pages.eval(view, "shown"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Second", caption(panel));
        Pages.eval(view, "$('si').add($C('<slideimage-item><item src=\"c.png\" alt=\"Third\"/></slideimage-item>'))");
        assertEquals(3.0, ((Number) Pages.eval(view, "$('si').items.length")).doubleValue(), 0);
        assertEquals(3, ((ViewGroup) ((ViewGroup) panel.getView()).getChildAt(1)).getChildCount());
    }

    @Test
    public void mediaGalleryAndAnimationLoadImagesFromServer() throws Exception {
        final byte[] png = png();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                exchange.sendResponseHeaders(200, png.length);
                exchange.getResponseBody().write(png);
                exchange.close();
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            PageView view = Pages.open("<imag><page><contents><content>"
                    + "<media id='g' type='gallery'><item src='" + base + "a.png'/><item src='" + base + "b.png'/></media>"
                    + "<media id='m' type='animate' duration='200'><item src='" + base + "c.png'/><item src='" + base + "d.png'/></media>"
                    + "</content></contents></page></imag>");
            ImageSwitcherView gallery = (ImageSwitcherView) view.getPageContext().getWidget("g");
            ImageFramesView frames = (ImageFramesView) view.getPageContext().getWidget("m");
            for (int i = 0; i < 200 && (all(gallery.switcher, ZoomableImageView.class).isEmpty()
                    || !(frames.imageView.getDrawable() instanceof AnimationDrawable)); i++) {
                Thread.sleep(20);
                Pages.idle();
            }
            assertEquals(1, all(gallery.switcher, ZoomableImageView.class).size());
            gallery.switcher.showNext();
            for (int i = 0; i < 200 && all(gallery.switcher, ZoomableImageView.class).size() < 2; i++) {
                Thread.sleep(20);
                Pages.idle();
            }
            assertEquals(2, all(gallery.switcher, ZoomableImageView.class).size());
            assertEquals(1, gallery.switcher.getDisplayedChild());
            AnimationDrawable animation = (AnimationDrawable) frames.imageView.getDrawable();
            assertEquals(2, animation.getNumberOfFrames());
            assertEquals(200, animation.getDuration(1));
            assertEquals("2/2", frames.counterView.getText().toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void scriptStylesAnimatesAndRearrangesWidgets() {
        PageView view = Pages.open("<imag><page><contents><content><row id='r'><label id='l'>Hi</label></row>"
                + "<button id='b'>Go</button></content></contents></page></imag>");
        AppUi page = view.getPageContext();
        android.widget.TextView label = BasicWidgetsTest.find(page.getWidget("l").getView(), android.widget.TextView.class);
        Pages.eval(view, "$('l').css('color:#ff0000').css({'font-size': '30'})");
        assertEquals(0xFFFF0000, label.getCurrentTextColor());
        assertEquals("#ff0000", Pages.eval(view, "$('l').css('color')"));
        assertEquals(30f, label.getTextSize(), 0.5f);

        View button = page.getWidget("b").getView();
        Pages.eval(view, "$('b').animate({translateX: '+=20'}, 300); $('b').animate({translateX: '+=10', opacity: '-=0.5'}, 300)");
        android.view.animation.Transformation end = endOf(button.getAnimation());
        assertEquals(30f, translateX(end), 0.01f);
        assertEquals(0.5f, end.getAlpha(), 0.01f);
        Pages.eval(view, "$('l').transition({x: 15}, {opacity: 0.4, duration: 100})");
        end = endOf(page.getWidget("l").getView().getAnimation());
        assertEquals(15f, translateX(end), 0.01f);
        assertEquals(0.4f, end.getAlpha(), 0.01f);

        ViewGroup row = (ViewGroup) ((ViewComponent) page.getWidget("r")).getContent();
        Pages.eval(view, "$('r').add($C('label', {text: 'Added', id: 'n'}))");
        assertTrue(MenusTest.texts(row).contains("Added"));
        Pages.eval(view, "$('r').remove($('l'))");
        assertEquals("[Added]", MenusTest.texts(row).toString());
    }

    private static android.view.animation.Transformation endOf(android.view.animation.Animation animation) {
        android.view.animation.Transformation t = new android.view.animation.Transformation();
        animation.initialize(100, 40, 320, 480);
        animation.setStartTime(0);
        animation.getTransformation(10000, t);
        return t;
    }

    private static float translateX(android.view.animation.Transformation t) {
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        return m[android.graphics.Matrix.MTRANS_X];
    }

    private static View slide(DetailsPanel panel) {
        return (View) panel.pager.getAdapter().instantiateItem(new android.widget.FrameLayout(
                RuntimeEnvironment.getApplication()), panel.pager.getCurrentItem());
    }

    private static String caption(DetailsPanel panel) {
        return BasicWidgetsTest.find(slide(panel), android.widget.TextView.class).getText().toString();
    }

    private static byte[] png() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static DateWidgetDayCell cell(CalendarWidget calendar, int year, int month, int day) {
        for (DateWidgetDayCell cell : all(calendar.gridView, DateWidgetDayCell.class)) {
            java.util.Calendar date = cell.getDate();
            if (date.get(java.util.Calendar.YEAR) == year && date.get(java.util.Calendar.MONTH) == month
                    && date.get(java.util.Calendar.DAY_OF_MONTH) == day) {
                return cell;
            }
        }
        return null;
    }

    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Whether the view draws its text centred across its width. */
    private static boolean centred(final View v) {
        final boolean[] ok = new boolean[1];
        v.layout(0, 0, 60, 60);
        v.draw(new Canvas(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                ok[0] = Math.abs(x - (60 - paint.measureText(text)) / 2) < 1;
            }
        });
        return ok[0];
    }

    private static int drawnCircles(View v) {
        final int[] n = new int[1];
        v.layout(0, 0, 60, 60);
        v.draw(new Canvas(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                n[0]++;
            }
        });
        return n[0];
    }

    /** The texts a view draws. */
    static List<String> drawnTexts(View v) {
        final List<String> texts = new ArrayList<String>();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 480, Math.max(v.getMeasuredHeight(), 40));
        v.draw(new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }
}
