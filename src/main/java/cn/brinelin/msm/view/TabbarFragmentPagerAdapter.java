/*
 * State-saving pager adapter that shows the content fragments of a PagerComponent's pages. Titles
 * and custom icon views come from the component's tabs model, when it has one. TabItemFragment
 * installs it on a tab's bottom pager.
 */
package cn.brinelin.msm.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brinelin.msm.ui.PagerComponent;
import cn.brinelin.msm.ui.TabbarTabsModel;

import io.karim.MaterialTabs;

/**
 * 底部页面类型tab Adapter
 * 
 */
public class TabbarFragmentPagerAdapter extends FragmentStatePagerAdapter implements MaterialTabs.CustomTabProvider {

	private PagerComponent host;

	public TabbarFragmentPagerAdapter(FragmentManager fm, PagerComponent host) {
		super(fm);
		this.host = host;
	}

	@Override
	public Fragment getItem(int position) {
		return host.getPage(position).getContentFragment();
	}

	@Override
	public int getCount() {
		return host.getPages().size();
	}

	@Override
	public CharSequence getPageTitle(int pos) {
		TabbarTabsModel tabs = host.getPagerAdapter();
		if (tabs != null && pos < tabs.getTabs().size())
			return tabs.getTab(pos).getLabel();
		else
			return "";
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting POSITION_NONE for every page makes the ViewPager drop and rebuild all pages on
		// each notifyDataSetChanged.
		return POSITION_NONE;
	}

	@Override
	public View getCustomTabView(ViewGroup parent, int position) {
		TabbarTabsModel tabs = host.getPagerAdapter();
		// A missing tabs model, a position past the tab list or an empty icon layout all yield
		// null.
		if (tabs != null && position < tabs.getTabs().size()) {
			LinearLayout icon = tabs.getTab(position).getIcon();
			if (icon.getChildCount() > 0) {
				return icon;
			}
		}
		return null;
	}
	
}
