/*
 * A form field shown as a horizontal row of segment buttons. The items list is kept in the same
 * order as the buttons in the SegmentedGroup, so a list position doubles as a child index when
 * selecting or removing. Each item's tag is its value: setValueText uses it to select a segment
 * and getNameValuePair to submit the checked one. Change and focus events reach scripts through
 * listener objects that read this control's package-visible fields.
 */
package cn.brinelin.msm.ui;

import android.view.View;
import android.widget.LinearLayout;

import cn.brinelin.msm.view.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.mozilla.javascript.Function;
import util.StringUtils;
import app.diagnostic.DisplayUtils;
import app.diagnostic.ViewStyler;

public class SegmentedControl extends FormField {
    private SegmentedGroup group;
    /**
     * Parallel to the group's children: add, remove and clear update both, then redraw the group
     * background.
     */
    private List<SegmentedRadioItem> items = new ArrayList<SegmentedRadioItem>();
    protected boolean disabled = false;
    /**
     * Script handlers, as script text or a Function, read by FocusChangeListener on each focus
     * change.
     */
    Object focusAction;
    Object blurAction;

    @Override
    public void jsConstructor() {
        super.jsConstructor();
        init();
    }

    private void init() {
    }

    @Override
    protected View createView() {
        container.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        group = new SegmentedGroup(context);
        // The group fills the width and is 35 dip tall.
        group.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, DisplayUtils.dipToPx(context, 35)));
        group.setOrientation(LinearLayout.HORIZONTAL);
        group.setOnFocusChangeListener(new FocusChangeListener(this));
        setDefaults();
        return group;
    }

    private void setDefaults() {
        // Sets a default margin of 2 as a style.
        setStyle("margin", "2");
    }

    public List<SegmentedRadioItem> getItems() {
        return items;
    }

    public void addItem(SegmentedRadioItem widget) {
        items.add(widget);
        group.addView(widget.getRadioButton());
        group.updateBackground();
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabledState(String disabled) {
        if ("true".equalsIgnoreCase(disabled) || "disabled".equalsIgnoreCase(disabled)) {
            this.disabled = true;
            getGroup().setEnabled(false);
        } else {
            this.disabled = false;
            getGroup().setEnabled(true);
        }
        // Each item receives the raw text and applies its own reading of it.
        for (SegmentedRadioItem item : items) {
            item.setDisabled(disabled);
        }
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the index of the first checked item, or -1 when none is checked, e.g. 1 when the
     * second segment is checked.
     */
    public int bindToForm() {
        for (int i = 0; i < items.size(); i++) {
            SegmentedRadioItem widget = items.get(i);
            if (widget.isChecked())
                return i;
        }
        return -1;
    }

    public void selectItem(int index) {
        // Out-of-range indexes are ignored, including the -1 that bindToForm returns.
        if (index > -1 && index < items.size()) {
            SegmentedRadioItem item = items.get(index);
            if (item != null) {
                item.setChecked("true");
            }
        }
    }

    public void removeItem(int index) {
        // Removing by the same index from both keeps the list and the group's children aligned.
        if (index > -1 && index < items.size()) {
            items.remove(index);
            group.removeViewAt(index);
            group.updateBackground();
        }
    }

    public void clearItems() {
        items.clear();
        group.removeAllViews();
        group.updateBackground();
    }

    public void bindOnChange(final String scriptName) {
        // An empty name leaves any existing listener in place; the group holds only one
        // checked-change listener, so this and bindOnChangeAction replace each other.
        if (StringUtils.isNotEmpty(scriptName)) {
            getGroup().setOnCheckedChangeListener(new SegmentCheckedChangeListener(this, scriptName));
        }
    }

    public void bindOnChangeAction(final Function function){
        getGroup().setOnCheckedChangeListener( new CheckedActionListener(this,function));
    }

    @Override
    public void setValueText(String value) {
        // Selects the first item whose tag equals the value exactly; null or no match leaves the
        // selection unchanged.
        if (value != null) {
            for (int i = 0; i < items.size(); i++) {
                SegmentedRadioItem item = items.get(i);
                if (value.equals(item.getTag())) {
                    item.setChecked("true");
                    break;
                }
            }
        }
    }

    @Override
    public void clearValue() {
    }

    @Override
    public View getView() {
        return container;
    }

    public SegmentedGroup getGroup() {
        return group;
    }

    @Override
    public NameValuePair getNameValuePair() {
        if (StringUtils.isNotEmpty(name)) {
            for (SegmentedRadioItem item : items) {
                // The checked item is found by matching its button id to the group's checked id;
                // with nothing checked the group reports -1, no item matches and null is returned.
                if (item.getRadioButton().getId() == getGroup().getCheckedRadioButtonId()) {
                    return new BasicNameValuePair(name, item.getTag());
                }
            }
        }

        return null;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    protected void applyTextStyles(StyleAttributes map) {
        ViewStyler.applyMargin(getGroup(), map);
        ViewStyler.applyBackground(getGroup(), map);
        // Margin, display and background reach every current item as well as the group; items
        // added later get them only when this method runs again.
        for (SegmentedRadioItem widget : items) {
            ViewStyler.applyMargin(widget.getRadioButton(), map);
            ViewStyler.applyDisplay(widget.getRadioButton(), map);
            ViewStyler.applyBackground(widget.getRadioButton(), map);
        }
        applyTintColor(map);


    }

    private void applyTintColor(StyleAttributes map) {
        String tintColor = map.get("tint-color");
        if (StringUtils.isNotBlank(tintColor)) {
            try {
                // A parse failure is logged and leaves the previous tint color.
                group.setTintColor(ViewStyler.parseColor(tintColor));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
