/*
 * Gives a TabGroup a page of its own. The layout is inflated once and cached, and its
 * TabsViewPager and TabsLayout are wired to the group. TabsPagerAdapter supplies each tab's
 * fragment from the host, while TabsLayout draws the tab bar and keeps it in step with the pager.
 * onDetach clears the child fragment manager by reflection.
 */
package cn.brinelin.msm.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brinelin.msm.ui.TabGroup;
import cn.fingersoft.imag.czyyhbs.R;

import java.lang.reflect.Field;

/**
 * 
 * <pre>
 * Tabs Fragment
 *   让tab组容器有了页面的特性
 * </pre>
 * 
 */
@SuppressLint("ValidFragment")
public class TabsFragment extends Fragment {

	private TabsViewPager viewPager;
	private TabsLayout tabsLayout;
	private TabGroup host;
	private View contentView;

	public TabsFragment(TabGroup host) {
		super();
		this.host = host;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (contentView != null) {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		} else {
			// Views are inflated and wired only on the first call; later calls return the cached
			// view after detaching it from its old parent, so initViews runs once per fragment
			// instance.
			contentView = inflater.inflate(R.layout.tabs_fragment_main, container, false);
			initViews(contentView);

		}

		return contentView;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * 
	 * <pre>
	 * 初始化界面
	 * </pre>
	 * 
	 *@param view
	 */
	private void initViews(View view) {
		viewPager = (TabsViewPager) view.findViewById(R.id.tab_pager);
		// Swiping between tabs is enabled according to the host's preload flag.
		viewPager.setScrollable(host.getPreload());
		// The adapter must be set before initTabsLayout, which reads it to build one tab view per
		// page; it uses this fragment's own manager, not its child manager.
		viewPager.setAdapter(new TabsPagerAdapter(this.getFragmentManager(), host));
		tabsLayout = (TabsLayout) view.findViewById(R.id.main_bottom_tablayout);
		tabsLayout.initTabsLayout(host, viewPager);
		host.setLayout(tabsLayout);
		host.updateTabs();
		host.refreshSelection();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Same reflective reset as in TabItemFragment: a fresh child manager is created on
			// next use, and a lookup or access failure is rethrown.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 
	 * <pre>
	 * viewpage的adapter
	 * </pre>
	 * 
	 */
	class TabsPagerAdapter extends FragmentPagerAdapter {
		private TabGroup host;

		public TabsPagerAdapter(FragmentManager fm, TabGroup host) {
			super(fm);
			this.host = host;
		}

		@Override
		public Fragment getItem(int position) {
			// Each tab's fragment must be a TabItemFragment, because TabsLayout.initTabsLayout
			// casts every item to that type.
			return host.getTab(position).getFragment();
		}

		@Override
		public int getCount() {
			return host.getTabs().size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles stay empty; TabsLayout shows each tab's own label view instead.
			return "";
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every page be rebuilt whenever the data set changes.
			return POSITION_NONE;
		}
	}
}
