package cn.brinelin.msm.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brinelin.msm.ui.RefreshScrollComponent;

/**
 * Fragment page showing one content component, for contents shown in a pager.
 */
public class ContentFragment extends Fragment {

	private final RefreshScrollComponent component;

	public ContentFragment(RefreshScrollComponent component) {
		this.component = component;
	}

	/**
	 * The component's view is taken out of any earlier parent before it is handed over.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = component.getView();
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}
}
