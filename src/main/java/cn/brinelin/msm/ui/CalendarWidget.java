/*
 * A scriptable month calendar view with a header and a grid of day cells. The header has a title
 * and previous/next buttons above a weekday row, and the grid is six rows of seven cells.
 * createView builds only empty layouts; getView then adds the header and cells, picks the starting
 * month and fills the cells. currentMonth is moved back to the date of the first grid cell, while
 * monthIndex and yearValue keep the month actually shown. refreshCells walks 42 consecutive days
 * from that date and sets the today, weekend, selection, default-date and mark flags on each cell.
 * Month buttons, day clicks and setMarkedDates all end in refreshCells, and script callbacks
 * report month changes, selections and long clicks.
 */
package cn.brinelin.msm.ui;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.diagnostic.CalendarHelper;
import app.diagnostic.DisplayUtils;
import app.diagnostic.ErrorDialogs;
import cn.brinelin.msm.application.DeviceInfo;
import cn.brinelin.msm.view.DateWidgetDayCell;
import cn.brinelin.msm.view.DateWidgetDayHeader;
import org.mozilla.javascript.Function;
import util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarWidget extends ViewComponent {
	/**
	 * Holds the last clicked or long-clicked date, formatted with datePattern by the click
	 * listeners.
	 */
	private String tag;
	/**
	 * Package-private so the click listeners can read it; a callback may be a script String or a
	 * Rhino Function, and any other value is ignored.
	 */
	Object onSelectCallback;
	Object onLongClickCallback;
	private Object onMonthChangeCallback;

	private DateWidgetDayCell.OnItemClickListener itemClickListener = new DayClickListener(this);

	private DateWidgetDayCell.OnItemLongClickListener itemLongClickListener = new DayLongClickListener(this);

	/**
	 * After fillGrid this holds 42 cells in row-major order, and refreshCells gives cell i the
	 * date at grid start plus i days.
	 */
	private ArrayList<DateWidgetDayCell> dayCells = new ArrayList<DateWidgetDayCell>();

	/**
	 * Refreshed only in resolveCurrentMonth, so the today flag reflects the moment of the last
	 * getView.
	 */
	private Calendar todayCal = Calendar.getInstance();

	/**
	 * Scratch cursor that refreshCells advances one day per cell.
	 */
	private Calendar cellCal = Calendar.getInstance();

	/**
	 * Zero milliseconds means no selection; it starts at construction time and the click listeners
	 * overwrite it.
	 */
	Calendar selectedDate = Calendar.getInstance();

	LinearLayout gridView = null;
	Button prevButton = null;
	TextView title = null;
	Button nextButton = null;

	/**
	 * alignToWeekStart handles only SUNDAY and MONDAY; any other value leaves the grid starting on
	 * the 1st.
	 */
	private int firstDayOfWeek = Calendar.SUNDAY;

	/**
	 * Zero-based month and the year of the displayed month; unlike currentMonth they never point
	 * into the previous month.
	 */
	private int monthIndex = 0;
	private int yearValue = 0;

	/**
	 * Used by the click listeners to format the tag, not by refreshCells, which always uses
	 * yyyy-MM-dd.
	 */
	String datePattern = "yyyy-MM-dd";

	/**
	 * Entries match a cell only when they equal its date in yyyy-MM-dd form.
	 */
	private List<String> markDates;
	private String defaultDate;

	/**
	 * Scratch calendar holding the parsed defaultDate during refreshCells.
	 */
	private Calendar limitDate = Calendar.getInstance();
	/**
	 * Cleared by either click listener, after which the default-date cell is no longer flagged.
	 */
	boolean selectable = true;

	/**
	 * Parsed with Double.valueOf; sizes scale by scale/320, and when it is null cell widths come
	 * from the screen width.
	 */
	private String scale;
	private String density;

	private RelativeLayout headerLayout;

	@Override
	public void jsConstructor(String id) {
		super.jsConstructor();
	}

	@Override
	protected View createView() {
		container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		this.firstDayOfWeek = Calendar.SUNDAY;
		DeviceInfo deviceInfo = DeviceInfo.getInstance();
		this.density = deviceInfo.getDensityBucket();
		// The result has an empty header and grid; nothing is drawn until getView runs.
		return buildLayout2();
	}

	/**
	 * The argument goes to setOrientation, so callers pass LinearLayout.VERTICAL or HORIZONTAL.
	 */
	private LinearLayout createRow(int gravity) {
		LinearLayout row = new LinearLayout(context);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		row.setLayoutParams(layoutParams);
		row.setOrientation(gravity);
		return row;
	}

	/**
	 * 添加标题区域
	 */
	private void addHeader(RelativeLayout title) {
		// Inside this method the unqualified name title is the RelativeLayout parameter, while
		// this.title is the month TextView field.
		int size = 43;
		if (scale != null) {
			double adjust = Double.valueOf(scale);
			double h = 43 * adjust / 320;
			size = (int) h;
			size = DisplayUtils.dipToPx(this.context, size);
		} else {
			size = DisplayUtils.dipToPx(this.context, size);
		}
		LinearLayout calenderHeader = (LinearLayout) LayoutInflater.from(context).inflate(
				cn.fingersoft.imag.czyyhbs.R.layout.caendar_header, null);

		// This field must be set before updateTitle runs, which is why getView calls addHeader
		// before resolveCurrentMonth.
		this.title = (TextView) calenderHeader.findViewById(cn.fingersoft.imag.czyyhbs.R.id.myDate);
		prevButton = (Button) calenderHeader.findViewById(cn.fingersoft.imag.czyyhbs.R.id.btnMonthPrev);
		nextButton = (Button) calenderHeader.findViewById(cn.fingersoft.imag.czyyhbs.R.id.btnMonthNext);

		prevButton.setOnClickListener(new PrevMonthClickListener(this));
		nextButton.setOnClickListener(new NextMonthClickListener(this));

		RelativeLayout.LayoutParams headerTitle = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		title.setBackgroundResource(cn.fingersoft.imag.czyyhbs.R.drawable.imag_top_bg);
		if ("mdpi".equalsIgnoreCase(density)) {
			title.setPadding(0, 10, 0, 5);
		} else {
			title.setPadding(0, 10, 0, 0);
		}

		headerTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
		headerTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		RelativeLayout.LayoutParams headView = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		title.addView(calenderHeader, headerTitle);
		// The weekday row is placed below the view with id lcalendar.
		headView.addRule(RelativeLayout.BELOW, cn.fingersoft.imag.czyyhbs.R.id.lcalendar);
		LinearLayout row = (LinearLayout) createWeekdayHeader();
		row.setWeightSum((float) 1.0);
		title.addView(row, headView);
	}

	/**
	 * 切换月份后调用月份变化回调
	 */
	final void notifyMonthChange() {
		// The callback may be a function name given as a String or a Function; any other
		// type, or a blank name, is ignored.
		if (this.onMonthChangeCallback instanceof String) {
			String onMonthChangeFun = String.valueOf(this.onMonthChangeCallback);
			if (StringUtils.isNotBlank(onMonthChangeFun)) {
				try {
					// Runs the string as script with this widget as scope; errors are reported
					// through ErrorDialogs rather than thrown.
					this.jsContext.evaluateString(this, onMonthChangeFun, "onmonthchange", 0, null);
				} catch (Exception e) {
					ErrorDialogs.showJsError(this.page, e);
				}
			}
		} else if (this.onMonthChangeCallback instanceof Function) {
			Function onMonthChangeFun = (Function) this.onMonthChangeCallback;
			try {
				// Called with the page as scope, the widget as this and no arguments.
				onMonthChangeFun.call(this.jsContext, this.page, this, new Object[0]);
			} catch (Exception e) {
				ErrorDialogs.showJsError(this.page, e);
			}
		}
	}

	/**
	 * 生成根视图
	 */
	private View buildLayout2() {
		LinearLayout root = createRow(LinearLayout.VERTICAL);
		RelativeLayout mainLayout = new RelativeLayout(context);
		root.setBackgroundResource(cn.fingersoft.imag.czyyhbs.R.drawable.imag_cbg);
		if (!"mdpi".equalsIgnoreCase(density)) {
			root.setPadding(0, 0, 0, 8);
		}

		headerLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams headerlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		headerLayout.setGravity(Gravity.CENTER);
		headerlp.addRule(RelativeLayout.CENTER_IN_PARENT);

		headerlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		headerLayout = new RelativeLayout(context);
		// A fixed id lets lp2 place the grid BELOW the header.
		headerLayout.setId(17);
		gridView = createRow(LinearLayout.VERTICAL);

		mainLayout.addView(headerLayout, headerlp);

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// add header gridview
		lp2.addRule(RelativeLayout.BELOW, headerLayout.getId());
		mainLayout.addView(gridView, lp2);

		root.addView(mainLayout);
		return root;
	}

	/**
	 * 生成一周的视图
	 */
	private View createWeekRow(int gravity) {
		// The argument is the row index from fillGrid; it is passed to each cell along with its
		// column index.
		LinearLayout weekRow = createRow(LinearLayout.HORIZONTAL);
		weekRow.setGravity(Gravity.CENTER);
		for (int i = 0; i < 7; i++) {
			int currentSize = 43;
			int sizeR = 22;
			if (scale != null) {
				double adjust = Double.valueOf(scale);

				// With scale "480", 43 becomes 64 dip and 22 becomes 33 dip before conversion to
				// pixels.
				double h = currentSize * adjust / 320;
				currentSize = (int) h;
				int heightR = (int) (sizeR * adjust / 320);
				currentSize = DisplayUtils.dipToPx(this.context, currentSize);
				sizeR = DisplayUtils.dipToPx(this.context, heightR);
			} else {
				int screenWidth = DeviceInfo.getInstance().getScreenWidth() - 25;
				// For example, a screen width of 720 gives (720 - 25) / 7 = 99 per cell.
				currentSize = screenWidth / 7;
				sizeR = DisplayUtils.dipToPx(this.context, sizeR);
			}

			DateWidgetDayCell dayCell;
			// mdpi cells use a fixed height of 25 instead of a square size.
			if ("mdpi".equalsIgnoreCase(density)) {
				dayCell = new DateWidgetDayCell(this.context, currentSize, 25, sizeR, i, gravity);
			} else {
				dayCell = new DateWidgetDayCell(this.context, currentSize, currentSize, sizeR, i, gravity);
			}
			dayCell.setItemClick(itemClickListener);
			dayCell.setItemLongClick(itemLongClickListener);
			dayCells.add(dayCell);
			weekRow.addView(dayCell);
		}
		return weekRow;
	}

	private View createWeekdayHeader() {
		LinearLayout weekRow = createRow(LinearLayout.HORIZONTAL);
		weekRow.setGravity(Gravity.CENTER);
		for (int i = 0; i < 7; i++) {
			int widthR = 43;
			int h1 = 35;
			int headH = 18;
			if (scale != null) {
				double adjust = Double.valueOf(scale);
				double wd = widthR * adjust / 320;
				double hd1 = h1 * adjust / 320;
				double hl = headH * adjust / 320;
				widthR = DisplayUtils.dipToPx(this.context, (int) wd);
				h1 = DisplayUtils.dipToPx(this.context, (int) hd1);
				headH = DisplayUtils.dipToPx(this.context, (int) hl);
			} else {
				int screenWidth = DeviceInfo.getInstance().getScreenWidth() - 25;
				widthR = screenWidth / 7;
				h1 = DisplayUtils.dipToPx(this.context, h1);
				headH = DisplayUtils.dipToPx(this.context, headH);
			}
			DateWidgetDayHeader weekDayHeader;
			if ("mdpi".equalsIgnoreCase(density)) {
				weekDayHeader = new DateWidgetDayHeader(context, widthR, 25, headH);
			} else {
				weekDayHeader = new DateWidgetDayHeader(context, widthR, h1, headH);
			}
			// Column labels are shifted by firstDayOfWeek so they line up with the dates
			// alignToWeekStart lays out.
			weekDayHeader.setData(CalendarHelper.shiftWeekday(i, firstDayOfWeek));
			weekRow.addView(weekDayHeader);
		}
		return weekRow;
	}

	/**
	 * 创建日期表格视图
	 * 
	 * @param gridView
	 *            - 表格的容器
	 */
	private void fillGrid(LinearLayout gridView) {
		gridView.setGravity(Gravity.CENTER);
		gridView.setPadding(0, 5, 0, 20);
		if (dayCells != null) {
			// Only the cell list is reset; rows already in gridView stay, so each call appends six
			// more rows.
			dayCells.clear();
		}
		// Six rows of seven cells give 42 cells, enough for any month at any starting weekday.
		for (int i = 0; i < 6; i++) {
			gridView.addView(createWeekRow(i));
		}
	}

	private Calendar currentMonth = Calendar.getInstance();

	/**
	 * Chooses the month to show: defaultDate when set, otherwise selectedDate, or the current time
	 * when selectedDate is zero.
	 */
	private Calendar resolveCurrentMonth() {
		todayCal.setTimeInMillis(System.currentTimeMillis());
		this.todayCal.setFirstDayOfWeek(firstDayOfWeek);
		// True when no defaultDate is given, despite the name.
		boolean isSetDefaultDate = StringUtils.isEmpty(defaultDate);
		if (isSetDefaultDate) {
			if (selectedDate.getTimeInMillis() == 0) {

				currentMonth.setTimeInMillis(System.currentTimeMillis());
				currentMonth.setFirstDayOfWeek(firstDayOfWeek);
			} else {
				currentMonth.setTimeInMillis(selectedDate.getTimeInMillis());
				currentMonth.setFirstDayOfWeek(firstDayOfWeek);
			}
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				// The date is parsed with a fixed time of 16:00:00; only its year, month and day
				// are used later.
				String dateText = defaultDate + " 16:00:00";
				Date date = format.parse(dateText);
				currentMonth.setTimeInMillis(date.getTime());
				currentMonth.setFirstDayOfWeek(firstDayOfWeek);
			} catch (ParseException e) {
				// On a parse failure currentMonth keeps its previous value.
				e.printStackTrace();
			}
		}
		alignToWeekStart();
		return currentMonth;
	}

	/**
	 * 将表格中的日期赋值到“周的天数”（7X6=42格）中
	 * 
	 * @return 选中的日期格，没有则为 null
	 */
	final DateWidgetDayCell refreshCells() {
		// Requires gridView from buildLayout2; before fillGrid the cell list is empty and only the
		// invalidate runs.
		DateWidgetDayCell selectedCell = null;

		boolean hasSelectedDay = selectedDate.getTimeInMillis() != 0;
		int selectedDay = selectedDate.get(Calendar.DAY_OF_MONTH);
		int selectedMonth = selectedDate.get(Calendar.MONTH);
		int selectedYear = selectedDate.get(Calendar.YEAR);

		this.cellCal.setTimeInMillis(this.currentMonth.getTimeInMillis());
		for (int i = 0; i < dayCells.size(); i++) {
			int year = cellCal.get(Calendar.YEAR);
			int month = cellCal.get(Calendar.MONTH);

			int dayNum = cellCal.get(Calendar.DAY_OF_MONTH);
			int dayY = cellCal.get(Calendar.DAY_OF_WEEK);
			DateWidgetDayCell dayCell = dayCells.get(i);

			boolean isToday = (todayCal.get(Calendar.YEAR) == year) && (todayCal.get(Calendar.MONTH) == month)
					&& (todayCal.get(Calendar.DAY_OF_MONTH) == dayNum);

			boolean isCurrentDay = false;
			// defaultDate is parsed again for each cell; a failure leaves that cell unflagged.
			if (StringUtils.isNotEmpty(defaultDate)) {
				String dateText = defaultDate + " 16:00:00";
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					Date date = format.parse(dateText);
					limitDate.setTimeInMillis(date.getTime());
					isCurrentDay = ((limitDate.get(Calendar.YEAR) == year) && (limitDate.get(Calendar.MONTH) == month)
							&& (limitDate.get(Calendar.DAY_OF_MONTH) == dayNum));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			boolean isWeekend = (dayY == Calendar.SATURDAY) || (dayY == Calendar.SUNDAY);
			// monthIndex lets each cell tell whether its date belongs to the displayed month.
			dayCell.setData(year, month, dayNum, isToday, isWeekend, this.monthIndex, isCurrentDay && selectable);
			// Only one of 42 consecutive days can match, so at most one cell is selected.
			boolean isSelected = hasSelectedDay && (selectedDay == dayNum) && (selectedMonth == month)
					&& (selectedYear == year);
			dayCell.setSelected(isSelected);

			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String mckd = formatter.format(cellCal.getTime());

			boolean flag = false;
			if (markDates != null) {
				for (int index = 0; index < markDates.size(); index++) {
					String date = markDates.get(index);
					// The month check keeps dates from adjacent months, shown at the grid edges,
					// from being marked.
					if (mckd.equals(date) && this.monthIndex == month) {
						flag = true;
					}
				}
			}
			dayCell.setMark(flag);
			if (isSelected) {
				selectedCell = dayCell;
			}
			dayCell.invalidate();
			this.cellCal.add(Calendar.DATE, 1);
		}
		gridView.invalidate();
		return selectedCell;
	}

	/**
	 * Records the displayed month, then moves currentMonth back to the date of the first grid
	 * cell.
	 */
	private void alignToWeekStart() {
		this.monthIndex = this.currentMonth.get(Calendar.MONTH);
		this.yearValue = this.currentMonth.get(Calendar.YEAR);

		this.currentMonth.set(Calendar.DAY_OF_MONTH, 1);
		// Runs after monthIndex and yearValue are updated so the title shows the new month.
		updateTitle();
		// 回退到表格第一格对应的日期
		int firstDay = 0;
		if (firstDayOfWeek == Calendar.MONDAY) {
			// Monday start: if the 1st is a Wednesday (DAY_OF_WEEK 4), 4 - 2 = 2 days back; if it
			// is a Sunday, 1 - 2 = -1 becomes 6.
			firstDay = this.currentMonth.get(Calendar.DAY_OF_WEEK) - 2;
			if (firstDay < 0) {
				firstDay += 7;
			}
		}
		if (firstDayOfWeek == Calendar.SUNDAY) {
			// Sunday start: if the 1st is a Wednesday, 4 - 1 = 3 days back to the preceding
			// Sunday.
			firstDay = this.currentMonth.get(Calendar.DAY_OF_WEEK) - 1;
			if (firstDay < 0) {
				firstDay = 6;
			}
		}
		this.currentMonth.add(Calendar.DAY_OF_MONTH, -firstDay);
	}

	private void updateTitle() {
		// A base size of 20 scales by scale/320, so scale "480" gives 30.
		int size = 20;
		if (scale != null) {
			double adjust = Double.valueOf(scale);
			double h = size * adjust / 320;
			size = (int) h;
		}
		String year = "" + this.yearValue;
		String month = "" + (this.monthIndex + 1);
		this.title.setTextSize(size);
		// monthIndex is zero-based, so 2 is shown as 3月.
		this.title.setText(" " + year + "年" + month + "月 ");
	}

	final void previousMonth() {
		// Going back from January (0) wraps to December (11) of the previous year.
		this.monthIndex -= 1;
		if (this.monthIndex == -1) {
			this.monthIndex = 11;
			this.yearValue -= 1;
		}
		// currentMonth holds the grid start date, whose day can be 29 to 31; resetting it to 1
		// keeps the lenient Calendar from rolling into a later month when MONTH changes.
		this.currentMonth.set(Calendar.DAY_OF_MONTH, 1);
		this.currentMonth.set(Calendar.MONTH, this.monthIndex);
		this.currentMonth.set(Calendar.YEAR, this.yearValue);
		alignToWeekStart();
		refreshCells();
	}

	final void nextMonth() {
		this.monthIndex += 1;
		// Going forward from December (11) wraps to January (0) of the next year.
		if (this.monthIndex == 12) {
			this.monthIndex = 0;
			this.yearValue += 1;
		}
		this.currentMonth.set(Calendar.DAY_OF_MONTH, 1);
		this.currentMonth.set(Calendar.MONTH, this.monthIndex);
		this.currentMonth.set(Calendar.YEAR, this.yearValue);
		alignToWeekStart();
		refreshCells();
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public String getYearMonth() {
		// The month is not zero-padded, so March gives a value ending in "-3".
		return this.yearValue + "-" + (this.monthIndex + 1);
	}

	public Object getOnSelectCallback() {
		return onSelectCallback;
	}

	public void setOnSelectCallback(Object onSelectCallback) {
		this.onSelectCallback = onSelectCallback;
	}

	public Object getOnLongClickCallback() {
		return onLongClickCallback;
	}

	public void setOnLongClickCallback(Object onLongClickCallback) {
		this.onLongClickCallback = onLongClickCallback;
	}

	public Object getOnMonthChangeCallback() {
		return onMonthChangeCallback;
	}

	public void setOnMonthChangeCallback(Object onMonthChangeCallback) {
		this.onMonthChangeCallback = onMonthChangeCallback;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	@Override
	protected void applyTextStyles(StyleAttributes sa) {
	}

	@Override
	public View getView() {
		// The order matters: addHeader sets the title view that resolveCurrentMonth needs, and
		// fillGrid creates the cells before refreshCells fills them.
		this.addHeader(this.headerLayout);
		this.fillGrid(this.gridView);
		this.currentMonth = this.resolveCurrentMonth();
		DateWidgetDayCell selectedCell = refreshCells();
		if (selectedCell != null) {
			selectedCell.requestFocus();
		}
		return container;
	}

	public void setMarkedDates(List<String> markDates) {
		this.markDates = markDates;
		// The marks are redrawn immediately for the month already shown.
		refreshCells();
	}

	public void setDefaultDate(String defaultDate) {
		// Only stored; it takes effect on the next resolveCurrentMonth or refreshCells.
		this.defaultDate = defaultDate;
	}

}
