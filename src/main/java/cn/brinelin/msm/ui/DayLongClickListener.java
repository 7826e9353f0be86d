/*
 * Handles a long press on a day cell in the same way as a tap: it sets the tag, runs
 * onLongClickCallback and then selects the date. The script source name is "onlongclick", and the
 * callback runs before the selection is updated.
 */
package cn.brinelin.msm.ui;

import app.diagnostic.ErrorDialogs;
import cn.brinelin.msm.view.DateWidgetDayCell;
import org.mozilla.javascript.Function;
import util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class DayLongClickListener implements DateWidgetDayCell.OnItemLongClickListener {
    	
	final CalendarWidget calendarWidget;
    	
    	DayLongClickListener(CalendarWidget calendar) {
    		calendarWidget = calendar;
    	}

		@Override
		public void onItemLongClick(DateWidgetDayCell cell) {
			Calendar date = cell.getDate();
    		SimpleDateFormat sdf = new SimpleDateFormat(calendarWidget.datePattern);
    		calendarWidget.setTag(sdf.format(date.getTime()));
        	if (calendarWidget.onLongClickCallback instanceof String) {
    			String onSelectCallback = String.valueOf(calendarWidget.onLongClickCallback);
    			if (StringUtils.isNotBlank(onSelectCallback)) {
    				try {
    					calendarWidget.jsContext.evaluateString(calendarWidget, onSelectCallback, "onlongclick", 0, null);
    				} catch (Exception e) {
    					ErrorDialogs.showJsError(calendarWidget.page, e);
    				}
    			}
    		} else if (calendarWidget.onLongClickCallback instanceof Function) {
    			Function onSelectCallback = (Function) calendarWidget.onLongClickCallback;
    			try {
    				onSelectCallback.call(calendarWidget.jsContext, calendarWidget.page, calendarWidget, new Object[0]);
    			} catch (Exception e) {
    				ErrorDialogs.showJsError(calendarWidget.page, e);
    			}
    		}
        	
        	
        	// Clearing selectable here also stops the default-date flag on the next redraw.
        	calendarWidget.selectable = false;
            calendarWidget.selectedDate.setTimeInMillis(cell.getDate().getTimeInMillis());
            cell.setSelected(true);
            // The redraw recomputes every cell, which clears any earlier selection.
            calendarWidget.refreshCells();
		}
        
    }
