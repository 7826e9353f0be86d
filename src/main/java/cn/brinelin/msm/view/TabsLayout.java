/*
 * Draws a TabGroup's tab bar as equal-width children and keeps it in step with a ViewPager.
 * initTabsLayout adds one tab view per adapter page, so child i, adapter page i and
 * host.getTabs().get(i) must stay aligned. Taps go through TabClickListener, which recolors the
 * tabs and switches pages. Page events go through PageChangeListener, which recolors, fires tab
 * events and forwards to an optional outside listener. During a swipe, updateScroll stores the
 * page and offset, and onDraw blends icon transforms and label colors between the current and next
 * tab.
 */
package cn.brinelin.msm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brinelin.msm.ui.SlidingMenuPage;
import cn.brinelin.msm.ui.TabGroup;
import cn.brinelin.msm.ui.TabItem;

/**
 * 
 * <pre>
 * Tab Layout
 *   tab 展示层
 * </pre>
 * 
 */
public class TabsLayout extends LinearLayout {

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private OnClickListener tabClickListener;
	/**
	 * Set by updateScroll once a scroll settles on a new page.
	 */
	private int selectedIndex;
	/**
	 * Page index and fractional offset from the last scroll callback, read by onDraw to blend two
	 * adjacent tabs.
	 */
	private int scrollPosition;
	private float scrollOffset;
	private TabGroup host;
	

	public TabsLayout(Context context) {
		super(context);
	}

	public TabsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initTabsLayout(TabGroup host, ViewPager viewPager){
		this.host = host;
		this.viewPager = viewPager;
		this.removeAllViews();
		// ViewPager keeps only one listener set this way, so this replaces any earlier one;
		// outside code receives the forwarded events by registering through this class's
		// setOnPageChangeListener.
		viewPager.setOnPageChangeListener(new PageChangeListener());
		tabClickListener = new TabClickListener();
		// The adapter must be a FragmentPagerAdapter whose items are TabItemFragments, or these
		// casts fail; each TabItem gets its page index before its view is added.
		FragmentPagerAdapter pagerAdapter = (FragmentPagerAdapter) viewPager.getAdapter();
		if (pagerAdapter != null) {
			for(int i = 0; i < pagerAdapter.getCount(); i++){
				TabItemFragment f = (TabItemFragment)pagerAdapter.getItem(i);
				TabItem tabItem = f.getTabItem();
				tabItem.setIndex(i);
				addTabItem(tabItem);
			}
		}
	}
	
