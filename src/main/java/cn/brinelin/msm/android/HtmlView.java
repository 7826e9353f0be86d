/*
 * Hosts an HTML screen in a DroidGapView: the page comes from the url and xml extras, the current
 * AppUi is exposed to scripts as "imag", and two bundled scripts are injected before the view is
 * shown. A result of 10 from a child started with request code 1 is passed up and closes this
 * screen too.
 */
package cn.brinelin.msm.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import io.XmlReader;

import cn.brinelin.msm.ui.AppUi;

import com.phonegap.DroidGapView;

import java.io.IOException;
import java.io.InputStream;

public class HtmlView extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        DroidGapView gapView = new DroidGapView(this);
        gapView.addJavascriptInterface(AppUi.getCurrent(), "imag");
        gapView.loadHtml(getIntent().getStringExtra("url"), getIntent().getStringExtra("xml"));
        loadScripts(gapView);
        setContentView(gapView);
    }

    private void loadScripts(DroidGapView gapView) {
        try {
            // The PhoneGap script loads before the bridge script; a read failure is only printed
            // and the page shows without them.
            InputStream phoneGapScript = getAssets().open("www/phonegap-1.0.0.js");
            gapView.loadJavascript(XmlReader.read(phoneGapScript));
            InputStream bridgeScript = getAssets().open("www/HtmlPageBridge.js");
            gapView.loadJavascript(XmlReader.read(bridgeScript));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 10) {
                setResult(10);
                finish();
            }
        }
    }
}
