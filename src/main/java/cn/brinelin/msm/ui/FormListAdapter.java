/*
 * Adapter for a list of PageContext rows: each row's view is built from the XML template picked by
 * the row's template index and cached with its widgets in a RowHolder on the view tag, so recycled
 * views are rebound, not rebuilt. getView binds each widget to the object stored under its field
 * key in the row attributes, with applyAttributes choosing by widget type. Edit texts carry their
 * row position as tag so the text watchers can write edits back through updateValue. When
 * scrolling stops, loadImages reloads image widgets found by tag, using sources from valueMap.
 */
package cn.brinelin.msm.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import app.diagnostic.WidgetUtil;
import display.ImageLoadOptions;
import imageloader.ImageLoadFailReason;
import imageloader.ImageLoadListener;
import xml.XmlElement;
import org.mozilla.javascript.NativeObject;
import app.ui.tags.ListItemBuilder;
import util.StringUtils;

class FormListAdapter extends BaseAdapter {
	
	/**
	 * Owning list component; supplies the list view, item templates, initial rows and the page
	 * used to build templates and report script errors.
	 */
	protected ListComponent page;
	
	private static ColorDrawable transparentDrawable = new ColorDrawable(android.R.color.transparent);
	
	/**
	 * The row list, kept by reference from setItems; updateValue writes into its elements in
	 * place.
	 */
	private LinkedList<PageContext> items;
	
	protected PageContext currentItem;
	
	/**
	 * Image sources keyed "src<row>,<n>" and "defaultSrc<row>,<n>", matching the image view tags;
	 * read by loadImage.
	 */
	private Map<String, String> valueMap = new HashMap<String, String>(); 
	
	private int lastIndex = -1;
	
	/**
	 * Uses the page's reusable items as rows and installs the image-reloading scroll listener,
	 * replacing any scroll listener the list view already had.
	 */
	public FormListAdapter(ListComponent page) {
		this.page = page;
		setItems(page.getReuseItems());
		page.getListView().setOnScrollListener(new ImageLoadScrollListener(this, page));
	}
	
	/**
	 * Stored as the row view's tag; widgets holds every template field by key, including the text
	 * inputs whose watchers were attached when the view was created.
	 */
	static class RowHolder {
		public UiListItem form;
		public Map<String, UiComponent> widgets = new HashMap<String, UiComponent>();
	}
	
	/**
	 * Called with the first and last visible positions; loads rows from start up to but not
	 * including end, e.g. start 5 and end 9 load rows 4 to 8 after the step below.
	 */
	final void loadImages(int start, int end) {
		// also reload the row just above the first visible one
		if (start >= 1) {
			start--;
		}
		for (int i = start; i < end; i++) {
			loadImage(i);
		}
	}
	
	// image widgets of a row are tagged "image<row>,<n>" with n counting from 1
	private void loadImage(int position) {
		int index = 1;
		while(true) {
			// findViewWithTag searches the whole list view, so only rows currently attached are
			// found; the loop stops at the first n with no such view.
			View imageView = page.getListView().findViewWithTag("image" + position + "," + index);
			String defaultSrc =  valueMap.get("defaultSrc" + position + "," + index);
			String src =  valueMap.get("src" + position + "," + index);
			if (imageView == null) {
				break;
			}
			// Any view found under an image tag must be the image view of a CachedImageView.
			CachedImageView ciw =  ((CachedImageView.WidgetImageView) imageView).getWidget();
			// Without a stored src the image is left as it is; defaultSrc, possibly null, goes to
			// the callback for the failure case.
			if (StringUtils.isNotEmpty(src)) {
				AppUi.imageLoader.display(ciw.getImageView(), src , new ImageLoadCallback(ciw, defaultSrc));
			}
			index++;
		}
	}

	@Override
	public int getCount() {
		return getItems().size();
	}

	@Override
	public Object getItem(int i) {
		return getItems().get(i);
	}
	
	@Override
	public long getItemId(int i) {
		return i;
	}
	
	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		
		long starttime = System.currentTimeMillis();
		
		PageContext item = getItems().get(i);
	
		View view = null;
		
		StyleAttributes modelData = item.getStyleAttributes();
		String listItemId = item.getId();
		
		// Picks the template for a fresh row; ListView only hands back convertViews of the same
		// view type, so a recycled holder already matches this row's template.
		int type = getItemViewType(i);
		
