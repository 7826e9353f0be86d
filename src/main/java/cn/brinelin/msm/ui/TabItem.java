/*
 * Builds one tab from two parts: a bar entry with a label, icon and badge, and a page view whose
 * root column holds a content area, followed by any top view or bottom bar added later. The tab's
 * URL is loaded either from a local file or asset (loadFromFile) or through a background download
 * with a progress dialog (loadWithDialog and UrlLoadTask). Both routes end in showContent, which
 * hands the resulting string to ContentUpdater on the UI thread. The selected flag and label
 * colors are kept in fields and reach the views only through refreshView. Script handlers are run
 * against the page's JavaScript context, and their failures are reported as dialogs.
 */
package cn.brinelin.msm.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brinelin.msm.view.BadgeView;
import cn.brinelin.msm.view.TabFrameLayout;
import cn.brinelin.msm.view.TabIconView;
import cn.brinelin.msm.view.TabItemFragment;
import cn.fingersoft.imag.czyyhbs.R;
import app.diagnostic.AppHelper;
import app.diagnostic.DisplayUtils;
import app.diagnostic.ErrorDialogs;
import app.diagnostic.FileDownloader;
import app.diagnostic.ViewStyler;
import io.XmlReader;
import org.mozilla.javascript.Function;
import util.StringUtils;
import xml.XmlDocument;
import xml.XmlElement;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.StringTokenizer;

public class TabItem extends UiComponent {

	/**
	 * Set from the page's view builder when the views are built, or through setParent;
	 * ContentUpdater reads it to reset the pager.
	 */
	TabGroup parent;

	private int index;
	private TabItemFragment fragment;
	private TabFrameLayout frameView;
	private LinearLayout tabBar;
	/**
	 * Package-private so that ContentUpdater can empty it before a reload; the content view is
	 * inserted first and any sub view goes after it.
	 */
	LinearLayout contentLayout;
	private TabIconView iconView;
	private LinearLayout root;
	private TextView labelView;
	private PositionedPopup hostBinding;
	private BadgeView badgeView;
	private String url;
	private TitleBar content;
	private HeaderBase subView;
	private PagerComponent bottomBar;
	private FaceLayoutWidget topView;
	/**
	 * Evaluated by ContentUpdater after the page's script elements have run.
	 */
	String onloadHandler;
	private PopupView tabHandler;
	private Object clickHandler;
	private ScriptContext itemCallback;
	private android.support.v4.app.FragmentManager supportFragment;

	private boolean visible = true;
	/**
	 * Set to true after each load attempt, by loadFromFile or UrlLoadTask, whether or not the
	 * attempt worked.
	 */
	boolean loaded = false;
	private boolean selected;
	private String icon;
	/**
	 * Both colors start from color resources; applyLabelColor may replace them, and refreshView
	 * applies them.
	 */
	private int selectedColor;
	private int normalColor;
	private boolean updated = false;
	private Object changeHandler;
	/**
	 * Set only by setActivated, or by setSelectedFromString for a tab whose index is not 0.
	 */
	private boolean activated = false;

	public void jsConstructor(int index) {
		super.jsConstructor();
		initViews(index);
	}

	private void initViews(int index) {
		this.parent = page.getViewBuilder().getPageInfo();

		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		root.addView(contentLayout);

		this.fragment = new TabItemFragment(this);

		// Inflated without a parent; TabGroup.removeTab detaches this bar from the group's layout.
		tabBar = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.tab_item_bottom, null);
		labelView = (TextView) tabBar.findViewById(R.id.tab_text);
		normalColor = context.getResources().getColor(R.color.tab_textcolor_normal);
		selectedColor = context.getResources()
				.getColor(R.color.tab_textcolor_selected);

		frameView = (TabFrameLayout) tabBar.findViewById(R.id.tab_frame);
		iconView = (TabIconView) tabBar.findViewById(R.id.tab_icon);

