package cn.brinelin.msm;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.brinelin.msm.android.PageView;
import cn.brinelin.msm.ui.AppUi;

/** Opens a page XML in the app's page host and runs script in it, as the app itself does. */
public final class Pages {
    private Pages() {
    }

    /** Starts PageView with the page text, as Main.openPage does, and lets the page's onload run. */
    public static PageView open(String xml) {
        PageView view = Robolectric.buildActivity(PageView.class, intent(xml)).setup().visible().get();
        view.onWindowFocusChanged(true);
        idle();
        return view;
    }

    /** The intent that starts PageView with the page text, as Main.openPage does. */
    public static Intent intent(String xml) {
        return new Intent(RuntimeEnvironment.getApplication(), PageView.class)
                .putExtra("url", "xml/test.xml").putExtra("xml", xml).putExtra("format", "");
    }

    /** Evaluates script in the page's scope, as the page's own handlers are run. */
    public static Object eval(PageView view, String script) {
        AppUi page = view.getPageContext();
        Object result = page.getPageListener().evaluateString(page, script, "test", 1, null);
        idle();
        return result;
    }

    /** Whether a live thread still runs code of the class after waiting up to 3 s for it to end. */
    public static boolean threadStaysIn(String className) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            boolean found = false;
            for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                for (StackTraceElement frame : stack) {
                    found |= frame.getClassName().equals(className);
                }
            }
            if (!found) {
                return false;
            }
            Thread.sleep(50);
        }
        return true;
    }

    /** Runs the main thread's due work (posted runnables, finished background tasks). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
