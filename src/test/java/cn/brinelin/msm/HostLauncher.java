package cn.brinelin.msm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.brinelin.msm.android.Main;
import cn.brinelin.msm.android.ServerSettingActivity;
import cn.brinelin.msm.ui.AppConfig;

/**
 * Host for running the app here: does the system's part of starting it under Robolectric and nothing
 * more. It starts the launcher activity as the launcher would, starts each activity the app starts
 * (delivering results back, following finish()), and after each step prints the screen and writes a
 * PNG of it under target/screens/.
 *
 * Run: mvn -B test -Dtest=HostLauncher -Dserver=http://127.0.0.1:8080 -Dsteps="wait:2000;tap:ok;back"
 * server: set through the app's own server-settings screen, which then ends; the app is then launched
 * anew (its in-memory settings dropped, as a restart drops them).
 * activity: the launcher activity to start (default cn.brinelin.msm.android.Main).
 * steps (separated by ';'): tap:&lt;id or text&gt; (a list row: its item click), type:&lt;id&gt;=&lt;text&gt;, back, menu:&lt;title&gt;, wait:&lt;ms&gt;.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostLauncher {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> requests = new ArrayList<>();
    private int shot;
    private CharSequence lastToast;

    @Test
    public void run() throws Exception {
        Device.connectWifi();
        String server = System.getProperty("server", "");
        if (!server.isEmpty()) {
            String[] launchValues = {AppConfig.serverUrl, AppConfig.appName};
            start(new Intent(Intent.ACTION_MAIN).setClassName("cn.fingersoft.imag.czyyhbs", ServerSettingActivity.class.getName()), null);
            step("type:lmanaurlEx=" + server);
            step("type:lappcodeEx=" + System.getProperty("appcode", "demo-client"));
            step("tap:submitBtn");
            step("tap:确定");
            AppConfig.serverUrl = launchValues[0];
            AppConfig.appName = launchValues[1];
        }
        start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("cn.fingersoft.imag.czyyhbs", System.getProperty("activity", Main.class.getName())), null);
        print("start");
        for (String s : System.getProperty("steps", "wait:1000").split(";")) {
            if (!s.trim().isEmpty()) {
                step(s.trim());
            }
        }
    }

    private void step(String s) throws Exception {
        Activity top = top();
        Dialog dialog = dialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : top != null ? top.getWindow().getDecorView() : null;
        String arg = s.indexOf(':') > 0 ? s.substring(s.indexOf(':') + 1) : "";
        if (s.startsWith("tap:")) {
            View v = find(root, arg);
            View row = v;
            while (row != null && row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
                row = (View) row.getParent();
            }
            if (v == null) {
                System.out.println("no view " + arg);
            } else if (row != null && row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            } else {
                v.performClick();
            }
        } else if (s.startsWith("type:")) {
            View v = find(root, arg.substring(0, arg.indexOf('=')));
            if (v instanceof EditText) {
                ((EditText) v).setText(arg.substring(arg.indexOf('=') + 1));
            } else {
                System.out.println("no text field " + arg);
            }
        } else if (s.equals("back")) {
            if (dialog != null && dialog.isShowing()) {
                dialog.onBackPressed();
            } else if (top != null) {
                top.onBackPressed();
            }
        } else if (s.startsWith("menu:") && top != null) {
            Menu menu = shadowOf(top).getOptionsMenu();
            if (menu == null) {
                top.openOptionsMenu();
                menu = shadowOf(top).getOptionsMenu();
            }
            for (int i = 0; menu != null && i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (arg.equals(String.valueOf(item.getTitle()))) {
                    top.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                }
            }
        } else if (s.startsWith("wait:")) {
            long end = System.currentTimeMillis() + Long.parseLong(arg);
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                settle();
                Thread.sleep(50);
            }
        }
        settle();
        print(s);
    }

    /** Runs what is due on the main thread and follows the activities the app starts and finishes. */
    private void settle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            boolean changed = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
                if (next != null) {
                    if (next.intent.getComponent() != null) {
                        start(next.intent, a);
                    } else {
                        System.out.println("intent for another app: " + next.intent);
                    }
                    changed = true;
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    finish(i);
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Activity caller) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            stack.add(c);
            requests.add(caller == null ? null : intent);
            System.out.println("== started " + cls.getName());
        } catch (ClassNotFoundException e) {
            System.out.println("not in this build: " + intent.getComponent().getClassName());
        }
    }

    private void finish(int i) {
        ActivityController<? extends Activity> c = stack.remove(i);
        Intent request = requests.remove(i);
        Activity finished = c.get();
        c.pause().stop().destroy();
        System.out.println("== finished " + finished.getClass().getName());
        if (i > 0 && i == stack.size()) {
            ActivityController<? extends Activity> under = stack.get(i - 1);
            if (request != null) {
                ShadowActivity sf = shadowOf(finished);
                shadowOf(under.get()).receiveResult(request, sf.getResultCode(), sf.getResultIntent());
            }
            under.restart().resume();
        }
    }

    /** The showing dialog on top (the last shown). */
    private static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (onScreen(shown.get(i))) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Showing, and not left behind by a destroyed activity (the system removes those windows). */
    private static boolean onScreen(Dialog d) {
        Context c = d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return d.isShowing() && !(c instanceof Activity && ((Activity) c).isDestroyed());
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private static View find(View v, String key) {
        if (v == null) {
            return null;
        }
        if (v.getId() != View.NO_ID && key.equals(idName(v))) {
            return v;
        }
        if (v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View v) {
        if (v.getId() >>> 24 != 0x7f && v.getId() >>> 24 != 0x01) {
            return "#" + v.getId();
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "#" + v.getId();
        }
    }

    private void print(String step) throws IOException {
        Activity top = top();
        System.out.println("---- after " + step + ": " + (top == null ? "no activity" : top.getClass().getName()
                + (top.getTitle() != null ? " \"" + top.getTitle() + "\"" : "")));
        if (top != null) {
            dump(top.getWindow().getDecorView(), "  ");
            png(top.getWindow().getDecorView());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (onScreen(dialog)) {
                System.out.println("  dialog:");
                dump(dialog.getWindow().getDecorView(), "    ");
                png(dialog.getWindow().getDecorView());
            }
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) {
            System.out.println("  toast: " + toast);
            lastToast = toast;
        }
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            line.append(" #").append(idName(v));
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v instanceof CompoundButton) {
            line.append(((CompoundButton) v).isChecked() ? " [checked]" : " [unchecked]");
        }
        if (!v.isEnabled()) {
            line.append(" [disabled]");
        }
        if (!(v instanceof ViewGroup) || v instanceof TextView || v.getId() != View.NO_ID) {
            System.out.println(line);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }

    private void png(View root) throws IOException {
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("step-%02d.png", shot++));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screen: " + file);
    }
}
