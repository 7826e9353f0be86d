package cn.brinelin.msm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.diagnostic.AppHelper;
import cn.brinelin.msm.Pages;
import cn.brinelin.msm.android.PageView;
import cn.brinelin.msm.view.BadgeView;

/** Label, img, icon and button through a real page. */
@RunWith(RobolectricTestRunner.class)
public class BasicWidgetsTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the cached files for real, as the host launcher does
    public void labelImagesAndIconShow() throws Exception {
        final byte[] png = png(8, 6);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().add("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.length);
                exchange.getResponseBody().write(png);
                exchange.close();
            }
        });
        server.start();
        try {
            File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "local.png");
            write(local, png);
            File resDir = new File(AppHelper.getResDir(RuntimeEnvironment.getApplication()));
            write(new File(resDir, "star.png"), png);
            PageView view = Pages.open("<imag><page><contents><content>"
                    + "<label style='font-size:large'>Big</label><label id='t'>Hello</label>"
                    + "<img id='local' src='" + local.getAbsolutePath() + "'/>"
                    + "<img id='remote' src='http://127.0.0.1:" + server.getAddress().getPort()
                    + "/pic.png' onload='loaded = true'/>"
                    + "<icon id='ic' src='star.png' badge='3'/>"
                    + "</content></contents></page></imag>");
            AppUi page = view.getPageContext();
            assertTrue(MenusTest.texts(view.getWindow().getDecorView()).contains("Big"));
            HtmlTextView label = (HtmlTextView) page.getWidget("t");
            assertEquals("Hello", label.getTextView().getText().toString());
            Pages.eval(view, "$('t').text = 'Bye'");
            assertEquals("Bye", label.getTextView().getText().toString());

            CachedImageView localImg = (CachedImageView) page.getWidget("local");
            CachedImageView remote = (CachedImageView) page.getWidget("remote");
            for (int i = 0; i < 200 && (bitmapOf(localImg.getImageView()) == null
                    || bitmapOf(remote.getImageView()) == null); i++) {
                Thread.sleep(20);
                Pages.idle();
            }
            assertEquals(8, bitmapOf(localImg.getImageView()).getWidth());
            assertEquals(8, bitmapOf(remote.getImageView()).getWidth());
            assertEquals(Boolean.TRUE, Pages.eval(view, "loaded"));

            IconBase icon = (IconBase) page.getWidget("ic");
            assertEquals("3", find(icon.getView(), BadgeView.class).getText().toString());
            assertEquals(8, bitmapOf(find(icon.getView(), ImageView.class)).getWidth());
            assertEquals("star.png", Pages.eval(view, "$('ic').src"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void buttonsClickNavigateConfirmAndDisable() {
        PageView view = Pages.open("<imag><page><contents><content>"
                + "<button id='b' onclick=\"this.text = 'clicked'\">Go</button>"
                + "<button id='h' href='index.xml'>Home</button>"
                + "<button id='c' confirm='Sure?' onclick='n = 1'>Ask</button>"
                + "<button id='d' disabled='true' onclick='m = 1'>Off</button>"
                + "</content></contents></page><script>n = 0; m = 0;</script></imag>");
        AppUi page = view.getPageContext();
        Button b = find(page.getWidget("b").getView(), Button.class);
        assertEquals("Go", b.getText().toString());
        b.performClick();
        Pages.idle();
        assertEquals("clicked", b.getText().toString());

        find(page.getWidget("h").getView(), Button.class).performClick();
        Pages.idle();
        Intent next = shadowOf(view).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.getStringExtra("xml").contains("欢迎使用"));

        find(page.getWidget("c").getView(), Button.class).performClick();
        Pages.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(0.0, Pages.eval(view, "n"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pages.idle();
        assertEquals(1.0, ((Number) Pages.eval(view, "n")).doubleValue(), 0);

        Button d = find(page.getWidget("d").getView(), Button.class);
        assertFalse(d.isEnabled());
        d.performClick();
        Pages.idle();
        assertEquals(0.0, ((Number) Pages.eval(view, "m")).doubleValue(), 0);
        Pages.eval(view, "$('d').disabled = false");
        assertTrue(d.isEnabled());
    }

    @Test
    public void htmlLabelLinkRunsScriptAndFailedImageKeepsDefault() throws Exception {
        final int[] hits = new int[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = "not found".getBytes("UTF-8");
                exchange.sendResponseHeaders(404, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
                hits[0]++;
            }
        });
        server.start();
        try {
            write(new File(AppHelper.getResDir(RuntimeEnvironment.getApplication()), "star.png"), png(8, 6));
            PageView view = Pages.open("<imag><page><contents><content>"
                    + "<label id='h'><![CDATA[Say <b>hi</b> <a href=\"javascript:hit = 1\">here</a>]]></label>"
                    + "<img id='bad' default='star.png' src='http://127.0.0.1:" + server.getAddress().getPort()
                    + "/missing.png'/>"
                    + "</content></contents></page><script>hit = 0;</script></imag>");
            AppUi page = view.getPageContext();
            TextView text = ((HtmlTextView) page.getWidget("h")).getTextView();
            assertEquals("Say hi here", text.getText().toString());
            ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
            assertEquals(1, links.length);
            links[0].onClick(text);
            assertEquals(1, ((Number) Pages.eval(view, "hit")).intValue());

            for (int i = 0; i < 200 && hits[0] == 0; i++) {
                Thread.sleep(20);
            }
            Thread.sleep(300);
            Pages.idle();
            ImageView image = ((CachedImageView) page.getWidget("bad")).getImageView();
            assertEquals(8, bitmapOf(image).getWidth());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void buttonConfirmCancelBrowserTargetAndIconType() throws Exception {
        write(new File(AppHelper.getResDir(RuntimeEnvironment.getApplication()), "star.png"), png(8, 6));
        PageView view = Pages.open("<imag><page><contents><content>"
                + "<button id='c' confirm='Sure?' onclick='n = 1'>Ask</button>"
                + "<button id='w' href='http://127.0.0.1:9/doc' target='_browser'>Web</button>"
                + "<button id='i' type='icon' icon='star.png'/>"
                + "</content></contents></page><script>n = 0;</script></imag>");
        AppUi page = view.getPageContext();
        find(page.getWidget("c").getView(), Button.class).performClick();
        Pages.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Pages.idle();
        assertEquals(0, ((Number) Pages.eval(view, "n")).intValue());

        find(page.getWidget("w").getView(), Button.class).performClick();
        Intent browse = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://127.0.0.1:9/doc", browse.getDataString());

        Button icon = find(page.getWidget("i").getView(), Button.class);
        assertEquals(8, ((BitmapDrawable) icon.getBackground()).getBitmap().getWidth());
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static android.graphics.Bitmap bitmapOf(ImageView image) {
        Drawable d = image.getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    private static byte[] png(int w, int h) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private static void write(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
    }
}
