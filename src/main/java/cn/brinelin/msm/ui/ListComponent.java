package cn.brinelin.msm.ui;

import android.graphics.Color;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import cn.brinelin.msm.view.xlistview.XListView;

import app.diagnostic.ErrorDialogs;
import app.diagnostic.FileDownloader;
import app.diagnostic.ViewStyler;
import app.ui.tags.XmlListLoader;
import util.StringUtils;
import xml.XmlElement;

/**
 * The list widget (script object List, tag {@code <list>}).
 * <p>
 * A plain list holds built rows (UiListItem, sub items included) stacked in a layout inside the
 * page's scrolling content, with an optional caption above them and a "more" row below them
 * while the list has a more address; the more row loads that address as list markup and appends
 * its items. Type "group" styles the rows as a rounded group.
 * <p>
 * A reuse list ("reuse" true, or "sort" for a sorted list with letter sections) shows its rows in
 * a list view: each row is one PageContext, drawn with the item template whose index it names
 * (the list's {@code <item>} children). Rows are clicked through their own onclick and href. The
 * list view can be pulled down (ondragdown) and up (ondragup), and reports reaching its end
 * (onscrollbottom). A sorted list has a letter bar on its right edge that jumps to the section.
 */
public class ListComponent extends ViewComponent {

	public enum ListType {
		NORMAL, GROUP
	}

	public enum ReuseMode {
		NONE, REUSE, SORT
	}

	static final String SECTION_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

	private ReuseMode reuseMode = ReuseMode.NONE;
	private ListType type = ListType.NORMAL;
	String more;
	String onScrollBottom;
	String onDragDown;
	String onDragUp;
	private int itemCount;
	private boolean rendered;
	private boolean insertAtTop;

	private LinkedList<UiListItem> listItems = new LinkedList<UiListItem>();
	protected LinkedList<PageContext> reuseItemList = new LinkedList<PageContext>();
	private List<XmlElement> itemTemplates = new ArrayList<XmlElement>();

	private LinearLayout itemLayout;
	private TextView captionView;
	private TextView moreView;
	XListView listView;
	BaseAdapter adapter;
	private RefreshScrollComponent parentScroll;
	private FormWidget parentForm;

	/**
	 * "true" makes a reuse list, "sort" a sorted reuse list; anything else a plain list.
	 */
	@Override
	public void jsConstructor(String reuse) {
		if ("true".equals(reuse)) {
			reuseMode = ReuseMode.REUSE;
		} else if ("sort".equals(reuse)) {
			reuseMode = ReuseMode.SORT;
		}
		super.jsConstructor();
	}

	@Override
	protected View createView() {
		moreView = new TextView(context);
		moreView.setGravity(Gravity.CENTER);
		moreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		moreView.setTextColor(Color.GRAY);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		moreView.setPadding(0, padding, 0, padding);
		moreView.setText("更多");
		moreView.setVisibility(View.GONE);
		moreView.setOnClickListener(new MoreClickListener(this));

		if (reuseMode == ReuseMode.NONE) {
			LinearLayout listLayout = new LinearLayout(context);
			listLayout.setOrientation(LinearLayout.VERTICAL);
			captionView = new TextView(context);
			captionView.setPadding(padding, padding, padding, padding / 2);
			captionView.setVisibility(View.GONE);
			listLayout.addView(captionView);
			itemLayout = new LinearLayout(context);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			listLayout.addView(itemLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			listLayout.addView(moreView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			listLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			return listLayout;
		}

		listView = new XListView(context);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setOnItemClickListener(new ListRowClickListener(this));
		listView.setOnItemLongClickListener(new ListRowLongClickListener(this));
		listView.setXListViewListener(new ListDragListener(this));
		listView.setOnScrollBottomListener(new ListScrollBottomListener(this));

		if (reuseMode == ReuseMode.SORT) {
			FrameLayout frame = new FrameLayout(context);
			frame.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			barParams.gravity = Gravity.RIGHT;
			frame.addView(createSectionBar(), barParams);
			return frame;
		}
		return listView;
	}

	/**
	 * The letters A to Z and #; touching one shows the first row of its section.
	 */
	private View createSectionBar() {
		final LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < SECTION_LETTERS.length(); i++) {
			TextView letter = new TextView(context);
			letter.setText(String.valueOf(SECTION_LETTERS.charAt(i)));
			letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			letter.setTextColor(Color.GRAY);
			letter.setGravity(Gravity.CENTER);
			letter.setPadding(8, 0, 8, 0);
			bar.addView(letter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1f));
		}
		bar.setOnTouchListener(new SectionBarTouchListener(this, bar));
		return bar;
	}

