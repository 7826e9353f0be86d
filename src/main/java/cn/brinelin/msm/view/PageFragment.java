package cn.brinelin.msm.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brinelin.msm.ui.AppUi;

/**
 * Fragment showing a built page's view in its activity.
 */
public class PageFragment extends Fragment {

	private final AppUi page;

	public PageFragment(AppUi page) {
		this.page = page;
	}

	/**
	 * The page view is taken out of any earlier parent before it is handed over.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = page.getViewBuilder().getView();
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}
}