	public void addTabItem(TabItem tabItem){
		View tabView = tabItem.getTabBar();
		LayoutParams lp = (LayoutParams) tabView.getLayoutParams();
		// Width and height -1 mean MATCH_PARENT, and weight 1 gives every tab an equal share of
		// the row; existing params are reused but overwritten.
		if (lp == null)
			lp = new LayoutParams(-1, -1, 1.0f);
		else {
			lp.width = -1;
			lp.height = -1;
			lp.weight = 1.0f;
		}
		tabView.setLayoutParams(lp);
		tabView.setOnClickListener(tabClickListener);
		addView(tabView);
		// Only the tab at the pager's current page starts highlighted, with its icon at transform
		// 0, so its index must be set before this call.
		if (tabItem.getIndex() == viewPager.getCurrentItem()) {
			if(tabItem.getIconView() != null) {
				tabItem.getIconView().transformPage(0);
			}
			tabView.setSelected(true);
			tabItem.getLabelView().setTextColor(tabItem.getSelectedColor());
		} else {
			tabItem.getLabelView().setTextColor(tabItem.getNormalColor());
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Blending happens only mid-swipe, when the offset is above 0, and never from the last
		// tab, which has no next tab.
		if (getChildCount() > 0)
			if (this.scrollOffset > 0.0F && this.scrollPosition < this.getChildCount() - 1) {
				TabItem selectedTab = host.getTabs().get(this.scrollPosition);
				View currentTab = this.getChildAt(this.scrollPosition);
				View nextTab = this.getChildAt(this.scrollPosition + 1);
				// Assumes each tab view is a LinearLayout whose first child is a FrameLayout
				// holding the icon and whose second child is the label.
				View current = ((FrameLayout)((LinearLayout)currentTab).getChildAt(0)).getChildAt(0);
				View next = ((FrameLayout)((LinearLayout)nextTab).getChildAt(0)).getChildAt(0);
				View currentL = null;
				currentL = ((LinearLayout)currentTab).getChildAt(1);
				View nextL = null;
				nextL = ((LinearLayout)nextTab).getChildAt(1);
				// The current icon gets the offset and the next icon its complement, e.g. offset
				// 0.25 gives 0.25 and 0.75, matching the 0 for selected and 1 for unselected used
				// elsewhere.
				if (current instanceof TabIconView && next instanceof TabIconView) {
					((TabIconView)current).transformPage(this.scrollOffset);
					((TabIconView)next).transformPage(1 - this.scrollOffset);
				}
				// Both labels blend with the colors of the tab at scrollPosition. The current
				// label moves from selected to normal as the offset grows, and the next label
				// moves the other way. At offset 0.25 the current label is a quarter of the way to
				// normal and the next is three quarters.
				Integer blendColor_c = (Integer)blendColor(scrollOffset, selectedTab.getSelectedColor(), selectedTab.getNormalColor());
				Integer blendColor_n = (Integer)blendColor(1 - scrollOffset, selectedTab.getSelectedColor(), selectedTab.getNormalColor());
				if (currentL instanceof TextView && nextL instanceof TextView) {
					((TextView)currentL).setTextColor(blendColor_c.intValue());
					((TextView)nextL).setTextColor(blendColor_n.intValue());
				}

			}
	}

	private void updateScroll(int position, float offset) {
		this.scrollPosition = position;
		this.scrollOffset = offset;
		// The selected index only follows the scroll once it settles exactly on a page.
		if (this.scrollOffset == 0.0F && this.selectedIndex != this.scrollPosition) {
			this.selectedIndex = this.scrollPosition;
		}
		// Requests a redraw so onDraw applies the new offset.
		this.invalidate();
	}

	/**
	 * The listener set here receives every pager event after this layout has handled it.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	/**
	 * 
	 * <pre>
	 * 按比例混合两种颜色（含透明度）
	 * </pre>
	 * 
	 */
	private Object blendColor(float ratio, Object startValue, Object endValue) {
		// Splits each color into 8-bit alpha, red, green and blue channels.
		int startInt = ((Integer) startValue).intValue();
		int startA = startInt >> 24 & 0xFF;
		int startR = startInt >> 16 & 0xFF;
		int startG = startInt >> 8 & 0xFF;
		int startB = startInt & 0xFF;

		int endInt = ((Integer) endValue).intValue();
		int endA = endInt >> 24 & 0xFF;
		int endR = endInt >> 16 & 0xFF;
		int endG = endInt >> 8 & 0xFF;
		int endB = endInt & 0xFF;

		// Each channel becomes start + (int)(ratio * (end - start)), truncated toward zero, and is
		// shifted back into place. For example, red 200 to 100 at ratio 0.5 gives 150, and ratio 0
		// returns the start color.
		return Integer
				.valueOf(startA + (int) (ratio * (endA - startA)) << 24 | startR + (int) (ratio * (endR - startR)) << 16
						| startG + (int) (ratio * (endG - startG)) << 8 | startB + (int) (ratio * (endB - startB)));
	}

	/**
	 * 
	 * <pre>
	 * Tab 点击监听
	 *  通过 viewPager.setCurrentItem() 激发 viewPager 的 onPageSelected()
	 * </pre>
	 * 
	 */
	private class TabClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Each tab is marked selected by whether its view is the clicked one. The clicked tab
			// gets icon transform 0 and its selected color; the rest get 1 and their normal color.
			for (int i = 0; i < getChildCount(); i++) {
				TabItem tab = host.getTabs().get(i);
				if (v == getChildAt(i)) {
					tab.setSelected(true);
				} else {
					tab.setSelected(false);
				}
				if (tab.getIconView() != null) {
					tab.getIconView().transformPage(v == getChildAt(i) ? 0.0f : 1.0f);
				}
				tab.getLabelView().setTextColor(v == getChildAt(i) ? tab.getSelectedColor() : tab.getNormalColor());
			}
			for (int i = 0; i < getChildCount(); i++) {
				if (v == getChildAt(i)) {
					TabItem tabItem = host.getTabs().get(i);
					// The click is dispatched before any page change.
					tabItem.dispatchClick();
					// A tab other than the first that still needs loading is loaded instead of
					// switched to. Otherwise the pager jumps without animation, unless the click
					// handler string contains popshow(, $page.open( or $page.home(, in which case
					// the page is not changed.
					if (tabItem.needsLoad() && i != 0) {
						tabItem.load();
					} else if (!(tabItem.getClickHandler() instanceof String &&
							(((String)tabItem.getClickHandler()).contains("popshow(") ||
							((String)tabItem.getClickHandler()).contains("$page.open(") ||
							((String)tabItem.getClickHandler()).contains("$page.home("))
							)) {
						viewPager.setCurrentItem(i, false);
					}
					// onPageSelected skips load for a tab marked updated and then clears the flag,
					// so a tab loaded here is not loaded again when the user later swipes to it.
					tabItem.setUpdated(true);
					break;
				}
			}
		}
	}

	/**
	 * 
	 * <pre>
	 *ViewPage滚动监听
	 * </pre>
	 * 
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		private int lastScrollState;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// The scroll state is stored before the outside listener runs.
			updateScroll(position, positionOffset);
			if (pageChangeListener != null)
				pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		@Override
		public void onPageSelected(int position) {
			// On page 0 the sliding menu's above touch mode is set to 1 and on all other pages to
			// 0; with no page state the menu is left unchanged.
			SlidingMenuPage menuPage = host.getPage().getViewBuilder().getPageState();
			if (menuPage != null) {
				switch (position) {
				case 0:
					menuPage.getSlidingMenu().setTouchModeAbove(1);
					break;
				default:
					menuPage.getSlidingMenu().setTouchModeAbove(0);
					break;
				}
			}
			// 改变tab颜色、动画效果
			for (int i = 0; i < getChildCount(); i++) {
				TabItem tab = host.getTabs().get(i);
				if (position == i) {
					tab.setSelected(true);
				} else {
					tab.setSelected(false);
				}
				if (tab.getIconView() != null) {
					tab.getIconView().transformPage(position == i ? 0.0f : 1.0f);
				}
				tab.getLabelView().setTextColor(position == i ? tab.getSelectedColor() : tab.getNormalColor());
			}
			// Only when the last reported scroll state is idle is the scroll reset to this page
			// with zero offset, which stops onDraw blending.
			if (lastScrollState == ViewPager.SCROLL_STATE_IDLE) {
				updateScroll(position, 0);
			}

			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				child.setSelected(position == i);
			}
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}

			// An activated tab swallows one selection: the flag is cleared and dispatchChange is
			// skipped.
			TabItem tabItem = host.getTabs().get(position);
			if (tabItem.isActivated()) {
				tabItem.setActivated(false);
			} else {
				tabItem.dispatchChange();
			}
			// A tab needing load is loaded here unless it is marked updated; the first page is
			// never loaded here.
			if (!tabItem.isUpdated() && tabItem.needsLoad()) {
				if (position != 0) {
					tabItem.load();
				}
			}
			tabItem.setUpdated(false);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Remembered for the idle check in onPageSelected.
			lastScrollState = state;
			if (pageChangeListener != null)
				pageChangeListener.onPageScrollStateChanged(state);
		}

	}
}
