/*
 * Tracks which emoji page the FaceView shows and adjusts the page's sliding menu as the user
 * pages. On page 0 and on page 5, depending on the menu mode, the face view stops being an ignored
 * view. On any other page it is registered as ignored together with each non-null widget view.
 */
package cn.brinelin.msm.view;

import android.support.v4.view.ViewPager;

import cn.brinelin.msm.slidingmenu.SlidingMenu;

class FacePageListener implements ViewPager.OnPageChangeListener {
final FaceView faceView;
FacePageListener(FaceView faceView) {
	this.faceView = faceView;
}
	@Override
	public void onPageSelected(int position) {
		// Stored before anything else, so the click listener's index math uses the new page even
		// when no sliding menu exists and the method returns early.
		faceView.currentPage = position;
		int mode;
		SlidingMenu menu = null;
		if (faceView.getPage().getViewBuilder().getPageState() != null) {
			menu = faceView.getPage().getViewBuilder().getPageState().getSlidingMenu();
		}
		if(menu != null){
			mode = menu.getMode();
		} else {
			return;
		}
		switch (position) {
		case 0:
			if (mode == 0 || 2 == mode) {
				menu.removeIgnoredView(faceView.getView());
				if (faceView.widgetView != null){
					menu.removeWidgetView(faceView.widgetView);
				}
			}
			break;

		case 5:
			 if(1 == mode || 2 == mode){
				menu.removeIgnoredView(faceView.getView());
				if (faceView.widgetView != null){
					menu.removeWidgetView(faceView.widgetView);
				}
			}
			break;

		default:
			if (faceView.widgetView != null){
				menu.addIgnoredView(faceView.getView(), faceView.widgetView);
			}
			if (faceView.secondaryWidgetView != null) {
				menu.addIgnoredView(faceView.getView(), faceView.secondaryWidgetView);
			}
			break;
		}

	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
