/*
 * A multi-line text form field wrapping one EditText, whose string setters take page attribute
 * values. createView builds the EditText and installs a TextInputFocusListener, which reads the
 * handler fields, the changed flag and resetBackground kept here. Text watchers are added through
 * setOnChange and setOnChangeListener. The EditText is only assigned in createView or setEditText,
 * so every setter that reaches it needs one of those to have run first.
 */
package cn.brinelin.msm.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import app.diagnostic.ViewStyler;
import org.mozilla.javascript.Function;
import util.StringUtils;

public class TextInput extends FormField {

    private EditText editText;
    private int minLines = 3;
    /**
     * Stays 0 until setMaxLines3 is called, since nothing else assigns it.
     */
    private int maxLines;
    private int maxLength = Integer.MAX_VALUE;
    protected boolean readOnly = false;
    protected boolean disabled = false;
    /**
     * Set by a failed isValid and cleared by the focus listener once it restores the default
     * background.
     */
    boolean resetBackground;
    /**
     * Each handler is either a script string or a Rhino Function; the focus listener checks which
     * one before running it.
     */
    Object onFocusHandler;
    Object onClickHandler;
    Object onBlurHandler;
    /**
     * Set by clearValue; a focus loss while it is set triggers revalidation.
     */
    boolean changed;

    @Override
    public void jsConstructor() {
        super.jsConstructor();
    }

    @Override
    protected View createView() {

        // Full width, content height and weight 1, so the field shares leftover space in a
        // LinearLayout parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        container.setLayoutParams(layoutParams);

        editText = new EditText(context);
        setEditText(editText);
        editText.setMinLines(minLines);
        // The text class is set with the multi-line flag. Together with setSingleLine(false)
        // this keeps Enter inserting new lines.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setGravity(Gravity.TOP);
        editText.setSingleLine(false);
        editText.setHorizontallyScrolling(false);
        editText.setOnFocusChangeListener(new TextInputFocusListener(this));

        return editText;
    }

    @Override
    public void setValueText(String text) {
        // Edits the existing Editable in place, so watchers added by setOnChange and
        // setOnChangeListener run for these edits.
        Editable txt = getEditText().getEditableText();
        txt.clear();
        txt.append(text);
    }

    public int getMinLines() {
        return minLines;
    }

