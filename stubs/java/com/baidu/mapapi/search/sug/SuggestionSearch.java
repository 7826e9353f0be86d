// Stand-in for the Baidu Map SDK's keyword suggestion search (com.baidu.mapapi.search.sug.SuggestionSearch);
// it needs Baidu's servers, so every request answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchService;

/**
 * Suggests completions for a keyword typed in a city.
 */
public class SuggestionSearch extends SearchService {

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void requestSuggestion(String city, String keyword) {
        answer();
    }
}