	PageContext getRow(int position) {
		int index = position - listView.getHeaderViewsCount();
		return index >= 0 && index < reuseItemList.size() ? reuseItemList.get(index) : null;
	}

	void runScript(String script, String event) {
		if (StringUtils.isNotEmpty(script)) {
			try {
				jsContext.evaluateString(this, script, event, 0, null);
			} catch (Exception e) {
				ErrorDialogs.showJsError(page, e);
			}
		}
	}

	@Override
	protected void applyTextStyles(StyleAttributes attris) {
		if (captionView != null) {
			ViewStyler.applyTextStyles(captionView, attris);
		}
	}

	public ReuseMode getReuseMode() {
		return reuseMode;
	}

	public ListType getType() {
		return type;
	}

	/**
	 * "group" (any case) gives a GROUP list; anything else a NORMAL one.
	 */
	public void setType(String type) {
		this.type = "group".equalsIgnoreCase(type) ? ListType.GROUP : ListType.NORMAL;
	}

	/**
	 * Caption shown above the rows of a plain list; empty hides it.
	 */
	public void setText(String text) {
		if (captionView != null) {
			captionView.setText(text);
			captionView.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		}
	}

	public String getMore() {
		return more;
	}

	/**
	 * Address of the next items; while it is set a plain list shows its more row and a reuse list
	 * can be pulled up.
	 */
	public void setMore(String more) {
		this.more = more;
		if (listView != null) {
			listView.setPullLoadEnable(StringUtils.isNotEmpty(more) || StringUtils.isNotEmpty(onDragUp));
		} else {
			moreView.setVisibility(StringUtils.isEmpty(more) ? View.GONE : View.VISIBLE);
		}
	}

	public View getMoreView() {
		return moreView;
	}

	/**
	 * Number of rows: built rows of a plain list, reuse rows otherwise.
	 */
	public Integer getLength() {
		return reuseMode == ReuseMode.NONE ? listItems.size() : reuseItemList.size();
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	/**
	 * The item templates are the {@code <item>} children, in order.
	 */
	public void setItemXmls(List<XmlElement> xmls) {
		itemTemplates = new ArrayList<XmlElement>();
		for (XmlElement xml : xmls) {
			if ("item".equals(xml.getTagName())) {
				itemTemplates.add(xml);
			}
		}
	}

	public List<XmlElement> getItemTemplates() {
		return itemTemplates;
	}

	/**
	 * "normal" scrolls to new rows added at the end while the end is shown, "alwaysScroll" always
	 * does; anything else never does.
	 */
	public void setTranscriptMode(String mode) {
		if (listView != null) {
			if ("alwaysScroll".equalsIgnoreCase(mode)) {
				listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			} else if ("normal".equalsIgnoreCase(mode)) {
				listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
			} else {
				listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
			}
		}
	}

	public void setOnScrollBottom(String script) {
		this.onScrollBottom = script;
	}

	/**
	 * "true" or "draggable" (any case) lets the list view follow the finger past its ends.
	 */
	public void setDraggable(String draggable) {
		if (listView != null) {
			listView.setDraggable("true".equalsIgnoreCase(draggable) || "draggable".equalsIgnoreCase(draggable));
		}
	}

	public void setOnDragDown(String script) {
		this.onDragDown = script;
		if (listView != null) {
			listView.setPullRefreshEnable(StringUtils.isNotEmpty(script));
		}
	}

	public void setOnDragUp(String script) {
		this.onDragUp = script;
		if (listView != null) {
			listView.setPullLoadEnable(StringUtils.isNotEmpty(script) || StringUtils.isNotEmpty(more));
		}
	}

	public void setParentScroll(RefreshScrollComponent parentScroll) {
		this.parentScroll = parentScroll;
	}

	public void setParentForm(FormWidget parentForm) {
		this.parentForm = parentForm;
	}

	/**
	 * The list view of a reuse list; null for a plain list.
	 */
	public XListView getListView() {
		return listView;
	}

	public LinearLayout getItemLayout() {
		return itemLayout;
	}

	public LinkedList<UiListItem> getListItems() {
		return listItems;
	}

	public LinkedList<PageContext> getReuseItems() {
		return reuseItemList;
	}

	/**
	 * Adds a built row, at the end, or at the top while a top batch is loading. After the first
	 * render its view is shown at once.
	 */
	public void addItem(UiListItem item) {
		if (insertAtTop) {
			listItems.addFirst(item);
		} else {
			listItems.add(item);
		}
		if (rendered && itemLayout != null) {
			View view = detach(item.getView());
			if (insertAtTop) {
				itemLayout.addView(view, 0);
			} else {
				itemLayout.addView(view);
			}
		}
	}

	/**
	 * Takes a built row out of the list and off the screen.
	 */
	public void detachItem(UiListItem item) {
		listItems.remove(item);
		if (itemLayout != null) {
			itemLayout.removeView(item.getView());
		}
	}

	/**
	 * Detaches the given sub items and all of theirs; with removeViews their widgets are also
	 * unregistered from the page.
	 */
	protected void removeChildItems(ListComponent list, List<UiListItem> items, boolean removeViews) {
		for (UiListItem item : items) {
			list.detachItem(item);
			if (removeViews) {
				page.removeWidget(item);
				for (UiListColumn column : item.getColumns()) {
					for (UiComponent widget : column.widgets) {
						page.removeWidget(widget);
					}
				}
				for (UiComponent widget : item.getWidgets()) {
					page.removeWidget(widget);
				}
			}
			removeChildItems(list, item.getSubItems(), removeViews);
		}
	}

	public void addReuseItem(PageContext item) {
		reuseItemList.add(item);
	}

	public void addTopItem(PageContext item) {
		reuseItemList.addFirst(item);
	}

	/**
	 * Shows the rows. A plain list lays out all its built rows (rows under a folded item stay
	 * hidden); a reuse list attaches its row adapter once it has item templates.
	 */
	public void render() {
		if (reuseMode == ReuseMode.NONE) {
			itemLayout.removeAllViews();
			for (UiListItem item : listItems) {
				itemLayout.addView(detach(item.getView()));
			}
			for (UiListItem item : listItems) {
				if (item.getParentItem() == null) {
					item.refresh();
				}
			}
		} else if (adapter == null) {
			if (!itemTemplates.isEmpty()) {
				adapter = reuseMode == ReuseMode.SORT ? new IndexedListAdapter(this) : new FormListAdapter(this);
				listView.setAdapter(adapter);
			}
		} else {
			adapter.notifyDataSetChanged();
		}
		rendered = true;
	}

	/**
	 * Redraws the rows of a reuse list.
	 */
	public void notifyDataSetChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else if (reuseMode != ReuseMode.NONE) {
			render();
		}
	}

