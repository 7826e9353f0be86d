package cn.brinelin.msm.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.brinelin.msm.application.MSMApplication;
import cn.brinelin.msm.ui.EmojiAdapter;
import cn.brinelin.msm.ui.FormField;
import cn.brinelin.msm.ui.UiComponent;

import app.diagnostic.DisplayUtils;

/**
 * The emoji picker widget (script object FaceView): pages of emoji cells, the last cell of a page
 * deleting backwards. A tapped emoji is inserted, as its image, into the text of the input field
 * the picker is bound to. While the pages are swiped, the page's sliding menu leaves the swipes to
 * the picker.
 */
public class FaceView extends UiComponent {

	private static final int COLUMNS = 7;

	int currentPage;
	View widgetView;
	View secondaryWidgetView;
	Object itemAction;
	UiComponent editTarget;
	List<String> emojiNames = new ArrayList<String>();

	private ViewPager pager;

	@Override
	protected void jsConstructor() {
		super.jsConstructor();
		Map<String, String> emojiMap = ((MSMApplication) context.getApplicationContext()).getEmojiMap();
		if (emojiMap != null) {
			emojiNames.addAll(emojiMap.keySet());
		}
		pager = new ViewPager(context);
		pager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtils.dipToPx(context, 160)));
		pager.setAdapter(new FacePagerAdapter());
		pager.setOnPageChangeListener(new FacePageListener(this));
		widgetView = pager;
	}

	@Override
	public View getView() {
		return pager;
	}

	public FormField getInput() {
		return editTarget instanceof FormField ? (FormField) editTarget : null;
	}

	/**
	 * The input field the emojis are typed into.
	 */
	public void setInput(FormField input) {
		this.editTarget = input;
	}

	/**
	 * One grid of emoji cells per page.
	 */
	private class FacePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			int perPage = MSMApplication.maxConcurrentTasks;
			return Math.max(1, (emojiNames.size() + perPage - 1) / perPage);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			GridView grid = new GridView(context);
			grid.setNumColumns(COLUMNS);
			grid.setAdapter(new EmojiAdapter(context, position));
			grid.setOnItemClickListener(new FaceItemClickListener(FaceView.this));
			grid.setOnTouchListener(new FaceTouchListener(FaceView.this));
			container.addView(grid);
			return grid;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
