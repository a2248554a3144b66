/*
 * Requests search suggestions each time the search text changes. Only afterTextChanged does work:
 * it builds a GET request to the suggest action with the URL-encoded query. It hands the reply to
 * a SuggestCallback, which reaches back through this watcher to fill SearchActivity's suggestions.
 */
package com.zaldetor.android.birewang.activity;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zaldetor.android.birewang.util.AppHelper;

import java.util.Date;

class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // 查询搜索建议
        String query = s.toString();
        // Empty or whitespace-only text sends no request and leaves the current suggestions in
        // place.
        if (!query.trim().equals("")) {
            // The current time in milliseconds as random makes every request URL distinct, even
            // for the same query.
            String requestUrl = AppHelper.getBaseUrl()
                    + "/birewang/coreAction!suggest.action?q=" + Uri.encode(query)
                    + "&from=android" + "&random=" + new Date().getTime();
            // Each non-blank edit sends its own request. Each reply replaces the suggestion list
            // completely, so the reply that arrives last decides what is shown.
            AppHelper.getHttpClient().send(HttpMethod.GET, requestUrl, new SuggestCallback(this));
        }
    }
}
