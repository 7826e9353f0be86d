/*
 * Lays its children out in contentLayout and, for any mode but the string "false", wraps container
 * in a PullToRefreshScrollView whose inner ScrollView does the scrolling. Setters turn script
 * handler strings into listeners on the refresh view and change its mode number, which getView
 * settles once both refresh and load-more handlers exist. A FooterComponent child is kept apart
 * and shown or hidden inside the linked ListComponent's list. jsConstructor must run before the
 * setters, since it creates refreshView.
 */
package cn.brinelin.msm.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import cn.brinelin.msm.view.ContentFragment;
import cn.brinelin.msm.view.ContentScrollLinealayoutLayout;
import cn.brinelin.msm.view.FaceView;
import cn.brinelin.msm.view.PullToRefreshScrollView;

import app.diagnostic.DisplayUtils;
import app.diagnostic.ViewStyler;
import util.StringUtils;

/**
 * 刷新或者滚动扩展控件
 */
public class RefreshScrollComponent extends FormLayoutWidget {

	private boolean pullToRefresh;
	private FooterComponent footer;
	private boolean loaded = false;
	PullToRefreshScrollView refreshView;
	private FaceView faceView;
	private String dragMode;
	private String loadMoreHandler;
	private String refreshHandler;
	private DetailsPanel detailsPanel;
	private String scrollMode;
	private boolean keyboardVisible = false;
	private ContentFragment contentFragment;
	private String scrollBottomHandler;
	private String leftScrollHandler;
	private String rightScrollHandler;
	private boolean autoScroll = false;

	private ScrollView scrollView;

	private ListComponent listComponent;

	public void jsConstructor(String mode) {
		super.jsConstructor();
		initView(mode);
	}