	/**
	 * Ends a pull-down refresh or pull-up load of the list view and redraws it.
	 */
	public void reload() {
		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
		notifyDataSetChanged();
	}

	/**
	 * Removes every row, built and reuse.
	 */
	public void clearItems() {
		listItems.clear();
		reuseItemList.clear();
		if (itemLayout != null) {
			itemLayout.removeAllViews();
		}
		notifyDataSetChanged();
	}

	/**
	 * Removes every row and unregisters the rows' widgets from the page; the more address goes
	 * too.
	 */
	public void clearAll() {
		for (UiListItem item : listItems) {
			page.removeWidget(item);
			for (UiListColumn column : item.getColumns()) {
				for (UiComponent widget : column.widgets) {
					page.removeWidget(widget);
				}
			}
			for (UiComponent widget : item.getWidgets()) {
				page.removeWidget(widget);
			}
		}
		for (PageContext row : reuseItemList) {
			page.removeWidget(row);
		}
		clearItems();
		setMore(null);
	}

	public int getFirstVisiblePosition() {
		return listView == null ? 0 : listView.getFirstVisiblePosition();
	}

	public void scrollToTop() {
		if (listView != null) {
			listView.setSelection(0);
		}
	}

	public void scrollToBottom() {
		if (listView != null && listView.getCount() > 0) {
			listView.setSelection(listView.getCount() - 1);
		}
	}

	/**
	 * Loads the list markup at the address and appends its items to a plain list.
	 */
	public void loadMore(String address) {
		new MoreItemsTask(address, false).execute();
	}

	/**
	 * Loads the list markup at the address and puts its items above the current ones.
	 */
	public void loadTopMore(String address) {
		new MoreItemsTask(address, true).execute();
	}

	private static View detach(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}

	/**
	 * Downloads list markup off the UI thread, then builds its items into the list.
	 */
	private class MoreItemsTask extends AsyncTask<Void, Void, String> {

		private final String address;
		private final boolean top;

		MoreItemsTask(String address, boolean top) {
			this.address = address;
			this.top = top;
		}

		@Override
		protected String doInBackground(Void... params) {
			if (StringUtils.isEmpty(address)) {
				return null;
			}
			try {
				return FileDownloader.download(context, FileDownloader.resolveUrl(page.getBaseUrl(), address));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String xml) {
			if (xml == null) {
				return;
			}
			insertAtTop = top;
			try {
				new XmlListLoader().loadList(ListComponent.this, xml, page, top);
			} catch (Exception e) {
				ErrorDialogs.showJsError(page, e);
			} finally {
				insertAtTop = false;
			}
			if (reuseMode == ReuseMode.NONE) {
				render();
			}
		}
	}
}
