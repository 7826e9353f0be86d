package cn.brinelin.msm.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.PagerComponent;

/**
 * Fragment showing a built page's view in its activity.
 */
public class PageFragment extends Fragment {

	private final AppUi page;

	public PageFragment() {
		this.page = null;
	}

	public PageFragment(AppUi page) {
		this.page = page;
	}

	/**
	 * The page view is taken out of any earlier parent before it is handed over.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (page == null) {
			return null;
		}
		PagerComponent contents = page.getViewBuilder().getFooterView();
		// The contents pager shows its pages as child fragments of this one, as TabItemFragment
		// does for a tab's pager.
		if (contents != null && contents.getPager().getAdapter() == null) {
			contents.getPager().setAdapter(new TabbarFragmentPagerAdapter(getChildFragmentManager(), contents));
		}
		View view = page.getViewBuilder().getView();
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}
}
