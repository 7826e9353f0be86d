/*
 * Shows the about screen: it loads the layout, hands each of the back, person and company buttons
 * a listener built with this activity, and puts a fixed version string in the version text view.
 * On creation it clears the application's float-shown flag. On start, if that flag is set, it adds
 * the floating view back to the float window manager and clears the flag.
 */
package cn.brinelin.msm.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.brinelin.msm.application.MSMApplication;
import cn.fingersoft.imag.czyyhbs.R;

/**
 * 版本信息相关
 */
public class AboutActivity extends Activity {
    private MSMApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        app = (MSMApplication) this.getApplication();
        app.setFloatShown(false);
        Button backBtn = (Button) findViewById(R.id.backbtn);
        TextView textView = (TextView) findViewById(R.id.imagVersion);
        backBtn.setOnClickListener(new AboutCloseListener(this));
        ((Button) findViewById(R.id.aboutPersonButton)).setOnClickListener(new AboutPersonListener(this));
        ((Button) findViewById(R.id.aboutCompanyButton)).setOnClickListener(new AboutCompanyListener(this));
        textView.setText("A426");
    }

    @Override
    protected void onStart() {
        // The float-shown flag lives on the shared application object, so another screen may set
        // it while this one is hidden. Failures from addView are only printed, and the flag then
        // stays set.
        if (app.isFloatShown()) {
            try {
                app.getFloatWindowManager().addView(app.getFloatingView(), app.getFloatLayoutParams());
                app.setFloatShown(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onStart();
    }
}
