package cn.brinelin.msm.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.capricorn.PathMenu;
import com.gc.materialdesign.utils.Sli;
import com.lanting.NewGraffiti;
import com.phonegap.DroidGapView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import app.diagnostic.AppHelper;
import cn.brinelin.msm.LocalServer;
import cn.brinelin.msm.Pages;
import cn.brinelin.msm.javascript.JsPage;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.CachedImageView;
import cn.brinelin.msm.ui.MenuView;
import cn.brinelin.msm.ui.SeekBarItem;
import cn.brinelin.msm.ui.VideoPlayerView;
import cn.brinelin.msm.view.FaceView;
import cn.fingersoft.imag.czyyhbs.R;
import io.vov.vitamio.widget.VideoView;
import pl.droidsonroids.gif.GifDrawable;
import uk.co.senab.photoview.PhotoView;

/**
 * Jobs resting on the outside SDKs' stand-ins: HTML pages, gallery, video player, signature pad,
 * slider, path menu, inline video, GIF and emoji, media, Alipay, share and third-party login.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInJobsTest {
    private static final String PAGE = "<imag><page><contents><content>%s</content></contents></page></imag>";

    private LocalServer server;

    @After
    public void tearDown() {
        PayTask.answerWith(null);
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void htmlPageGetsPhoneGapAndBridgeScripts() {
        PageView page = Pages.open(String.format(PAGE, "<label>x</label>"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlView.class)
                .putExtra("url", "http://127.0.0.1/help.html").putExtra("xml", "<html><body>帮助</body></html>");
        HtmlView html = Robolectric.buildActivity(HtmlView.class, intent).setup().get();
        DroidGapView web = (DroidGapView) ((ViewGroup) html.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("<html><body>帮助</body></html>", shadow.getLastLoadDataWithBaseURL().data);
        assertEquals("http://127.0.0.1/help.html", shadow.getLastLoadDataWithBaseURL().baseUrl);
        assertNull(shadow.getLastEvaluatedJavascript());
        shadow.getWebViewClient().onPageFinished(web, "http://127.0.0.1/help.html");
        assertTrue(shadow.getLastEvaluatedJavascript().contains("window.HtmlPage"));
        ((JsPage) shadow.getJavascriptInterface("imag")).exec("got = 6 * 7");
        assertEquals(42, ((Number) Pages.eval(page, "got")).intValue());
    }

    @Test
    public void galleryShowsImagesTitlesAndCounter() throws Exception {
        server = new LocalServer().answer("/1.png", png(8)).answer("/2.png", png(9)).answer("/3.png", png(7));
        PageView view = Pages.open(String.format(PAGE, "<label>x</label>"));
        Pages.eval(view, "$page.gallery([{src:'" + server.url("/1.png") + "', title:'A', alt:'a'},"
                + "{src:'" + server.url("/2.png") + "', title:'B', alt:'b'},"
                + "{src:'" + server.url("/3.png") + "', title:'C', alt:'c'}], 2)");
        final GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                shadowOf(view).getNextStartedActivity()).setup().visible().get();
        assertEquals("B", text(gallery, R.id.titleTex));
        assertEquals("b", text(gallery, R.id.describeTex));
        assertEquals("2/3", text(gallery, R.id.numberTex));
        LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownWidth(gallery.findViewById(R.id.pager), 9);
            }
        });
        assertTrue(shownWidth(gallery.findViewById(R.id.pager), 9));

        ((android.support.v4.view.ViewPager) gallery.findViewById(R.id.pager)).setCurrentItem(2);
        assertEquals("C", text(gallery, R.id.titleTex));
        assertEquals("3/3", text(gallery, R.id.numberTex));
    }

    @Test
    public void galleryOpensWithOnlyUrls() {
        Pages.open(String.format(PAGE, "<label>x</label>"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putStringArrayListExtra("url", new java.util.ArrayList<String>(java.util.Arrays.asList("/sdcard/1.png")));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        assertEquals("1/1", text(gallery, R.id.numberTex));
    }

    @Test
    public void videoPlayerPlaysTheGivenPathAndClosesWhenDone() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("title", "Intro").putExtra("path", "/sdcard/intro.mp4");
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).create().get();
        assertEquals("Intro", text(video, R.id.titleText_full));
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.video_view_full));
        assertEquals("/sdcard/intro.mp4", player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        player.getOnCompletionListener().onCompletion(null);
        assertTrue(video.isFinishing());
    }

    @Test
    public void signaturePadHandsTheDrawingToTheScript() {
        PageView view = Pages.open(String.format(PAGE, "<label>x</label>"));
        Pages.eval(view, "$page.graffiti({type:'sign', complete:function(path){ signed = path; }})");
        ShadowActivity.IntentForResult request = shadowOf(view).getNextStartedActivityForResult();
        assertEquals(12, request.requestCode);
        assertEquals(0, request.intent.getIntExtra("drawType", 1));

        NewGraffiti pad = Robolectric.buildActivity(NewGraffiti.class, request.intent).setup().visible().get();
        find(pad.getWindow().getDecorView(), Button.class, "保存").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        shadowOf(view).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(pad).getResultIntent());
        Pages.idle();
        File drawing = new File(String.valueOf(Pages.eval(view, "signed")));
        assertTrue(drawing.getName().endsWith(".png"));
        assertTrue(drawing.length() > 0);
    }

    @Test
    public void pathMenuOpensClosesAndRunsItemClicks() {
        PageView view = Pages.open("<imag><page><pathmenu position='bottomright' onclick='tapped = true'>"
                + "<item onclick=\"chosen = 'camera'\"/><item onclick=\"chosen = 'album'\"/></pathmenu>"
                + "<contents><content><label>x</label></content></contents></page></imag>");
        MenuView menu = view.getPageContext().getViewBuilder().getTimerHelper();
        ViewGroup host = (ViewGroup) view.findViewById(R.id.main_pathmenu);
        assertEquals(menu.getView(), host.getChildAt(0));
        PathMenu pathMenu = menu.getMenu();
        View album = menu.getItems().get(1).getView();
        assertEquals(View.INVISIBLE, album.getVisibility());

        View button = pathMenu.getButtonLayout();
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, album.getVisibility());
        album.performClick();
        Pages.idle();
        assertEquals(View.INVISIBLE, album.getVisibility());
        assertEquals("album", Pages.eval(view, "chosen"));
        button.performClick();
        assertEquals(Boolean.TRUE, Pages.eval(view, "tapped"));
    }

    @Test
    public void inlineVideoShowsTitleAndPlaysOnTap() {
        PageView view = Pages.open(String.format(PAGE, "<video id='v' src='/sdcard/movies/clip.mp4' controls='true'/>"));
        VideoPlayerView video = (VideoPlayerView) view.getPageContext().getWidget("v");
        assertEquals("clip.mp4", ((TextView) video.getView().findViewById(R.id.titleText)).getText().toString());
        ShadowVideoView player = shadowOf((VideoView) video.getView().findViewById(R.id.video_view));
        assertNull(player.getVideoPath());
        video.getView().findViewById(R.id.play_btn_2).performClick();
        assertEquals("/sdcard/movies/clip.mp4", player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void inlineVideoTakesASingleTap() {
        PageView view = Pages.open(String.format(PAGE, "<video id='v' src='/sdcard/movies/clip.mp4' controls='true'/>"));
        View player = ((VideoPlayerView) view.getPageContext().getWidget("v")).getView().findViewById(R.id.video_view);
        player.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void gifImagesShowAndTheFacePickerInsertsAnEmoji() throws Exception {
        File resDir = new File(AppHelper.getResDir(RuntimeEnvironment.getApplication()));
        write(new File(resDir, "anim.gif"), image(5, "gif"));
        write(new File(resDir, "gif1.gif"), image(4, "gif"));
        PageView view = Pages.open(String.format(PAGE, "<img id='g' src='anim.gif'/>"
                + "<input type='text' id='t'/><faceview id='f'/>"));
        AppUi page = view.getPageContext();
        final CachedImageView gif = (CachedImageView) page.getWidget("g");
        LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gif.getImageView().getDrawable() instanceof GifDrawable;
            }
        });
        assertEquals(5, ((GifDrawable) gif.getImageView().getDrawable()).getBitmap().getWidth());

        Pages.eval(view, "$('f').input = $('t')");
        FaceView faces = (FaceView) page.getWidget("f");
        GridView grid = (GridView) ((ViewGroup) faces.getView()).getChildAt(0);
        grid.performItemClick(null, 0, 0);
        EditText edit = find(page.getWidget("t").getView(), EditText.class, null);
        assertEquals("[微笑]", edit.getText().toString());
        assertEquals(1, ((Spanned) edit.getText()).getSpans(0, edit.length(), ImageSpan.class).length);
    }

    @Test
    public void facePickerDeleteRemovesPlainText() {
        PageView view = Pages.open(String.format(PAGE, "<input type='text' id='t' value='ab'/><faceview id='f'/>"));
        Pages.eval(view, "$('f').input = $('t')");
        EditText edit = find(view.getPageContext().getWidget("t").getView(), EditText.class, null);
        edit.setSelection(2);
        ((GridView) ((ViewGroup) view.getPageContext().getWidget("f").getView()).getChildAt(0)).performItemClick(null, 20, 20);
        assertEquals("a", edit.getText().toString());
    }

    @Test
    public void sliderTakesValueRangeAndReportsChanges() {
        PageView view = Pages.open(String.format(PAGE, "<slider id='s' name='vol' value='30' min='10' maxlength='50'/>"));
        Sli bar = ((SeekBarItem) view.getPageContext().getWidget("s")).getSeekBar();
        assertEquals(30, bar.getProgress());
        assertEquals(10, bar.getMin());
        assertEquals(50, bar.getMax());
        assertEquals("30", Pages.eval(view, "$('s').value"));
        assertEquals(50, ((Number) Pages.eval(view, "$('s').maxlength")).intValue());

        Pages.eval(view, "$('s').onchange = function() { changed = this.value; }");
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        Pages.idle();
        assertEquals(String.valueOf(bar.getProgress()), Pages.eval(view, "changed"));
        assertTrue(bar.getProgress() > 30);
    }

    @Test
    public void phonePlaysVideosAndSounds() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        server = new LocalServer().answer("/ding.mp3", new byte[] { 1, 2, 3 });
        PageView view = Pages.open(String.format(PAGE, "<label>x</label>"));
        Pages.eval(view, "$phone.play('Intro', '/sdcard/intro.mp4')");
        Intent video = shadowOf(view).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("Intro", video.getStringExtra("title"));
        assertEquals("/sdcard/intro.mp4", video.getStringExtra("path"));

        Pages.eval(view, "sound = $phone.playSound('/sdcard/ding.mp3')");
        assertEquals(Boolean.TRUE, Pages.eval(view, "sound.isPlaying()"));
        Pages.eval(view, "sound.stop()");
        assertEquals(Boolean.FALSE, Pages.eval(view, "sound.isPlaying()"));

        final PageView page = view;
        Pages.eval(view, "remote = $phone.playSound('" + server.url("/ding.mp3") + "')");
        LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Boolean.TRUE.equals(Pages.eval(page, "remote.isPlaying()"));
            }
        });
        assertEquals(Boolean.TRUE, Pages.eval(view, "remote.isPlaying()"));
        assertNotNull(server.received("/ding.mp3"));
        Pages.eval(view, "remote.onended = function() { ended = true; }; missing = $phone.playSound('"
                + server.url("/none.mp3") + "'); missing.onerror = function() { failed = true; }");
        LocalServer.await(() -> Boolean.TRUE.equals(Pages.eval(page, "typeof failed != 'undefined'")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Boolean.TRUE, Pages.eval(view, "ended && failed"));
    }

    @Test
    public void alipayAnswersUnpaid() throws Exception {
        PageView view = Pages.open(String.format(PAGE, "<label>x</label>"));
        Pages.eval(view, "$phone.alipay().pay(0, 'goods', 'partner=\"1\"&sign=\"s\"')");
        awaitToast();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast("没有默认支付宝账户"));
    }

    @Test
    public void payResultStatusDecidesTheMessage() throws Exception {
        PageView view = Pages.open(String.format(PAGE, "<label>x</label>"));
        String[][] cases = { { "resultStatus={9000};memo={};result={ok}", "支付成功" },
                { "resultStatus={8000};memo={};result={}", "支付结果确认中" } };
        for (String[] c : cases) {
            ShadowToast.reset();
            PayTask.answerWith(c[0]);
            Pages.eval(view, "$phone.alipay().pay(0, 'goods', 'order')");
            awaitToast();
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void shareAndThirdPartyLoginReportNotAvailable() {
        PageView view = Pages.open(String.format(PAGE, "<label>x</label>"));
        Pages.eval(view, "$phone.share({platform:'Wechat', text:'hi', success:function(){ shared = true; },"
                + " error:function(m){ shareError = m; }})");
        assertTrue(String.valueOf(Pages.eval(view, "shareError")).contains("not available"));
        assertEquals("undefined", Pages.eval(view, "typeof shared"));
        Pages.eval(view, "$phone.thirdPartyLogin({platform:'QQ', error:function(m){ loginError = m; }})");
        assertTrue(String.valueOf(Pages.eval(view, "loginError")).contains("not available"));
    }

    private static void awaitToast() throws Exception {
        LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null && !"没有默认支付宝账户".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shownWidth(View root, int width) {
        if (root instanceof PhotoView) {
            Drawable d = ((ImageView) root).getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null
                    && ((BitmapDrawable) d).getBitmap().getWidth() == width;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shownWidth(((ViewGroup) root).getChildAt(i), width)) {
                    return true;
                }
            }
        }
        return false;
    }

    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static byte[] png(int width) throws Exception {
        return image(width, "png");
    }

    private static byte[] image(int width, String format) throws Exception {
        BufferedImage image = new BufferedImage(width, 6, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    private static void write(File file, byte[] bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
