/*
 * Abstract form field built around one single-line edit text that ellipsizes at the end, created
 * by createView. Every other method reads or configures that widget, so createView must run first.
 * The setters take strings as scripts supply them and ignore values they don't recognise. Change
 * handlers are attached at once as text watchers. Focus and blur handlers are stored here and run
 * by the focus listener, which also uses changed and invalid to decide when to validate and when
 * to reset the error background.
 */
package cn.brinelin.msm.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import app.diagnostic.ViewStyler;
import org.mozilla.javascript.Function;
import util.StringUtils;

public abstract class TextInputField extends FormField {
    private ImagEditText editText;
    protected String hint;
    /**
     * Integer.MAX_VALUE means no length filter has been applied.
     */
    private int maxLength = Integer.MAX_VALUE;
    private boolean readOnly = false;
    private boolean disabled = false;
    /**
     * Either a script string or a Function; null means no handler.
     */
    Object focusHandler;
    Object blurHandler;
    /**
     * Set by clearValue and never reset in this class. While it is true, the focus listener
     * validates on each blur.
     */
    boolean changed;
    /**
     * Set by a failed isValid and cleared by the focus listener when the field regains focus.
     */
    boolean invalid;

    @Override
    protected View createView() {
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        setEditText(new ImagEditText(context));
        getEditText().setSingleLine();
        getEditText().setMaxLines(1);
        getEditText().setEllipsize(TextUtils.TruncateAt.END);
        getEditText().setOnFocusChangeListener(new TextFocusChangeListener(this));
        return getEditText();
    }

    @Override
    public void setValueText(String text) {
        Editable editable = getEditText().getEditableText();
        editable.clear();
        editable.append(text);
    }

    @Override
    public String getValue2() {
        String text = getEditText().getText().toString();
        if (!StringUtils.isNotEmpty(text)) {
            return "";
        }
        return text;
    }

    public String getHint2() {
        // String.valueOf turns a missing hint into the text "null", which setHint2 refuses to
        // store.
        return String.valueOf(getEditText().getHint());
    }

    public void setHint2(String hint) {
        // Skips empty input and the literal "null", so copying getHint2 from a field without a
        // hint never sets that word as a hint.
        if (StringUtils.isNotEmpty(hint) && !"null".equals(hint)) {
            this.hint = hint;
            getEditText().setHint(hint);
        }
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(String maxLength) {
        // A non-integer string leaves the limit unchanged. The new filter array replaces any
        // filters already on the text box.
        if (StringUtils.isInteger(maxLength)) {
            this.maxLength = Integer.valueOf(maxLength);
            getEditText().setFilters(
                    new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
        }
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * "true" or "readonly" in any case locks the field, and "false" unlocks it; any other value,
     * including null, leaves it unchanged. Unlocking restores focusable-in-touch-mode because
     * setFocusable(false) also clears it.
     */
    public void setReadOnly2(String readOnly) {
        if ("true".equalsIgnoreCase(readOnly)
                || "readonly".equalsIgnoreCase(readOnly)) {
            this.readOnly = true;
            getEditText().setReadOnly(this.readOnly);
            getEditText().setFocusable(false);
        } else if ("false".equalsIgnoreCase(readOnly)) {
            this.readOnly = false;
            getEditText().setReadOnly(this.readOnly);
            editText.setFocusableInTouchMode(true);
            getEditText().setFocusable(true);
        }
    }

    /**
     * Returns the disabled flag as set by setDisabled.
     */
    public boolean bindToForm() {
        return disabled;
    }

    /**
     * Only "true" or "disabled", in any case, disable the text box; every other value, including
     * null, enables it.
     */
    public void setDisabled(String disabled) {
        if ("true".equalsIgnoreCase(disabled)
                || "disabled".equalsIgnoreCase(disabled)) {
            this.disabled = true;
            getEditText().setEnabled(false);
        } else {
            this.disabled = false;
            getEditText().setEnabled(true);
        }
    }

    @Override
    public NameValuePair getNameValuePair() {
        // Unnamed fields return null and submit nothing; named ones submit the current text or "".
        if (StringUtils.isEmpty(name)) {
            return null;
        }
        return new BasicNameValuePair(name, getValue2());
    }

    @Override
    public void applyTextStyles(StyleAttributes styles) {
        ViewStyler.applyBackground(getEditText(), styles);
        ViewStyler.applyTextStyles(getEditText(), styles);
        ViewStyler.applyTextAlign(getEditText(), styles);
        applyPlaceholderColor(styles);
    }

    private void applyPlaceholderColor(StyleAttributes styles) {
        // A color that parseColor rejects with NumberFormatException is logged and leaves the hint
        // color unchanged.
        String placeholderColor = styles.get("placeholder-color");
        if (StringUtils.isNotEmpty(placeholderColor)) {
            try {
                editText.setHintTextColor(ViewStyler.parseColor(placeholderColor));
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }
    }

    @Override
    public void clearValue() {
        // Only marks the field changed so the next blur validates it; the text stays.
        changed = true;
    }

    /**
     * Without a watcher every value is valid. A failure sets invalid, but a pass does not clear
     * it.
     */
    @Override
    public boolean isValid() {
        boolean valid = true;
        if (watcher != null) {
            valid = watcher.validate(getValue2());
        }
        if (!valid) {
            invalid = true;
        }
        return valid;
    }

    /**
     * Each call adds another watcher rather than replacing the last one, so after two calls both
     * scripts run on every change.
     */
    public void setOnChangeScript(String script) {
        if (StringUtils.isNotEmpty(script)) {
            getEditText().addTextChangedListener(
                    new TextChangeScriptWatcher(this, script));
        }
    }

    public void setOnChangeHandler(Function handler) {
        if (handler != null) {
            getEditText().addTextChangedListener(
                    new TextChangeHandlerWatcher(this, handler));
        }
    }

    /**
     * Unlike the change handlers, a later focus or blur handler replaces the earlier one.
     */
    public void setOnFocusScript(String script) {
        if (StringUtils.isNotEmpty(script)) {
            focusHandler = script;
        }
    }

    public void setOnFocusHandler(Function handler) {
        if (handler != null) {
            focusHandler = handler;
        }
    }

    public void setOnBlurScript(String script) {
        if (StringUtils.isNotEmpty(script)) {
            blurHandler = script;
        }
    }

    public void setOnBlurHandler(Function handler) {
        if (handler != null) {
            blurHandler = handler;
        }
    }

    public void giveFocus() {
        getEditText().requestFocus();

    }

    public void releaseFocus() {
        getEditText().clearFocus();
    }

    public void setEditText(ImagEditText editText) {
        this.editText = editText;
    }

    public ImagEditText getEditText() {
        return editText;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getEditText()
                .getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getEditText().getWindowToken(), 0);
    }

}
