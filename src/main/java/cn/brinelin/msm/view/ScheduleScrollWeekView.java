/*
 * Shows a schedule week grid: day titles are painted into a topOffset-high band of this
 * RelativeLayout, and a ScrollView beneath holds a ScheduleWeekView 1920 px tall and as wide as
 * frame. It passes itself to the week view as its EventDelegate and forwards each request to its
 * own delegate. The grid is built once, only after frame is assigned; refreshScheduleView records
 * a pending refresh until then and invalidates, so the next onDraw asks the week view to refresh
 * its subviews.
 */
package cn.brinelin.msm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.brinelin.msm.ui.EventDelegate;
import cn.brinelin.msm.ui.GridRect;
import cn.brinelin.msm.ui.CalendarEvent;

import java.util.List;

public class ScheduleScrollWeekView extends RelativeLayout implements EventDelegate<CalendarEvent> {

    /**
     * Height of the title band, used as the scroll view's top margin and subtracted from its
     * height.
     */
    private int topOffset = 45;
    private int topTitleColor = Color.WHITE;
    /**
     * scheduleTag and the three fields below go to ScheduleWeekView only when createWeekView
     * builds it, so setters called later leave the existing grid unchanged; scheduleTag is also
     * passed on each title lookup.
     */
    private int scheduleTag = 0;
    private int numberOfDays = 1;
    private ScheduleWeekView.TimeStep minimumMinutes = ScheduleWeekView.TimeStep.HalfOfHour;
    private int maxColumn = 2;
    private EventDelegate<CalendarEvent> delegate;
    private float titleFontSize = 16;

    private ScrollView scrollView;
    private ScheduleWeekView weekView;
    /**
     * Size of the whole view; createWeekView builds nothing while it is null.
     */
    GridRect frame;
    private boolean weekViewCreated = false;
    private boolean refreshPending = false;
    /**
     * Lets onDraw refresh the week view's subviews only once per refreshScheduleView call.
     */
    private boolean drawn = false;

    public ScheduleScrollWeekView(Context context) {
        super(context);
        init();
    }