		// Stays hidden until setBadge gets non-empty text, and is drawn against the icon view.
		badgeView = new BadgeView(context);
		badgeView.setVisibility(View.INVISIBLE);
		badgeView.setTextSize(11);
		badgeView.setBadgeMargin(0, 0, 5, 0);
		badgeView.setTargetView(iconView);
	}

	public TabGroup getParent() {
		return parent;
	}

	public void setParent(TabGroup parent) {
		this.parent = parent;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getLabel() {
		return String.valueOf(labelView.getText());
	}

	public void setLabel(String label) {
		labelView.setText(label);
	}

	public TextView getLabelView() {
		return labelView;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
		Bitmap b1, b2;
		// Example: "home.png,home_on.png" first tries the resource-dir files home.png and
		// home_on.png; a name that fails to decode is then looked up as a drawable with its
		// extension removed, here "home" or "home_on".
		if (StringUtils.isNotEmpty(icon)) {
			// "normal[,selected]": a file in the resource dir or a drawable name
			String[] icons = icon.split(",");

			b1 = BitmapFactory.decodeFile(AppHelper.getResDir(context)
					+ icons[0].trim());

			if (b1 == null) {
				int id = context.getResources().getIdentifier(
						icons[0].trim().replaceAll("\\.\\S+", ""), "drawable",
						context.getPackageName());
				if (id != 0) {
					b1 = BitmapFactory.decodeResource(context.getResources(), id);
				}
			}

			// Any count other than two, such as a single name, uses the first bitmap for both the
			// normal and the selected state.
			if (icons.length == 2) {
				b2 = BitmapFactory.decodeFile(AppHelper.getResDir(context)
						+ icons[1].trim());

				if (b2 == null) {
					int id = context.getResources().getIdentifier(
							icons[1].trim().replaceAll("\\.\\S+", ""),
							"drawable", context.getPackageName());

					if (id != 0) {
						b2 = BitmapFactory.decodeResource(context.getResources(), id);
					}
				}
			} else {
				b2 = b1;
			}

			iconView.setBackgroundImage(b1, b2);

			// Both bitmaps are handed to the page, so the same one is passed twice when only one
			// name was given.
			page.addBitmap(b1);
			page.addBitmap(b2);
		} else {
			iconView.setBackgroundImage(null, null);
		}
	}

	public TabIconView getIconView() {
		return iconView;
	}

	public String getBadgeText() {
		return String.valueOf(badgeView.getText());
	}

	public void setBadge(String badgeText) {
		if (StringUtils.isNotEmpty(badgeText)) {
			// "dot" turns the badge into a 9dp red dot with no text and marks the frame; any other
			// non-empty text is shown as given, and null or empty text hides the badge.
			if ("dot".equals(badgeText)) {
				badgeView.setText("");
				badgeView.setBackground(11, Color.parseColor("#d3321b"));
				badgeView.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtils.dipToPx(context, 9),
						DisplayUtils.dipToPx(context, 9)));
				frameView.setDot(true);
			} else {
				badgeView.setText(badgeText);
			}

			badgeView.setVisibility(View.VISIBLE);
		} else {
			badgeView.setVisibility(View.INVISIBLE);
		}
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isActivated() {
		return activated;
	}

	public void setActivated(boolean activated) {
		this.activated = activated;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setSelectedFromString(String selected) {
		// parseBoolean is true only for "true" in any case, matching the test below. Example: a
		// tab whose index is already 2 and gets "TRUE" becomes selected and activated, while index
		// 0 is only selected; activated is never cleared here.
		setSelected(Boolean.parseBoolean(selected));
		if ("true".equalsIgnoreCase(selected)) {
			if (index != 0) {
				activated = true;
			}
		}
	}

	public void refreshView() {
		// A selected tab draws its icon at 0 and uses selectedColor; any other tab draws it at 1
		// and uses normalColor.
		iconView.transformPage(isSelected() ? 0f : 1f);
		labelView.setTextColor(isSelected() ? selectedColor : normalColor);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(String visible) {
		// Only "false", in any case, hides the tab; null and every other value make it visible.
		if ("false".equalsIgnoreCase(visible)) {
			this.visible = false;
		} else {
			this.visible = true;
		}
	}

	public void setEventHandler(Object handler) {
		// navigation scripts run on click, everything else on change
		if (handler instanceof String && (((String) handler).contains("$page.open(") || ((String) handler).contains("$page.home("))) {
			// Example: the string "$page.open('a.xml')" is stored here, while a Function or any
			// other string goes to changeHandler.
			this.clickHandler = handler;
		} else {
			this.changeHandler = handler;
		}
	}

	/**
	 * A string is evaluated with this tab as its scope. A Function is called with the page as
	 * scope, this tab as this, and no arguments. Any other value, including null, does nothing,
	 * and a failure shows the JavaScript error dialog.
	 */
	public void dispatchChange() {
		if (changeHandler instanceof String) {
			String handle = (String) changeHandler;
			try {
				jsContext.evaluateString(this, handle, "onchange", 0, null);
			} catch (final Exception e) {
				ErrorDialogs.showJsError(page, e);
			}
		} else if (changeHandler instanceof Function) {
			Function handler = (Function) changeHandler;
			try {
				handler.call(jsContext, page, this, org.mozilla.javascript.Context.emptyArgs);
			} catch (final Exception e) {
				ErrorDialogs.showJsError(page, e);
			}
		}
	}

	/**
	 * Runs clickHandler in the same way that dispatchChange runs changeHandler.
	 */
	public void dispatchClick() {
		if (clickHandler instanceof String) {
			String handle = (String) clickHandler;
			try {
				jsContext.evaluateString(this, handle, "onclick", 0, null);
			} catch (final Exception e) {
				ErrorDialogs.showJsError(page, e);
			}
		} else if (clickHandler instanceof Function) {
			Function handler = (Function) clickHandler;
			try {
				handler.call(jsContext, page, this, org.mozilla.javascript.Context.emptyArgs);
			} catch (final Exception e) {
				ErrorDialogs.showJsError(page, e);
			}
		}
	}

	public TabItemFragment getFragment() {
		return fragment;
	}

	public TitleBar getContent() {
		return content;
	}

	public void setContent(TitleBar content) {
		// Inserted at position 0, so the content view sits above anything already in
		// contentLayout.
		if (content != null) {
			contentLayout.addView(content.getView(), 0);
		}

		this.content = content;
	}

	public void setSubView(HeaderBase subView) {
		if (subView != null) {
			contentLayout.addView(subView.getView());
		}

		this.subView = subView;
	}

	public PagerComponent getBottomBar() {
		return bottomBar;
	}

	/**
	 * bottomBar must not be null, because it is dereferenced here; its view is appended to root
	 * after whatever was added before.
	 */
	public void setBottomBar(PagerComponent bottomBar) {
		this.bottomBar = bottomBar;
		bottomBar.setPageHost(this);
		root.addView(bottomBar.getView());
	}

	public void setTopView(FaceLayoutWidget topView) {
		if (topView != null) {
			root.addView(topView.getView());
		}

		this.topView = topView;
	}

	@Override
	public View getView() {
		return root;
	}

	public LinearLayout getTabBar() {
		return tabBar;
	}

	/**
	 * Example: a visible tab with a URL that has been loaded once needs no load, but hiding it
	 * makes it need one again.
	 */
	public boolean needsLoad() {
		return !StringUtils.isEmpty(url) && (loaded == false || !isVisible());
	}

	public void load() {
		if (!StringUtils.isEmpty(url)) {
			// http pages, and relative pages when not bundled, are fetched in the background
			if (url.startsWith("file://") || AppConfig.offlineMode) {
				if (url.startsWith("http")) {
					loadWithDialog(url);
				} else {
					loadFromFile(url);
				}
			} else {
				loadWithDialog(url);
			}
		}
	}

	public boolean isUpdated() {
		return updated;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}

	private void loadFromFile(String str) {
		InputStream is = null;
		FileInputStream fis = null;
		if (StringUtils.isNotEmpty(str)) {
			String path = str;
			// Only the part before the first '?' is used as the path.
			if (str.contains("?")) {
				String[] param1 = str.split("[?]");
				if (param1.length == 1) {
					path = param1[0];
				} else {
					path = param1[0];
					String param = param1[1];
				}
			}
			try {
				try {
					if (path.startsWith("file://")) {
						path = path.replace("file://", "");
					} else {
						path = FileDownloader.resolveUrl(page.getBaseUrl(),
								path.replace("file://", ""));
					}
					String target = AppHelper.getResDir(context)
							+ path.replace("file://", "");
					fis = new FileInputStream(target);
					showContent(XmlReader.read(fis));
				} catch (Exception e) {
					e.printStackTrace();
					// fall back to the page bundled in the assets
					if (StringUtils.isNotEmpty(str)) {
						if (str.contains("?")) {
							String[] param1 = str.split("[?]");
							if (param1.length == 1) {
								path = param1[0];
							} else {
								path = param1[0];
								String param = param1[1];
							}
						} else {
							path = str;
						}
					}
					try {
						if (path.startsWith("file://")) {
							path = "xml/" + path.replace("file://", "");
						} else {
							path = FileDownloader.resolveUrl(page.getBaseUrl(),
									path.replace("file://", ""));
						}
						is = page.getActivity().getAssets().open(path);
						showContent(XmlReader.read(is));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			} finally {
				// Set even when both attempts fail, so that afterwards needsLoad asks for a reload
				// only while the tab is hidden.
				loaded = true;
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void loadWithDialog(String str) {
		// The back key can dismiss the dialog but a touch outside it cannot; UrlLoadTask cancels
		// it once the download returns.
		Dialog dialog = new Dialog(context, R.style.ProgressDialog_Theme);
		dialog.setContentView(R.layout.trans_dialog);
		dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// Relative URLs are resolved against the page's base URL before the download starts.
		str = FileDownloader.resolveUrl(page.getBaseUrl(), str);
		UrlLoadTask task = new UrlLoadTask(this, str, dialog);
		task.execute((Void) null);

	}

	public void clearContent() {
		// Only the bottom bar's pages are cleared here; ContentUpdater empties contentLayout
		// itself.
		if (bottomBar != null) {
			bottomBar.clearPages();
		}
	}

	public void showContent(String url) {
		// The rebuild is posted with runOnUiThread, so it touches the views on the UI thread
		// whichever thread calls this.
		page.getActivity().runOnUiThread(new ContentUpdater(this, url));
	}

	/**
	 * Script elements run in document order through the page's listener. A failing script shows a
	 * dialog and the rest still run, and a null document runs nothing.
	 */
	void runScripts(AppUi r, XmlDocument doc) throws Exception {
		if (doc == null) {
			return;
		}

		List<XmlElement> list = doc.selectNodes("//script");

		if (list != null) {
			for (XmlElement e : list) {
				String script = e.getText();
				try {
					r.getPageListener().evaluateString(r, script, "script", 1, null);
				} catch (Exception exc) {
					ErrorDialogs.showJsError(r, exc);
				}
			}
		}
	}

	public int getSelectedColor() {
		return selectedColor;
	}

	public int getNormalColor() {
		return normalColor;
	}

	public void reapplyStyle() {
		if (style != null) {
			applyStyles(style);
		}
	}

	/**
	 * The tab-bar background comes from the tab-* keys and the label colors from label-color or
	 * color; the remaining keys style the label and the page root.
	 */
	@Override
	protected void applyStyles(StyleAttributes attrs) {
		if (attrs != null) {
			applyBackground(attrs);
			applyLabelColor(attrs);

			ViewStyler.applyPadding(labelView, attrs);
			ViewStyler.applyAlignment(labelView, attrs);
			ViewStyler.applyTextStyles(labelView, attrs);
			ViewStyler.applyTextAlign(labelView, attrs);

			ViewStyler.applyAlignment(root, attrs);
			ViewStyler.applyBackground(root, attrs);
		}
	}

	private void applyBackground(StyleAttributes attrs) {
		// Copies tab-background, tab-corner-radius and tab-border into the plain background,
		// corner-radius and border keys, so the shared styler can apply them to the tab bar.
		StyleAttributes background = new StyleAttributes();
		if (StringUtils.isNotEmpty(attrs.get("tab-background"))) {
			background.put("background", attrs.get("tab-background"));
		}
		if (StringUtils.isNotEmpty(attrs.get("tab-corner-radius"))) {
			background.put("corner-radius", attrs.get("tab-corner-radius"));
		}
		if (StringUtils.isNotEmpty(attrs.get("tab-border"))) {
			background.put("border", attrs.get("tab-border"));
		}

		ViewStyler.applyBackground(tabBar, background);
	}

	private void applyLabelColor(StyleAttributes attrs) {
		String color = attrs.get("color");
		String ncolor = attrs.get("label-color");
		// label-color takes precedence over color when both are given.
		if (!StringUtils.isNotEmpty(ncolor)) {
			ncolor = color;
		}

		// "normal[,selected]"
		if (StringUtils.isNotEmpty(ncolor)) {
			// Example: "#888888,#ff0000" gives a normal color of #888888 and a selected color of
			// #ff0000, while "#333333" sets both. Parse errors are caught and printed, and the new
			// colors appear at the next refreshView.
			try {
				StringTokenizer st = new StringTokenizer(ncolor, ",");
				String str1 = st.hasMoreTokens() ? st.nextToken() : null;
				String str2 = st.hasMoreTokens() ? st.nextToken() : null;
				if (StringUtils.isEmpty(str2)) {
					normalColor = ViewStyler.parseColor(ncolor);
					selectedColor = ViewStyler.parseColor(ncolor);
				} else {
					normalColor = ViewStyler.parseColor(str1);
					selectedColor = ViewStyler.parseColor(str2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setTabHandler(PopupView tabHandler) {
		this.tabHandler = tabHandler;
	}

	public PopupView getTabHandler() {
		return tabHandler;
	}

	public void setHostBinding(PositionedPopup hostBinding) {
		this.hostBinding = hostBinding;
		if (hostBinding != null) {
			// Makes this tab the anchor of the bound popup.
			hostBinding.setAnchor(this);
		}
	}

	public void attach(PopupComponent popup) {
		if (popup != null) {
			popup.setHost(this);
		}
	}

	public void setItemCallback(ScriptContext itemCallback) {
		this.itemCallback = itemCallback;
	}

	public ScriptContext getItemCallback() {
		return itemCallback;
	}

	public void setOnloadHandler(String onloadHandler) {
		this.onloadHandler = onloadHandler;
	}

	public void setClickHandler(Object clickHandler) {
		this.clickHandler = clickHandler;
	}

	public Object getClickHandler() {
		return clickHandler;
	}

	public android.support.v4.app.FragmentManager getSupportFragment() {
		return supportFragment;
	}

	public void setSupportFragment(android.support.v4.app.FragmentManager supportFragment) {
		this.supportFragment = supportFragment;
	}
}
