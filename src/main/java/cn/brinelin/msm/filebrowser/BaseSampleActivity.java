package cn.brinelin.msm.filebrowser;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

/**
 * A fragment activity whose pages sit in a view pager, with a row of the page titles above it.
 */
public abstract class BaseSampleActivity extends FragmentActivity {
	MediaPagerAdapter pagerAdapter;
	ViewPager viewPager;
	TitlePageIndicator indicator;
}
