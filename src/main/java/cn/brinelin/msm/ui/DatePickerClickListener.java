/*
 * Click listener on the date field's text box that opens the date picker, unless the field is
 * read-only.
 */
package cn.brinelin.msm.ui;

import android.view.View;

class DatePickerClickListener implements View.OnClickListener {
    final DatePickerField owner;

    DatePickerClickListener(DatePickerField owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        if (!owner.isReadOnly()) {
            owner.showDatePicker();
        }
    }
}
