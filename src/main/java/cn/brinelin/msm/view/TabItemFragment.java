/*
 * Wraps one TabItem as a support Fragment. The tab's view is built once, on the first
 * onCreateView. That first call also wires any bottom pager with a TabbarFragmentPagerAdapter over
 * the child fragment manager. Later calls reuse the view after detaching it from its old parent.
 * onDetach clears the child fragment manager by reflection, so every onCreateView hands the
 * current manager to the tab item again.
 */
package cn.brinelin.msm.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brinelin.msm.ui.PagerComponent;
import cn.brinelin.msm.ui.TabbarTabsModel;
import cn.brinelin.msm.ui.TabItem;

import java.lang.reflect.Field;

/**
 * The lint suppression permits the constructor that takes the TabItem.
 */
@SuppressLint("ValidFragment")
public class TabItemFragment extends Fragment {

	private TabItem tabItem;
	private View tabItemHolder;

	public TabItemFragment(TabItem tabItem) {
		super();
		this.tabItem = tabItem;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view can have only one parent, so the cached view is removed from its previous
		// container before being returned again.
		if (tabItemHolder != null) {
			ViewGroup parent = ((ViewGroup) tabItemHolder.getParent());
			if (parent != null) {
				parent.removeView(tabItemHolder);
			}
		} else {
			PagerComponent bp = this.tabItem.getBottomBar();
			if (bp != null) {
				ViewPager p = bp.getPager();
				p.setAdapter(new TabbarFragmentPagerAdapter(this.getChildFragmentManager(), bp));
				TabbarTabsModel tm = bp.getPagerAdapter();
				if (tm != null) {
					tm.bindPager(p);
					tm.refreshTabs();
				}
			}

			tabItemHolder = tabItem.getView();
		}
		if (this.tabItem != null) {
			this.tabItem.setSupportFragment(this.getChildFragmentManager());
		}
		return tabItemHolder;
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	

	public TabItem getTabItem() {
		return this.tabItem;
	}
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clearing this private field makes getChildFragmentManager create a fresh manager on
			// next use; if the field cannot be found or set, the failure is rethrown as a
			// RuntimeException from onDetach.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");  
			childFragmentManager.setAccessible(true);  
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {          
			throw new RuntimeException(e);  
		} catch (IllegalAccessException e) {  
			throw new RuntimeException(e);  
		}
	}
}
