package cn.brinelin.msm.view.imageswitcher;

import android.database.DataSetObserver;

class PagesObserver extends DataSetObserver {
	final ZoomableImageSwitcher switcher;

	PagesObserver(ZoomableImageSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public void onChanged() {
		switcher.loadPages();
	}
}
