/*
 * Pager adapter for a tab bar whose pages carry no content. Every page is a blank EmptyFragment,
 * and only the tab titles and icon views come from the TabbarTabsModel. The page count follows the
 * size of the model's tab list.
 */
package cn.brinelin.msm.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brinelin.msm.ui.TabbarTabsModel;

import io.karim.MaterialTabs;

/**
 * 
 * <pre>
 * 底部页面类型tab Adapter
 * </pre>
 * 
 */
@SuppressLint("ValidFragment")
public class TabbarEmptyPagerAdapter extends FragmentPagerAdapter implements MaterialTabs.CustomTabProvider {

	private TabbarTabsModel tabs;

	public TabbarEmptyPagerAdapter(FragmentManager fm, TabbarTabsModel tabs) {
		super(fm);
		this.tabs = tabs;
	}

	@Override
	public CharSequence getPageTitle(int pos) {
		// Takes the tab title from the tab's label at this position.
		return tabs.getTab(pos).getLabel();
	}

	@Override
	public int getCount() {
		return tabs.getTabs().size();
	}

	/**
	 * A new EmptyFragment is made on each call; FragmentPagerAdapter only asks for one when no
	 * fragment is stored for that position yet.
	 */
	@Override
	public Fragment getItem(int position) {
		return new EmptyFragment();
	}

	@Override
	public View getCustomTabView(ViewGroup parent, int position) {
		// An icon layout with no children yields null, as does a position past the end of the tab
		// list.
		if (position < tabs.getTabs().size()) {
			LinearLayout icon = tabs.getTab(position).getIcon();
			if (icon.getChildCount() > 0) {
				return icon;
			}
		}
		return null;
	}

	/**
	 * 
	 * <pre>
	 * 空类型的fragment
	 * </pre>
	 * 
	 */
	public static class EmptyFragment extends Fragment {

		/**
		 * The one plain View this fragment shows, reused across view re-creations after removal
		 * from its former parent.
		 */
		private View view;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			if (view != null) {
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null) {
					parent.removeView(view);
				}
			} else {
				view = new View(inflater.getContext());
			}

			return view;
		}

	}

}
