package cn.brinelin.msm.ui;

import android.view.View;

/**
 * The page head (script object Head): it has no view; it sets the page's window title.
 */
public class HeadBase extends UiComponent {

	@Override
	public View getView() {
		return null;
	}

	public void setTitle(String title) {
		page.getActivity().setTitle(title);
	}
}
