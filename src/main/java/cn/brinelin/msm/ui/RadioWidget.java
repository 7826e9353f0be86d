/*
 * A form radio button for scripts: each widget has display text, a value to submit and a checked
 * state held by its Android RadioButton. Radios are looked up by name in the page's listener map,
 * and setChecked2 unchecks the other entries under that name so only one stays checked. A checked
 * radio with a name contributes its name and value to form submission.
 */
package cn.brinelin.msm.ui;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.RadioButton;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import util.StringUtils;
import app.diagnostic.ViewStyler;

public class RadioWidget extends FormField {
    private String text;
    private RadioButton button;
    private String value;
    boolean ready;
    protected boolean disabled = false;

    private void init() {
    }

    @Override
    public void jsConstructor() {
        super.jsConstructor();
        init();
    }

    @Override
    protected View createView() {
        container.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        button = new RadioButton(context);
        button.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        button.setTextColor(Color.BLACK);
        return button;
    }

    public void setChecked2(String check) {
        if (StringUtils.isNotBlank(check)) {
            // Only "true" or "checked", in any case, checks the button; any other non-blank text
            // unchecks it, and blank text changes nothing.
            if ("true".equalsIgnoreCase(check) || "checked".equalsIgnoreCase(check))
                button.setChecked(true);
            else
                button.setChecked(false);
            if (button.isChecked()) {
                // Uncheck the other radios registered under the same name
                List<RadioWidget> items = (List) page.getListeners().get(name);
                if (items != null) {
                    // Others are unchecked only when this radio becomes checked; unchecking this
                    // one leaves the rest as they are.
                    for (RadioWidget widget : items) {
                        if (widget != this)
                            widget.getButton().setChecked(false);
                    }
                }
            }
        }
    }

    public void bindChange(String script) {
        button.setOnCheckedChangeListener(new CheckChangeListener(this));
    }

    @Override
    protected void applyTextStyles(StyleAttributes map) {
        ViewStyler.applyDisplay(button, map);
    }

    @Override
    public View getContent() {
        return button;
    }

    public RadioButton getButton() {
        return button;
    }

    public void setText(String text) {
        this.text = text;
        // Text is rendered as HTML, while the raw string is kept for getText.
        button.setText(Html.fromHtml(text));
    }

    public String getText() {
        return text;
    }

    @Override
    public String getValueText() {
        return value;
    }

    @Override
    public void setValueText(String value) {
        this.value = value;
    }

    public boolean isChecked() {
        return button.isChecked();
    }

    public boolean bindToForm() {
        return disabled;
    }

    public void setDisabled(String disabled) {
        // "true" or "disabled", in any case, disables the button; any other value, including null,
        // enables it.
        if ("true".equalsIgnoreCase(disabled) || "disabled".equalsIgnoreCase(disabled)) {
            this.disabled = true;
            button.setEnabled(false);
        } else {
            this.disabled = false;
            button.setEnabled(true);
        }
    }

    @Override
    public void clearValue() {
        ready = true;
    }

    @Override
    public boolean isValid() {
        if (watcher != null) {
            // The watcher validates the checked state as the text "true" or "false".
            return watcher.validate("" + button.isChecked());
        }
        return true;
    }

    @Override
    public NameValuePair getNameValuePair() {
        // An unnamed or unchecked radio contributes nothing; the submitted value is null if
        // setValueText was never called.
        if (StringUtils.isNotEmpty(name))
            if (isChecked())
                return new BasicNameValuePair(name, getValueText());
        return null;
    }

}