    public ScheduleScrollWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScheduleScrollWeekView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    
    /**
     * Stores the settings before createWeekView so the grid uses them; this constructor registers
     * a different pre-draw listener than init.
     */
    public ScheduleScrollWeekView(Context context, GridRect frame, int tag,
            EventDelegate<CalendarEvent> delegate, int numberOfDays, ScheduleWeekView.TimeStep minuteStep,
            int maxColumn) {
        super(context);
        this.setWillNotDraw(false);
        topOffset = 45;
        topTitleColor = Color.WHITE;
        this.delegate = delegate;

        ViewTreeObserver observer = this.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnPreDrawListener(new ScrollWeekPreDrawListenerAlt(this));
        }
        this.minimumMinutes = minuteStep;
        this.maxColumn = maxColumn;
        this.scheduleTag = tag;
        this.numberOfDays = numberOfDays;
        createWeekView();
    }

    public ScheduleWeekView getWeekView() {
        return weekView;
    }

    public void setWeekView(ScheduleWeekView weekView) {
        this.weekView = weekView;
    }

    private void init() {
        // RelativeLayout skips onDraw by default, and the titles are painted there.
        this.setWillNotDraw(false);
        topOffset = 45;
        topTitleColor = Color.WHITE;
        ViewTreeObserver observer = this.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnPreDrawListener(new ScrollWeekPreDrawListener(this));
        }
    }

    /**
     * Example: frame width 720, line padding 40 and 7 days give dayWidth 97; day 2 starts at 40 +
     * 194 = 234 and its title is centered in that column with its baseline at y 40. Null or empty
     * titles are skipped.
     */
    private void drawTitles(Canvas canvas) {
        for (int i = 0; i < weekView.getNumberOfDay(); i++) {
            String title = getTitleOfDay(i, scheduleTag);
            if (title != null && !title.equalsIgnoreCase("")) {
                Paint paint = new Paint();

                paint.setColor(topTitleColor);

                paint.setTextSize(titleFontSize);

                paint.setAntiAlias(true);
                Rect bounds = new Rect();
                paint.getTextBounds(title, 0, title.length(), bounds);
                int width = bounds.width();
                int dayWidth = (weekView.getFrame().width - weekView.getLinePadding())
                        / weekView.getNumberOfDay();
                int left = weekView.getLinePadding() + dayWidth * i;
                int height2 = topOffset - (topOffset - bounds.height()) / 2;
                canvas.drawText(title, left + (dayWidth - width) / 2, 40.0F, paint);
            }
        }

    }

    /**
     * Builds the scroll view and grid only once; a refresh requested earlier is replayed right
     * after building.
     */
    final void createWeekView() {

    	
        if (frame != null && !weekViewCreated) {
            scrollView = new ScrollView(this.getContext());
            RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(
                    frame.width, frame.height - topOffset);
            scrollViewLayoutParams.setMargins(0, topOffset, 0, 0);
            scrollView.setBackgroundColor(Color.TRANSPARENT);

            GridRect gridRect = new GridRect(0, 0, frame.width, 1920);
            weekView = new ScheduleWeekView(this.getContext(), gridRect, this, numberOfDays,
                    minimumMinutes, maxColumn, scheduleTag);
            RelativeLayout.LayoutParams weekViewLayoutParams = new RelativeLayout.LayoutParams(
                    frame.width, 1920);
            scrollView.addView(weekView, weekViewLayoutParams);
            this.addView(scrollView, scrollViewLayoutParams);

            weekViewCreated = true;
            if (refreshPending) {
                this.refreshScheduleView();
            }
        }
    }

    /**
     * Before the grid exists this only records the request; either way drawn is cleared and
     * invalidate schedules onDraw.
     */
    public void refreshScheduleView() {
        if (!weekViewCreated) {
            refreshPending = true;
        }
        drawn = false;
        this.createWeekView();
        this.invalidate();
    }

    public void setMaxColumn(int maxColumn) {
        this.maxColumn = maxColumn;
    }

    public void setMinimumMinutes(ScheduleWeekView.TimeStep maxColum) {
        this.minimumMinutes = maxColum;
    }

    public void setTitleFontSize(float titleFontSize) {
        this.titleFontSize = titleFontSize;
    }

    public void setSubTitleFontSize(float titleFontSize) {
    }

    public int getTopTitleColor() {
        return topTitleColor;
    }

    public void setTopTitleColor(int topTitleColor) {
        this.topTitleColor = topTitleColor;
    }

    public void setDelegate(EventDelegate<CalendarEvent> delegate) {
        this.delegate = delegate;
    }

    public void setScheduleTag(int scheduleTag) {
        this.scheduleTag = scheduleTag;
    }

    public void setNumberOfDays(int numberOfDays) {
        this.numberOfDays = numberOfDays;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.drawTitles(canvas);
        // The refresh waits for the first frame drawn after a refresh request.
        if (!drawn && weekViewCreated) {
            weekView.refreshSubView();
            drawn = true;
        }
    }

    /**
     * These forwarding methods return null lists or an empty title, or ignore the click, when no
     * delegate is set.
     */
    @Override
    public List<List<CalendarEvent>> getEventsByTag(int flag) {
        if (delegate != null) {
            return delegate.getEventsByTag(flag);
        }
        return null;
    }

    @Override
    public List<Integer> getLineWidths() {
        if (delegate != null) {
            return delegate.getLineWidths();
        }
        return null;
    }

    @Override
    public void onClickEvent(Object view, CalendarEvent event) {
        if (delegate != null) {
            delegate.onClickEvent(view, event);
        }
    }

    @Override
    public String getTitleOfDay(int day, int flag) {
        if (delegate != null) {
            return delegate.getTitleOfDay(day, flag);
        }
        return "";
    }
}