    /**
     * Parses through Double, so "4.7" gives 4. A value of 0 falls back to 3, and an empty string
     * resets to 3. An unparsable string is logged and leaves the lines unchanged.
     */
    public void setMinLines2(String s) {
        int newMinLines = 3;
        if (StringUtils.isNotEmpty(s)) {
            try {
                Double d = Double.valueOf(s);
                newMinLines = d.intValue();
                if (newMinLines == 0) newMinLines = 3;

                getEditText().setMinLines(newMinLines);
                minLines = newMinLines;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            getEditText().setMinLines(3);
            minLines = 3;
        }
    }

    public String getHint3() {
        // String.valueOf turns a missing hint into the text "null".
        return String.valueOf(getEditText().getHint());
    }

    /**
     * An empty string is ignored, so this cannot clear a hint.
     */
    public void setHint3(String s) {
        if (StringUtils.isNotEmpty(s)) {
            getEditText().setHint(s);
        }
    }

    public int getMaxLength() {
        return maxLength;
    }

    /**
     * Only strings accepted by StringUtils.isInteger take effect. setFilters replaces any earlier
     * filters with this one length filter, so "10" caps the text at 10 characters.
     */
    public void setMaxLength(String str) {
        if(StringUtils.isInteger(str)) {
            this.maxLength = Integer.valueOf(str);
            getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        }
    }

    public boolean bindToForm() {
        return readOnly;
    }

    /**
     * Only "true" or "readonly", in any case, make the field read-only. Anything else, null
     * included, makes it focusable again, also in touch mode.
     */
    public void setReadOnly(String s) {
        if ("true".equalsIgnoreCase(s) || "readonly".equalsIgnoreCase(s)) {
            readOnly = true;
            getEditText().setFocusable(false);
        } else {
            readOnly = false;
            getEditText().setFocusable(true);
            getEditText().setFocusableInTouchMode(true);
        }
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Only "true" or "disabled", in any case, disable the field; every other value enables it.
     */
    public void setDisabled(String s) {
        if ("true".equalsIgnoreCase(s) || "disabled".equalsIgnoreCase(s)) {
            disabled = true;
            getEditText().setEnabled(false);
        } else {
            disabled = false;
            getEditText().setEnabled(true);
        }
    }

    @Override
    public String getValueText() {
        return getEditText().getText().toString();
    }

    @Override
    public NameValuePair getNameValuePair() {
        // A field without a name contributes no pair.
        if (StringUtils.isEmpty(name)) {
            return null;
        }

        return new BasicNameValuePair(name, this.getValueText());
    }

    @Override
    public boolean isValid() {
        // Without a watcher every value counts as valid. A failure marks the background for reset
        // on the next focus gain.
        boolean valid = true;
        if(null != watcher){
            valid = watcher.validate(this.getValueText());
        }
        if(!valid){
            resetBackground = true;
        }
        return valid;
    }

    @Override
    protected void applyTextStyles(StyleAttributes attributes) {
        // Styles go to the EditText itself, not to the container.
        ViewStyler.applySize(getEditText(), attributes);
        ViewStyler.applyAlignment(getEditText(), attributes);
        ViewStyler.applyBackground(getEditText(), attributes);
        ViewStyler.applyMargin(getEditText(), attributes);
        ViewStyler.applyTopSpacing(getEditText(), attributes);
    }

    @Override
    public void clearValue() {
        // Only marks the field as changed, so the next focus loss runs isValid; the text is left
        // as is.
        changed = true;
    }

    public void setOnChange(String wait) {
        if(StringUtils.isNotEmpty(wait)) {
            // Each call adds another watcher without removing earlier ones, so repeated calls run
            // every script on each change.
            getEditText().addTextChangedListener(new TextInputChangeWatcher(this, wait));
        }
    }

    public void setOnChangeListener(Function wait) {
        if (wait != null) {
            getEditText().addTextChangedListener(new TextInputListenerWatcher(this, wait));
        }
    }

    /**
     * A later string or Function assignment replaces the earlier handler, because only one
     * is kept.
     */
    public void setOnFocus(String script) {
        if (StringUtils.isNotEmpty(script)) {
            onFocusHandler = script;
        }
    }

    public void setOnFocusListener(Function wait) {
        if (wait != null) {
            onFocusHandler = (Function) wait;
        }
    }

    /**
     * Blur handlers follow the same one-handler rule: the string and Function setters share
     * onBlurHandler, and an empty string leaves it unchanged.
     */
    public void setOnBlur(String script) {
        if (StringUtils.isNotEmpty(script)) {
            onBlurHandler = script;
        }
    }

    public void setOnBlurListener(Function wait) {
        if (wait != null) {
            onBlurHandler = (Function) wait;
        }
    }
    public int getSelectionStart2(){
        return getEditText().getSelectionStart();
    }

    /**
     * Uses the same parsing as setMinLines2: "2.9" gives 2, while 0 or an empty string gives 3,
     * and an unparsable string changes nothing.
     */
    public void setMaxLines3(String s) {
        int newMaxLines = 3;
        if (StringUtils.isNotEmpty(s)) {
            try {
                Double d = Double.valueOf(s);
                newMaxLines = d.intValue();
                if (newMaxLines == 0) newMaxLines = 3;

                getEditText().setMaxLines(newMaxLines);
                maxLines = newMaxLines;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            getEditText().setMaxLines(3);
            maxLines = 3;
        }
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setSelection2(int s){
        getEditText().setSelection(s);
    }
    public void insertText(int s,String content){
        // The index follows Editable.insert, so s must lie within the current text length.
        getEditText().getText().insert(s,content);
    }

    public void requestFocus3(){
        getEditText().requestFocus();
    }
    public void clearFocus3(){
        getEditText().clearFocus();
    }
    /**
     * start and end follow Editable.delete and are counted in characters of the current text.
     */
    public void deleteText(int start,int end){
        getEditText().getText().delete(start,end);
    }
    public void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)getEditText().getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getEditText().getWindowToken(), 0);
    }
}
