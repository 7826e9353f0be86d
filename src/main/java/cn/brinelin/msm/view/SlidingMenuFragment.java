package cn.brinelin.msm.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.PagePanel;
import cn.brinelin.msm.ui.PagerComponent;
import cn.brinelin.msm.ui.SlidingMenuPage;

/**
 * Fragment showing one panel of a page's sliding menu: the main (left) panel, or the secondary
 * one.
 */
public class SlidingMenuFragment extends Fragment {

	private final AppUi page;
	private final boolean secondary;

	public SlidingMenuFragment(AppUi page, boolean secondary) {
		this.page = page;
		this.secondary = secondary;
	}

	/**
	 * The panel view is taken out of any earlier parent before it is handed over.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SlidingMenuPage menu = page.getViewBuilder().getPageState();
		PagePanel panel = secondary ? menu.getCenterPanel() : menu.getLeftPanel();
		PagerComponent contents = panel.getSidebar();
		// The panel's contents pager shows its pages as child fragments of this one, as in
		// PageFragment.
		if (contents != null && contents.getPager().getAdapter() == null) {
			contents.getPager().setAdapter(new TabbarFragmentPagerAdapter(getChildFragmentManager(), contents));
		}
		View view = panel.getView();
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}
}