		UiListItem form;
		RowHolder holder;
		
		if(convertView == null) {
		
			ListItemBuilder itemBuilder =  new ListItemBuilder();
			
			XmlElement xrobj = (XmlElement) page.getItemTemplates().get(type);

			try {
				form = (UiListItem) itemBuilder.build(page.getPage(), null, xrobj);
			} catch (Exception e) {
				e.printStackTrace();
				form = null;
			}
			
			LinearLayout t = (LinearLayout)form.getView();
			// Row views inside an AbsListView need its LayoutParams: full width, height fitted to
			// content.
			t.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			
			view = t;
	
			holder = new RowHolder();
			holder.form = form;
			
			// Watchers are attached only here, once per created view; recycled views keep theirs
			// and only get a new tag in the else branch.
			for (Object o : form.getFields().entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				String key = (String) entry.getKey();
				UiComponent e = (UiComponent) entry.getValue();
				holder.widgets.put(key, e);
				
				if (e instanceof TextInputField) {
					final EditText et = ((TextInputField)e).getEditText();
					et.setTag(i);
					et.addTextChangedListener(new TextInputWatcher(this, holder, et, key));
				}
				
				if (e instanceof TextInput) {
					final EditText et = ((TextInput)e).getEditText();
					et.setTag(i);
					et.addTextChangedListener(new AltTextInputWatcher(this, holder, et, key));
				}
			}
			
			view.setTag(holder);
		} else {
			// Recycled view: every edit text is retagged with the new position before binding, so
			// later edits update this row and not the one the view showed before.
			view = convertView;
			holder = (RowHolder)view.getTag();
			form = holder.form;
			final Collection<UiComponent> colls = holder.widgets.values();
			for (UiComponent c : colls) {
				if (c instanceof TextInputField) {
					EditText et = ((TextInputField)c).getEditText();
					et.setTag(i);
				}
				if (c instanceof TextInput) {
					EditText et = ((TextInput)c).getEditText();
					et.setTag(i);
				}
			}
		}

		form.setStyle(modelData.toString());
		form.setItemId(listItemId);
		
		// Counts CachedImageView widgets that have attributes and passes the count as imageIndex;
		// HashMap order is not template order, so the number need not match layout position.
		int imageCount = 0;
		
