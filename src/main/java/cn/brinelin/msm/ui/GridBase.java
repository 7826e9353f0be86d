package cn.brinelin.msm.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

/**
 * The grid widget (script object Grid, tag {@code <grid>}): items laid out in rows of equal cells,
 * "cols" per row (4 unless set). In a grid of any type but "normal" the last clicked item stays
 * marked as selected.
 */
public class GridBase extends ViewComponent {

	private String type;
	private int cols = 4;
	private LinearLayout table;
	private final List<GridItemBase> items = new ArrayList<GridItemBase>();

	/**
	 * The type must be known before the grid view is built, so it comes with the constructor.
	 */
	@Override
	public void jsConstructor(String type) {
		this.type = type;
		super.jsConstructor();
	}

	@Override
	protected View createView() {
		table = new LinearLayout(context);
		table.setOrientation(LinearLayout.VERTICAL);
		table.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return table;
	}

	@Override
	protected void applyTextStyles(StyleAttributes attris) {
	}

	/**
	 * Number of cells per row; anything but a positive number leaves it unchanged.
	 */
	public void setCols(String cols) {
		if (StringUtils.isNumeric(cols) && Integer.parseInt(cols) > 0) {
			this.cols = Integer.parseInt(cols);
			layoutItems();
		}
	}

	public List<GridItemBase> getItems() {
		return items;
	}

	public void addItem(GridItemBase item) {
		items.add(item);
		item.setGrid(this);
		layoutItems();
	}

	public void removeItem(GridItemBase item) {
		if (items.remove(item)) {
			page.removeWidget(item);
			layoutItems();
		}
	}

	public void clear() {
		for (GridItemBase item : items) {
			page.removeWidget(item);
		}
		items.clear();
		layoutItems();
	}

	public void clearSelection() {
		for (GridItemBase item : items) {
			item.setSelected(false);
		}
	}

	/**
	 * Marks the clicked item as the only selected one, unless the grid is of type "normal".
	 */
	void onItemClicked(GridItemBase item) {
		if (!"normal".equals(type)) {
			clearSelection();
			item.setSelected(true);
		}
	}

	private void layoutItems() {
		table.removeAllViews();
		LinearLayout row = null;
		for (int i = 0; i < items.size(); i++) {
			if (i % cols == 0) {
				row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				table.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			View view = items.get(i).getView();
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			row.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
		if (row != null) {
			for (int i = items.size() % cols; i > 0 && i < cols; i++) {
				row.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1f));
			}
		}
	}
}
