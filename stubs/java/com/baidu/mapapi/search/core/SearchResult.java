// Stand-in for the Baidu Map SDK's search result (com.baidu.mapapi.search.core.SearchResult). Searches
// need Baidu's servers, so every stand-in search answers RESULT_NOT_FOUND and carries no data.
package com.baidu.mapapi.search.core;

/**
 * The outcome of a search.
 */
public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public final ERRORNO error;

    SearchResult(ERRORNO error) {
        this.error = error;
    }
}
