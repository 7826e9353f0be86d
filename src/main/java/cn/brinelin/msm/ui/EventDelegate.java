package cn.brinelin.msm.ui;

import java.util.List;

/**
 * Supplies a schedule week view with its events, column widths and day titles, and is told when an
 * event is clicked.
 */
public interface EventDelegate<T> {

	public void onClickEvent(Object sender, T event);

	public List<List<T>> getEventsByTag(int tag);

	public List<Integer> getLineWidths();

	public String getTitleOfDay(int day, int tag);

}
