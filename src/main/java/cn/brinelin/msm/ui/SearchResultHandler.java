package cn.brinelin.msm.ui;

import com.baidu.mapapi.search.core.OnGetSearchResultListener;
import com.baidu.mapapi.search.core.SearchResult;

import org.mozilla.javascript.Function;

import app.diagnostic.ErrorDialogs;
import app.diagnostic.Logger;

/**
 * Passes the answer of a map search to the script: the success function when something was found,
 * otherwise the error function, each with the answer's status name (for example
 * "RESULT_NOT_FOUND"). Without a function the answer is only logged.
 */
class SearchResultHandler implements OnGetSearchResultListener {

	final UiComponent owner;
	final Object success;
	final Object error;

	SearchResultHandler(UiComponent owner, Object success, Object error) {
		this.owner = owner;
		this.success = success;
		this.error = error;
	}

	@Override
	public void onGetResult(SearchResult result) {
		Object handler = result.error == SearchResult.ERRORNO.NO_ERROR ? success : error;
		if (handler instanceof Function) {
			try {
				((Function) handler).call(owner.jsContext, owner.page, owner, new Object[] { result.error.name() });
			} catch (Exception e) {
				ErrorDialogs.showJsError(owner.page, e);
			}
		} else {
			Logger.log("Bmap", "map search: " + result.error.name());
		}
	}
}
