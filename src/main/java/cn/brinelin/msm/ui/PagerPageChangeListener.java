/*
 * Adjusts the sliding menu's touch mode as pager pages change. The menu can be opened from the
 * content in one mode on the first page and uses another mode on any other page.
 */
package cn.brinelin.msm.ui;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
    final PagerComponent component;

    PagerPageChangeListener(PagerComponent pagercomponent) {
        component = pagercomponent;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        // No sliding menu page state means nothing to adjust.
        SlidingMenuPage menuPage = component.page.getViewBuilder().getPageState();
        if(menuPage != null) {
            switch(index) {
            case 0:
                // Page 0 gets touch mode 1 and all other pages get mode 0, so the menu gesture and
                // page swipes do not compete away from the first page.
                menuPage.getSlidingMenu().setTouchModeAbove(1);
                break;
            default:
                menuPage.getSlidingMenu().setTouchModeAbove(0);
                break;
            }
        }
    }
}
