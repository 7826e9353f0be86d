/*
 * Text field whose text box takes no typing: a tap opens a date picker dialog, and the dialog
 * reports the chosen date to the shared set listener. The picker starts at the date parsed from
 * the current text with dateFormat, or at the current time when the text is empty or does not
 * parse. The flags yearMonthOnly and monthOnly are compared with the exact string "true" and
 * choose a reduced dialog instead of the full one.
 */
package cn.brinelin.msm.ui;

import android.app.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import util.StringUtils;

public class DatePickerField extends TextInputField {
    String yearMonthOnly;
    String monthOnly;
    String dateFormat = "yyyy-MM-dd";
    String yearMonthFormat = "yyyy-MM";
    String monthFormat = "MM";
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerListener(this);

    @Override
    public void jsConstructor() {
        super.jsConstructor();
        initPicker();
    }

    /**
     * Making the text box unfocusable and hiding its cursor stops a tap from starting text entry,
     * so the tap reaches the click listener instead.
     */
    private void initPicker() {
        getEditText().setFocusable(false);
        getEditText().setCursorVisible(false);
        getEditText().setClickable(true);
        getEditText().setOnClickListener(new DatePickerClickListener(this));
    }

    public String getDateFormat() {
        return dateFormat;
    }

    /**
     * Empty formats are ignored. The flags are read when this runs, so setMonthOnly or
     * setYearMonthOnly must come first for the Chinese-literal full-date pattern to also switch
     * yearMonthFormat (when monthOnly is "true") or monthFormat (when yearMonthOnly is "true").
     */
    public void setDateFormat(String dateFormat) {
        if (StringUtils.isNotEmpty(dateFormat)) {
            if (monthOnly != null && monthOnly.equals("true")
                    && dateFormat.equals("yyyy年MM月dd日")) {
                yearMonthFormat = "yyyy年MM月";
            }
            if (yearMonthOnly != null && yearMonthOnly.equals("true")
                    && dateFormat.equals("yyyy年MM月dd日")) {
                monthFormat = "MM月";
            }
            this.dateFormat = dateFormat;
        }
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }

    final void showDatePicker() {
        Calendar c = Calendar.getInstance();

        // A value that does not parse is logged and leaves the calendar at now. Calendar months
        // are zero-based, which is what the dialogs expect.
        if (StringUtils.isNotEmpty(getValue2())) {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            try {
                c.setTime(sdf.parse(getValue2().trim()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        DatePickerDialog picker;
        // yearMonthOnly is checked first, so if both flags are "true" the MonthDatePickerDialog is
        // used. Only the full dialog gets a title here.
        if ("true".equals(yearMonthOnly)) {
            picker = new MonthDatePickerDialog(context,
                    dateSetListener, c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH));
        } else if ("true".equals(monthOnly)) {
            picker = new YearMonthDatePickerDialog(context,
                    dateSetListener, c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH));
        } else {
            picker = new DatePickerDialog(context, dateSetListener,
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));

            picker.setTitle("选择日期");
        }

        picker.show();

    }

    @Override
    public void setValueText(String text) {
        getEditText().setText(text);
    }

    /**
     * Stored as given. Only "true" enables the mode, so "TRUE" or "1" still open the full picker.
     */
    public void setYearMonthOnly(String isYearMonthDate) {
        this.yearMonthOnly = isYearMonthDate;

    }

    public String getYearMonthOnly() {
        return yearMonthOnly;
    }

    public void setMonthOnly(String isYearMonthDate) {
        this.monthOnly = isYearMonthDate;
    }

    public String getMonthOnly() {

        return monthOnly;
    }
}