		for (Map.Entry<String, UiComponent> entry : holder.widgets.entrySet()) {

			// Widgets whose key has no attribute object are skipped and keep whatever the recycled
			// view last showed.
			NativeObject attrs = (NativeObject) WidgetUtil.getValue(item.getAttributes(), entry.getKey());
			
			if (attrs == null) continue;
			
			UiComponent component = entry.getValue();
			String name = entry.getKey();
			
			String style = WidgetUtil.getString(attrs, "style");
			if (StringUtils.isNotBlank(style)) {
				component.setStyle(style);
			}
			
			String myId = WidgetUtil.getString(attrs, "id");
			if (StringUtils.isNotBlank(myId)) {
				component.setId(myId);
			}
			
			component.setPageContext(item);
			
			if (component instanceof CachedImageView) {
				imageCount++;
			}
			
			applyAttributes(attrs, component, i, name, imageCount);
		}
		return view;
	}
	
	@Override
	public int getItemViewType(int position) {  
        // Must lie between 0 and getViewTypeCount minus 1, that is, be a valid index into the item
        // templates.
        return getItems().get(position).getTemplate();
    }  
	
	@Override
	public int getViewTypeCount() {  
        return page.getItemTemplates().size();
    }
	
	/**
	 * Copies one widget's attribute object onto it by widget type; the first matching instanceof
	 * branch wins, so a subclass must be tested before its superclass. Most optional values are
	 * applied only when non-blank and otherwise keep the recycled widget's old value, while the
	 * layout and input branches pass values through, null included. rowIndex and rowKey are used
	 * only by the toggle branch.
	 */
	protected void applyAttributes(NativeObject attrs, final UiComponent component, final int rowIndex, final String rowKey, final int imageIndex) {

		if (component instanceof HtmlTextView) {
			final HtmlTextView html = (HtmlTextView) component;
			final TextView tv = html.getTextView();
			
			// A new span listener is set on each bind, replacing the one from the previous
			// binding.
			tv.setOnTouchListener(new ClickableSpanTouchListener(this));
			
			String maxLines = WidgetUtil.getString(attrs, "maxlines");
			if (StringUtils.isNotBlank(maxLines)) {
				html.setMaxLines2(maxLines);
			}
			
			String htmlStr = WidgetUtil.getString(attrs, "text");
			html.setText2(htmlStr);
			
			String onclick = WidgetUtil.getString(attrs, "onclick");
			if (StringUtils.isNotBlank(onclick)) {
				html.setHandler(onclick);
			}

		} else if (component instanceof IconBase) {
			final IconBase imgContainer = (IconBase) component;
			
			String src = WidgetUtil.getString(attrs, "src");
			
			if (StringUtils.isNotBlank(src)) {
				imgContainer.setSrc(src);
			}
			
			String defaultSrc = WidgetUtil.getString(attrs, "default");
			
			if (StringUtils.isNotBlank(defaultSrc)) {
				imgContainer.setDefaultIcon(defaultSrc);
			}
			
			String badge = WidgetUtil.getString(attrs, "badge");
			// Any non-null badge is applied, the empty string included, unlike src and default.
			if (badge != null) {
				imgContainer.setBadge(badge);
			}

			String onclick = WidgetUtil.getString(attrs, "onclick");
			if (StringUtils.isNotBlank(onclick)) {
				imgContainer.setHandler(onclick);
			}

		} else if (component instanceof BaseButton) {
			final BaseButton button = (BaseButton) component;

			String text = WidgetUtil.getString(attrs, "text");
			if (StringUtils.isNotBlank(text)) {
				button.setText(text);
			} else {
				// Blank text is passed on as null rather than skipped, so the label is always
				// replaced.
				button.setText((String) null);
			}

			String onclick = WidgetUtil.getString(attrs, "onclick");
			if (StringUtils.isNotBlank(onclick)) {
				button.setHandler(onclick);
			}
		} else if (component instanceof ProgressView) {
			final ProgressView uiProgress = (ProgressView) component;

			String value = WidgetUtil.getString(attrs, "percent");
			if (StringUtils.isNotBlank(value)) {
				uiProgress.setProgress2(value);
			}

		} else if (component instanceof CachedImageView) {
			final CachedImageView imageView = (CachedImageView) component;
			
			String url = WidgetUtil.getString(attrs, "src");
			
			// Resolves the placeholder: the row's "default", else the widget's existing default
			// image, else null; e.g. with no row default and an existing default, the existing one
			// is set again.
			String thisGifSrc = imageView.getDefaultImage();
			
			String defaultSrc = WidgetUtil.getString(attrs, "default");
			
			if (!StringUtils.isNotBlank(defaultSrc)) {
				if (StringUtils.isNotBlank(thisGifSrc)) {
					defaultSrc = thisGifSrc;
				} else {
					defaultSrc = null;
				}
			}

			if (StringUtils.isNotBlank(defaultSrc)) {
				imageView.setDefaultImage(defaultSrc);
			}
			
			if (StringUtils.isNotBlank(url)) {
				imageView.setSrc(url);
			}

			String badge = WidgetUtil.getString(attrs, "badge");
			if (badge != null) {
				imageView.setBadge(badge);
			}

			String onclick = WidgetUtil.getString(attrs, "onclick");
			if (StringUtils.isNotBlank(onclick)) {
				imageView.setHandler(onclick);
			}

		} else if (component instanceof ToggleView) {
			final ToggleView checkbox = (ToggleView) component;

			String value = WidgetUtil.getString(attrs, "value");
			// Value, remember and disabled are passed on even when absent; text only when
			// non-null.
			checkbox.setValueText(value);

			String text = WidgetUtil.getString(attrs, "text");
			if (text != null)
				checkbox.setText(text);

			// Checked is always set one way or the other, so a recycled checkbox never keeps the
			// previous row's tick.
			boolean checked = WidgetUtil.getBoolean(attrs, "checked");
			if (checked) {
				checkbox.setChecked("true");
			} else {
				checkbox.setChecked("false");
			}

			String remember = WidgetUtil.getString(attrs, "remember");
			checkbox.restoreValue(remember);

			String disabled = WidgetUtil.getString(attrs, "disabled");
			checkbox.setDisabled(disabled);
			
			final String onclick = WidgetUtil.getString(attrs, "onclick");
			// Without onclick, a listener set on this checkbox by an earlier binding stays
			// attached.
			if (StringUtils.isNotBlank(onclick)) {
				((CheckBox)checkbox.getContent()).setOnClickListener(new CheckBoxClickListener(this, checkbox, onclick, rowIndex, rowKey));
			}
		} else if (component instanceof AlignedLayoutWidget) {
			AlignedLayoutWidget ipw = (AlignedLayoutWidget) component;

			String myId = WidgetUtil.getString(attrs, "id");
			ipw.setId(myId);

			String name = WidgetUtil.getString(attrs, "name");
			ipw.setName(name);

			String onclick = WidgetUtil.getString(attrs, "onclick");
			ipw.setHandler(onclick);
		} else if (component instanceof TextInputField) {
			TextInputField ipw = (TextInputField) component;

			String myId = WidgetUtil.getString(attrs, "id");
			ipw.setId(myId);

			String name = WidgetUtil.getString(attrs, "name");
			ipw.setName(name);

			String text = WidgetUtil.getString(attrs, "value");
			ipw.setValueText(text);

			String remember = WidgetUtil.getString(attrs, "remember");
			ipw.restoreValue(remember);

			String hint = WidgetUtil.getString(attrs, "placeholder");
			ipw.setHint2(hint);

			String readonly = WidgetUtil.getString(attrs, "readonly");
			ipw.setReadOnly2(readonly);

			String isPwd = WidgetUtil.getString(attrs, "disabled");
			ipw.setDisabled(isPwd);

			String onclick = WidgetUtil.getString(attrs, "onclick");
			ipw.setHandler(onclick);

			String onChange = WidgetUtil.getString(attrs, "onchange");
			ipw.setOnChangeScript(onChange);

			String onFocus = WidgetUtil.getString(attrs, "onfocus");
			ipw.setOnFocusScript(onFocus);

			String onBlur = WidgetUtil.getString(attrs, "onblur");
			ipw.setOnBlurScript(onBlur);
			
		} else if (component instanceof PlainField) {
			PlainField text = (PlainField) component;

			String name = WidgetUtil.getString(attrs, "name");
			text.setName(name);

			String value = WidgetUtil.getString(attrs, "value");
			text.setValueText(value);
		} else if (component instanceof TextInput) {
			TextInput ipw = (TextInput) component;

			String myId = WidgetUtil.getString(attrs, "id");
			ipw.setId(myId);

			String name = WidgetUtil.getString(attrs, "name");
			ipw.setName(name);

			String text = WidgetUtil.getString(attrs, "value");
			ipw.setValueText(text);

			String remember = WidgetUtil.getString(attrs, "remember");
			ipw.restoreValue(remember);

			String hint = WidgetUtil.getString(attrs, "placeholder");
			ipw.setHint3(hint);

			String multi = WidgetUtil.getString(attrs, "readonly");
			ipw.setReadOnly(multi);

			String isPwd = WidgetUtil.getString(attrs, "disabled");
			ipw.setDisabled(isPwd);

			String onclick = WidgetUtil.getString(attrs, "onclick");
			ipw.setHandler(onclick);

			String onChange = WidgetUtil.getString(attrs, "onchange");
			ipw.setOnChange(onChange);

			String onFocus = WidgetUtil.getString(attrs, "onfocus");
			ipw.setOnFocus(onFocus);

			String onBlur = WidgetUtil.getString(attrs, "onblur");
			ipw.setOnBlur(onBlur);

			String rows = WidgetUtil.getString(attrs, "rows");
			ipw.setOnBlur(rows);
			
			String maxRows = WidgetUtil.getString(attrs, "maxrows");
			ipw.setOnBlur(maxRows);
			
			String maxLength = WidgetUtil.getString(attrs, "maxlength");
			ipw.setOnBlur(maxLength);
			
		} else if (component instanceof RadioWidget) {
			RadioWidget select = (RadioWidget) component;

			String value = WidgetUtil.getString(attrs, "value");
			// Each value is applied only when non-empty, and checked only when it equals "true"
			// ignoring case, so nothing here unchecks a recycled radio.
			if (StringUtils.isNotEmpty(value))
				select.setValueText(value);

			String change = WidgetUtil.getString(attrs, "onchange");
			if (StringUtils.isNotEmpty(change))
				select.bindChange(change);

			String checked = WidgetUtil.getString(attrs, "checked");
			if (StringUtils.isNotEmpty(checked) && "true".equalsIgnoreCase(checked))
				select.setChecked2(checked);

			String remember = WidgetUtil.getString(attrs, "remember");
			if (StringUtils.isNotEmpty(remember))
				select.restoreValue(remember);

			String disabled = WidgetUtil.getString(attrs, "disabled");
			if (StringUtils.isNotEmpty(disabled))
				select.setDisabled(disabled);

			String onclick = WidgetUtil.getString(attrs, "onclick");
			if (StringUtils.isNotEmpty(onclick))
				select.setHandler(onclick);

		}

	}
	
	/**
	 * Callback for one image load: shows the result, rounding it when the widget's shape is
	 * "round", and on failure falls back to the given default source or the widget's default
	 * bitmap.
	 */
	public class ImageLoadCallback extends ImageLoadListener<ImageView>{
	
		CachedImageView image;
		
		String defaultSrc;
		
		public ImageLoadCallback(CachedImageView image, String defaultSrc) {
			this.image = image;
			this.defaultSrc = defaultSrc;
		}

		@Override
		public void onLoadFailed(ImageView imageView, String uri,
				Drawable missingDrawable) {
			// With a default source the widget shows it and the base handler is skipped; otherwise
			// the default bitmap becomes the fail image of the static AppUi.imageLoader shared by
			// all rows before the base handler runs.
			if (defaultSrc != null) {
				image.setDefaultImage(defaultSrc);
			} else {
				Bitmap bitmap = image.getDefaultBitmap();
				BitmapDrawable drawable = new BitmapDrawable(image.getContext().getResources(), bitmap);
				AppUi.imageLoader.setLoadFailImage(drawable);
				super.onLoadFailed(imageView, uri, missingDrawable);
			}
		}

		@Override
		public void onLoading(ImageView imageView, String uri,
				ImageLoadOptions option, long progress, long total) {
			
		}
		
		@Override
		public void onLoadCompleted(ImageView imageView, String uri,
				Bitmap loadedImage, ImageLoadOptions option, ImageLoadFailReason failReason) {
			// failReason is ignored; a null bitmap still yields a drawable, one with no bitmap.
			setBitmap(imageView, loadedImage);
		}

		private void setBitmap(ImageView imageView, Bitmap loadedImage) {
			Bitmap bitmap = loadedImage;
			
			if (bitmap != null && !bitmap.isRecycled()) {
				
				if ("round".equals(image.getShape())) {
					bitmap = CachedImageView.toRoundBitmap(bitmap);
				}
			}
			imageView.setImageDrawable(new BitmapDrawable(imageView.getResources(), bitmap));
			
			if ("round".equals(image.getShape())) {
				if (bitmap != null && !bitmap.isRecycled())
					AppUi.getCurrent().addBitmap(bitmap);
			}
		}
	}

	public void setItems(LinkedList<PageContext> items) {
		this.items = items;
	}

	public LinkedList<PageContext> getItems() {
		return items;
	}
	
	/**
	 * Called by the text watchers with the row from the edit text's tag; stores the text as a
	 * {value} object under the widget key and keeps the row in currentItem. Positions at or past
	 * the end, such as a stale tag after rows shrank, are ignored.
	 */
	void updateValue(String key, String newText, int i) {
		
		if (i < items.size()) {
			
			currentItem = items.get(i);
		
			NativeObject value = new NativeObject();
			value.put("value", value, newText);
			
			currentItem.setAttribute(key, value, false);
			
			items.set(i, currentItem);
		}
		
	}
	
	/**
	 * Inner rather than static, so subclasses in other files construct it with
	 * adapter.super(holder). Only afterTextChanged forwards, giving one onTextEdited call per
	 * change, with the final text.
	 */
	abstract class InputWatcherBase implements TextWatcher{
		private RowHolder widgetRow;
		
		public InputWatcherBase(RowHolder widgetRow) {
			this.widgetRow = widgetRow;
		}
		
		public abstract void onTextEdited(Editable s, RowHolder widgetRow);

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			onTextEdited(s, widgetRow);
		}
	}

}
