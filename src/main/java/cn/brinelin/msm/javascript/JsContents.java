/*
 * Exposes a pager of scroll containers to scripts as the Contents class. Scripts switch the shown
 * page, add or remove pages, or clear them all; list changes are pushed to the pager's adapter.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.PagerComponent;
import cn.brinelin.msm.ui.RefreshScrollComponent;

public class JsContents extends PagerComponent {

	@Override
	public String getClassName() {
		return "Contents";
	}

	public void jsConstructor(Object properties) {
		super.jsConstructor();
	}

	// ====================functions===================
	/**
	 * show the specific content
	 * 
	 * @param url
	 */
	public void jsFunction_showContent(Object url) {
		// An exception from setPage is caught and printed, so it does not reach the calling
		// script.
		try {
			setPage(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void jsFunction_add(Object obj) {
		if (obj instanceof RefreshScrollComponent) {
			addPage((RefreshScrollComponent) obj);
		}
	}

	public void jsFunction_remove(Object obj) {
		if (obj instanceof RefreshScrollComponent) {
			getPages().remove((RefreshScrollComponent) obj);
			// After the list changes, the adapter is notified so the shown pages match it; this
			// step is skipped while no pager or adapter exists.
			if (pager != null && pager.getAdapter() != null) {
				pager.getAdapter().notifyDataSetChanged();
			}
		}
	}

	public void jsFunction_clear() {
		getPages().clear();
		if (pager != null && pager.getAdapter() != null) {
			pager.getAdapter().notifyDataSetChanged();
		}
	}

}