	/**
	 * For any mode but "false", null included, builds the refresh view with mode 4 and fills its
	 * ScrollView with container; fillViewport stretches short content to the viewport height. In
	 * mode "false" no refresh view is created.
	 */
	private void initView(String mode) {
		contentFragment = new ContentFragment(this);
		setScrollMode(mode);
		contentLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		contentLayout.setFocusable(true);
		contentLayout.setFocusableInTouchMode(true);
		if (!"false".equals(mode)) {
			refreshView = new PullToRefreshScrollView(context);
			refreshView.setContent(this);
			refreshView.setMode(4);
			setScrollView(refreshView.getRefreshableView());
			getScrollView().setFillViewport(true);;
			getScrollView().addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * A blank value does nothing. "scrolltobottom" also makes the window resize for the keyboard,
	 * starting hidden, which needs context to be an Activity; any non-blank value adds a
	 * KbdStateListener, so refreshView must exist.
	 */
	public void handleSoftInput(String kbd) {
		if (StringUtils.isNotBlank(kbd)) {
			if ("scrolltobottom".equals(kbd)) {
				((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			}
			refreshView.setOnkbdStateListener(new KbdStateListener(this));
		}
	}

	/**
	 * Mode 3 is chosen only when both handlers are non-blank: e.g. setRefreshHandler sets 1,
	 * setLoadMoreHandler then sets 2, and getView raises it to 3. Mode "false" returns container
	 * itself, other modes the refresh view around it.
	 */
	@Override
	public View getView() {
		if (StringUtils.isNotBlank(loadMoreHandler) && StringUtils.isNotBlank(refreshHandler) && refreshView != null) {
			refreshView.setMode(3);
		}
		return "false".equals(this.getScrollMode()) ? container : refreshView;

	}

	/**
	 * "true" or "draggable", in any case, enables dragging on the refresh view and the linked
	 * list, with overscroll always on; anything else, null included, disables both. The list is
	 * changed only if setListComponent ran earlier.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void setDragMode(String value) {
		this.dragMode = value;
		if ("true".equalsIgnoreCase(value) || "draggable".equalsIgnoreCase(value)) {
			if (refreshView != null) {
				refreshView.setDraggable(true);
			}
			if (listComponent != null) {
				listComponent.getListView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
				listComponent.getListView().setDraggable(true);
			}
		} else {
			if (refreshView != null) {
				refreshView.setDraggable(false);
			}
			if (listComponent != null) {
				listComponent.getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
				listComponent.getListView().setDraggable(false);
			}
		}
	}

	public String getDragMode() {
		return dragMode;
	}

	/**
	 * A blank handler is only stored; otherwise mode 2 is set and a DragUpListener will evaluate
	 * the string on each drag up.
	 */
	public void setLoadMoreHandler(String i) {
		loadMoreHandler = i;
		if (StringUtils.isNotBlank(loadMoreHandler) && refreshView != null) {
			refreshView.setMode(2);
			refreshView.setOnLoadMoreListener(new DragUpListener(this, i));
		}
	}

	public String getLoadMoreHandler() {
		return loadMoreHandler;
	}

	/**
	 * Same pattern with mode 1 and a PullDownListener; whichever of the two setters runs last
	 * decides the mode until getView.
	 */
	public void setRefreshHandler(String j) {
		refreshHandler = j;
		if (StringUtils.isNotBlank(refreshHandler) && refreshView != null) {
			refreshView.setMode(1);
			refreshView.setOnRefreshListener(new PullDownListener(this, j));
		}
	}

	public String getRefreshHandler() {
		return refreshHandler;
	}

	/**
	 * Null is ignored. A FooterComponent is kept only if pullToRefresh is already true:
	 * contentLayout then wraps its height and the footer is attached to container, not added to
	 * children; otherwise it is dropped. Other components join children and contentLayout.
	 */
	@Override
	public void addComponent(UiComponent component) {
		if (component != null) {
			if (component instanceof FooterComponent) {
				if (pullToRefresh) {
					container.setGravity(Gravity.TOP);
					contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					setFooter((FooterComponent) component);
					DisplayUtils.attachComponent(container, component);
				}
			} else {
				children.add(component);
				component.setParent(this);
				DisplayUtils.attachComponent(contentLayout, component);
			}
		}
	}

	/**
	 * Acts only when a footer exists and is GONE: shows it and adds it to the list's footers,
	 * swallowing errors from that call. setListComponent must have run first.
	 */
	public void showFooter() {
		if (getFooter() != null) {
			if (footer.getView().getVisibility() == View.GONE) {
				footer.setStyle("display", "block");
				ListView listView = listComponent.getListView();
				if(listView!=null){				
					try {
						listView.addFooterView(getFooter().getView());
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Reverse of showFooter for a visible footer: hides it and removes it from the list's footers.
	 */
	public void initLayout() {
		if (getFooter() != null) {
			if (footer.getView().getVisibility() == View.VISIBLE) {
				footer.setStyle("display", "none");
				ListView listView = listComponent.getListView();
				if(listView!=null){				
					try {
						listView.removeFooterView(getFooter().getView());
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Ends the pull when pullToRefresh is set, else reloads the linked list.
	 */
	protected void finishRefresh() {
		if (this.pullToRefresh) {
			refreshView.onRefreshComplete();
		}else {
			listComponent.reload();
		}
	}

	/**
	 * Margins also go to the refresh view, since outside mode "false" it is the view getView hands
	 * to the parent.
	 */
	@Override
	protected void applyStyles(StyleAttributes attrs) {
		super.applyStyles(attrs);
		ViewStyler.applyMargin(refreshView, attrs);
	}

	@Override
	protected void applyExtraProperties(StyleAttributes attrs) {

	}

	public void setLoaded(String n) {
		if ("true".equals(n)) {
			loaded = true;
		}
	}

	public boolean hasLoaded() {
		return loaded;
	}

	public void setPullToRefresh(boolean k) {
		this.pullToRefresh = k;
	}

	public boolean isPullToRefresh() {
		return pullToRefresh;
	}

	public void setFooter(FooterComponent footer) {
		this.footer = footer;
	}

	public FooterComponent getFooter() {
		return footer;
	}

	public void setListComponent(ListComponent components) {
		this.listComponent = components;
	}

	/**
	 * Both scroll methods post to the inner ScrollView so the scroll runs later on the UI thread;
	 * initView or setScrollView must have set it.
	 */
	public void scrollToTop() {
		getScrollView().post(new ScrollUpRunnable(this));
	}

	public void scrollToBottom() {
		getScrollView().post(new ScrollDownRunnable(this));
	}

	public void setKeyboardVisible(boolean visible) {
		this.keyboardVisible = visible;
	}

	public boolean isKeyboardVisible() {
		return keyboardVisible;
	}

	public void setFaceView(FaceView faceView) {
		this.faceView = faceView;
	}

	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public ScrollView getScrollView() {
		return scrollView;
	}

	public void setDetailsPanel(DetailsPanel detailsPanel) {
		this.detailsPanel = detailsPanel;
	}

	public String getScrollMode() {
		return scrollMode;
	}

	public void setScrollMode(String scrollMode) {
		this.scrollMode = scrollMode;
	}

	/**
	 * The refresh view gets the script context and page with the string; without a refresh view
	 * the handler is only stored.
	 */
	public void setScrollBottomHandler(String scrollBottomHandler) {
		this.scrollBottomHandler = scrollBottomHandler;
		if (refreshView != null) {
			refreshView.setOnScrollBottom(jsContext, page, scrollBottomHandler);
		}
	}

	public void focusContent() {
		container.setFocusableInTouchMode(true);
	}

	public ContentFragment getContentFragment() {
		return contentFragment;
	}

	/**
	 * Blank handlers are only stored. In mode "false" the listener goes on container, and only if
	 * it is a ContentScrollLinealayoutLayout; otherwise it goes on the refresh view.
	 * setLeftScrollHandler follows the same rules.
	 */
	public void setRightScrollHandler(String handler) {
		this.rightScrollHandler = handler;
		if (StringUtils.isNotBlank(handler)) {
			if ("false".equals(getScrollMode())) {
				if (container instanceof ContentScrollLinealayoutLayout) {
					((ContentScrollLinealayoutLayout) container).SetOnRightScroll(new ContentSwipeRightListener(this, handler));
				}
			} else {
				refreshView.SetOnRightScroll(new PullSwipeRightListener(this, handler));
			}
		}
	}

	public void setLeftScrollHandler(String handler) {
		this.leftScrollHandler = handler;
		if (StringUtils.isNotBlank(handler)) {
			if ("false".equals(getScrollMode())) {
				if (container instanceof ContentScrollLinealayoutLayout) {
					((ContentScrollLinealayoutLayout) container).SetOnLeftScroll(new ContentSwipeLeftListener(this, handler));
				}
			} else {
				refreshView.SetOnLeftScroll(new PullSwipeLeftListener(this, handler));
			}
		}
	}

	public void setAutoScroll(boolean z) {
		this.autoScroll = z;
	}

	public boolean isAutoScroll() {
		return autoScroll;
	}

}
