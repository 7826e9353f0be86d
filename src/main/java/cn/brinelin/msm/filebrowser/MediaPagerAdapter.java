/*
 * Builds the pages of a fragment pager from a list of file categories. addCategories maps each
 * category's type string to a picture, sound or video fragment and appends it through addFragment.
 * The pager then reads pages back from the shared fragments list by position. Titles come from a
 * fixed three-entry table indexed by position, not from the category.
 */
package cn.brinelin.msm.filebrowser;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

class MediaPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Indexed by page position modulo its length, so the title follows the page's position rather
	 * than its category type.
	 */
	protected static final String[] TITLES = new String[] { "照片", "音频", "视频" };

	public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private int pageCount = TITLES.length;

	private FragmentActivity activity;

	public MediaPagerAdapter(FragmentActivity activity) {
		super(activity.getSupportFragmentManager());
		this.activity = activity;
	}

	/**
	 * 根据分类加载相应的fragment
	 */
	public void addCategories(List<FileCategory> categories) {
		// Categories are handled in list order, and any type other than the three checked is
		// skipped without a page. Page positions therefore count only the matched categories.
		for (int i = 0; i < categories.size(); i++) {
			FileCategory category = categories.get(i);
			String flag = category.getType();
			if ("picture".equals(flag)) {
				addFragment(new PictureFragment(activity, category));
			} else if ("sound".equals(flag)) {
				addFragment(new SoundFragment(activity, category));
			} else if ("video".equals(flag)) {
				addFragment(new VideoFragment(activity, category));
			}
		}
	}

	public void addFragment(Fragment fragment) {
		fragments.add(fragment);
		// Tells the pager the page count changed so it calls getCount again.
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The position wraps around the three titles. For example, position 4 gives 4 % 3 = 1, the
		// second title.
		return TITLES[position % TITLES.length];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
}
