// Part of the stand-in for the Baidu Map SDK's search services: the "result not found" answer.
package com.baidu.mapapi.search.core;

class NotFoundRunnable implements Runnable {
    final OnGetSearchResultListener target;

    NotFoundRunnable(OnGetSearchResultListener target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.onGetResult(new SearchResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
    }
}
