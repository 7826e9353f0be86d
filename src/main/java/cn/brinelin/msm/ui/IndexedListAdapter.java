/*
 * Turns a list of page contexts into rows, grouped by the uppercased first character of each
 * title. getView builds a row from the XML item template for its view type, stores the template
 * fields in a ViewHolder and hooks text watchers to its edit texts. On every call it retags those
 * edit texts with the current position, shows the title only on the group's first row, and
 * reapplies each field's attributes from the item data. The watchers read that tag when text
 * changes, so edits go to the row the view currently shows.
 */
package cn.brinelin.msm.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.diagnostic.WidgetUtil;
import app.diagnostic.DisplayUtils;
import org.mozilla.javascript.NativeObject;
import app.ui.tags.ListItemBuilder;
import util.StringUtils;
import cn.fingersoft.imag.czyyhbs.R;
import xml.XmlElement;

import java.util.HashMap;
import java.util.Map;

class IndexedListAdapter extends FormListAdapter implements SectionIndexer {
	public IndexedListAdapter(ListComponent listComponent) {
		super(listComponent);
	}

	static class ViewHolder {
		/**
		 * The section title bar placed above the row content.
		 */
		TextView titleView;
		/**
		 * The row's template fields by name, filled once when the row view is created.
		 */
		public Map<String, UiComponent> fieldViews = new HashMap<String, UiComponent>();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		UiListItem temetObject = null;
		PageContext itemData = (PageContext) getItems().get(position);
		int viewType = getItemViewType(position);
		ViewHolder holder;
		if (view == null) {
			// The template is picked by view type; the list reuses a view only for rows of that
			// same type.
			XmlElement templateXml = (XmlElement) page.getItemTemplates().get(viewType);
			try {
				temetObject = (UiListItem) new ListItemBuilder().build(page.getPage(), null, templateXml);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Context context = page.getContext();
			view = new LinearLayout(context);
			((LinearLayout) view).setOrientation(LinearLayout.VERTICAL);
			TextView groupTitle = new TextView(context);
			groupTitle.setTextSize(12f);
			groupTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			groupTitle.setPadding(DisplayUtils.dipToPx(context, 5), DisplayUtils.dipToPx(context, 5), 0, DisplayUtils.dipToPx(context, 5));
			groupTitle.setBackgroundColor(context.getResources().getColor(R.color.pinyin_color));
			groupTitle.setTextColor(context.getResources().getColor(R.color.pinyin_textcolor));
			LinearLayout content = (LinearLayout) temetObject.getView();
			content.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			((LinearLayout) view).addView(groupTitle);
			((LinearLayout) view).addView(content);
			holder = new ViewHolder();
			holder.titleView = groupTitle;
			// Every template field is kept by name so later calls reach it without rebuilding the
			// row.
			for (Map.Entry<String, UiComponent> field : temetObject.getFields().entrySet()) {
				String fieldName = field.getKey();
				UiComponent fieldView = field.getValue();

				holder.fieldViews.put(fieldName, field.getValue());
				if (fieldView instanceof TextInputField) {
					EditText editText = ((TextInputField) fieldView).getEditText();
					// The watcher is attached only once, when the view is created; the tag tells
					// it which row to update.
					editText.setTag(position);
					editText.addTextChangedListener(new FirstFieldTextWatcher(this, holder, editText, fieldName));
				}
				if (fieldView instanceof TextInput) {
					EditText editText = ((TextInput) fieldView).getEditText();
					editText.setTag(position);
					editText.addTextChangedListener(new AltFieldTextWatcher(this, holder, editText, fieldName));
				}
			}
			view.setTag(holder);
		} else {
			// A recycled view keeps its watchers, so only the position tags change; stale tags
			// would make edits update the row shown before.
			holder = (ViewHolder) view.getTag();
			// recycled views: point the edit texts at the new row
			for (UiComponent field: holder.fieldViews.values()) {
				if (field instanceof TextInputField) {
					((TextInputField) field).getEditText().setTag(position);
				}
				if (field instanceof TextInput) {
                    ((TextInput) field).getEditText().setTag(position);
				}
			}
		}

		// only the first row of each section shows its letter
		int section = getSectionForPosition(position);
		// Both section lookups uppercase the initial, so each row's section maps back to the
		// first row of its group.
		if (position == getPositionForSection(section)) {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(itemData.getTitle());
		} else {
			holder.titleView.setVisibility(View.GONE);
		}

		// For each image field this counts the images seen so far, so the first CachedImageView
		// gets 1 and the second gets 2. The count is passed to applyAttributes.
		int imageIndex = 0;
		for (Map.Entry<String, UiComponent> field : holder.fieldViews.entrySet()) {
			// Fields with no entry in the item's attributes are skipped and keep whatever the
			// recycled view last showed.
			NativeObject fieldAttrs = (NativeObject) WidgetUtil.getValue(itemData.getAttributes(), field.getKey());
			if (fieldAttrs != null) {
				UiComponent fieldView = field.getValue();

				String fieldName = field.getKey();

				String style = WidgetUtil.getString(fieldAttrs, "style");
				if (StringUtils.isNotEmpty(style)) {
					fieldView.setStyle(style);
				}

				String id = WidgetUtil.getString(fieldAttrs, "id");
				if (StringUtils.isNotEmpty(id)) {
					fieldView.setId(id);
				}

				fieldView.setPageContext(itemData);

				if (fieldView instanceof CachedImageView) {
					imageIndex++;
				}

				applyAttributes(fieldAttrs, fieldView, position, fieldName, imageIndex);
			}
		}
		return view;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// Scans the rows linearly and returns the first one whose uppercased initial equals the
		// section code, or -1 if none matches. For example, section 65 matches the first title
		// starting with "a" or "A".
		for (int i = 0; i < this.getCount(); i++) {
			PageContext itemData = (PageContext) getItems().get(i);
			String title = itemData.getTitle();
			if (title.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		PageContext itemData = (PageContext) getItems().get(position);
		String title = itemData.getTitle();
		// The section is the char code of the title's uppercased first character; titles must be
		// non-empty.
		return title.toUpperCase().charAt(0);
	}

	/**
	 * Forwards only afterTextChanged, with the holder given at construction, to onTextEdited; the
	 * other two callbacks do nothing.
	 */
	abstract class ItemTextWatcher implements TextWatcher {
		private ViewHolder holder;

		public ItemTextWatcher(ViewHolder holder) {
			this.holder = holder;
		}

		public abstract void onTextEdited(Editable editable, ViewHolder holder);

		@Override
		public void afterTextChanged(Editable s) {
			onTextEdited(s, holder);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
