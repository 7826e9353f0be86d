/*
 * Handles a tap on a day cell. It stores the tapped date in the widget's tag and runs the select
 * callback. It then records the date as selected, clears the default-date flag and redraws the
 * grid. The callback runs before selectedDate changes, so a script sees the new tag but the
 * previous selection.
 */
package cn.brinelin.msm.ui;

import app.diagnostic.ErrorDialogs;
import cn.brinelin.msm.view.DateWidgetDayCell;
import org.mozilla.javascript.Function;
import util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class DayClickListener implements DateWidgetDayCell.OnItemClickListener {
    	
	final CalendarWidget calendarWidget;
    	
    	DayClickListener(CalendarWidget calendar) {
    		calendarWidget = calendar;
    	}

        @Override
        public void onItemClick(DateWidgetDayCell cell) {
        	Calendar date = cell.getDate();
    		SimpleDateFormat sdf = new SimpleDateFormat(calendarWidget.datePattern);
    		calendarWidget.setTag(sdf.format(date.getTime()));
        	if (calendarWidget.onSelectCallback instanceof String) {
    			String onSelectCallback = String.valueOf(calendarWidget.onSelectCallback);
    			if (StringUtils.isNotBlank(onSelectCallback)) {
    				try {
    					// The script string runs with the widget as scope and "onselected" as the
    					// source name.
    					calendarWidget.jsContext.evaluateString(calendarWidget, onSelectCallback, "onselected", 0, null);
    				} catch (Exception e) {
    					ErrorDialogs.showJsError(calendarWidget.page, e);
    				}
    			}
    		} else if (calendarWidget.onSelectCallback instanceof Function) {
    			Function onSelectCallback = (Function) calendarWidget.onSelectCallback;
    			try {
    				// A Function callback gets the page as scope, the widget as this and no
    				// arguments.
    				onSelectCallback.call(calendarWidget.jsContext, calendarWidget.page, calendarWidget, new Object[0]);
    			} catch (Exception e) {
    				ErrorDialogs.showJsError(calendarWidget.page, e);
    			}
    		}
    	
            calendarWidget.selectedDate.setTimeInMillis(cell.getDate().getTimeInMillis());
            cell.setSelected(true);
            // Clearing selectable means the defaultDate cell is no longer flagged after the first
            // tap.
            calendarWidget.selectable = false;
            // Recomputes selection for every cell, so the previously selected cell is cleared.
            calendarWidget.refreshCells();
        }
        
    }
