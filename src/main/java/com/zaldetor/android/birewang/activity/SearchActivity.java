/*
 * Searches goods by the typed keyword and shows the results in a pull-to-refresh list that pulls
 * only from the end. The search button and the keyboard's action key both call search("init"),
 * while refresh gestures go to SearchRefreshListener and taps on results and suggestions go to
 * their own listener classes, each of which receives this activity. search sends a GET with
 * keyword, page and page size, and hands the reply with the load type to SearchResultCallback.
 * endRefreshDelayed ends a refresh that sent nothing, and the list, adapter, page and suggestion
 * fields are package-visible or public for those classes.
 */
package com.zaldetor.android.birewang.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zaldetor.android.birewang.R;
import com.zaldetor.android.birewang.adapter.GoodsAdapter;
import com.zaldetor.android.birewang.model.Goods;
import com.zaldetor.android.birewang.util.AppHelper;
import com.zaldetor.android.birewang.widgets.ProgressView;

import java.util.Date;
import java.util.List;

public class SearchActivity extends Activity implements TextView.OnEditorActionListener {

    @ViewInject(R.id.search_text)
    AutoCompleteTextView searchText;

    /**
     * Public and never set in this class, so both stay null unless code outside this class assigns
     * them.
     */
    public List<String> suggestions;
    public ArrayAdapter<String> suggestionAdapter;

    @ViewInject(R.id.reload_view)
    View reloadView;
    @ViewInject(R.id.progress_view)
    ProgressView progressView;

    @ViewInject(R.id.goods_list)
    PullToRefreshListView goodsList;
    List<Goods> goods;
    GoodsAdapter adapter;

    Activity activity = this;
    Handler handler = new Handler();
    /**
     * The request asks for page + 1; this class only ever resets page to 0.
     */
    int page = 0;

    @OnClick(R.id.reload_view)
    public void reloadViewClick(View v) {
        // Unlike the other screens, tapping the retry view only hides it and does not repeat the
        // search.
        v.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ViewUtils.inject(this);

        // This activity is its own editor action listener, so the keyboard's action key runs the
        // same search as the button.
        searchText.setOnEditorActionListener(this);

        goodsList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        searchText.setOnItemClickListener(new SuggestionClickListener(this));
        searchText.addTextChangedListener(new SearchTextWatcher(this));

        goodsList.setOnRefreshListener(new SearchRefreshListener(this));
        goodsList.setOnItemClickListener(new SearchResultClickListener(this));
    }

    void search(final String loadType) {
        String keyword = searchText.getText().toString();
        // Blank or whitespace-only input returns at once, with no request, toast, keyboard change
        // or endRefreshDelayed call.
        if (keyword.trim().equals("")) {
            return;
        }

        // The keyboard is hidden before the network check, so it closes even when offline.
        setKeyboardVisible(false);
        if (!AppHelper.isNetworkAvailable(activity)) {
            AppHelper.showToast(activity, "网络未连接");
            if (loadType.equals("init")) {
                reloadView.setVisibility(View.VISIBLE);
            } else {
                endRefreshDelayed();
            }
        } else {
            if (loadType.equals("init")) {
                // Only "init" resets the page; refresh loads keep the current page value.
                page = 0;
            }

            // Paging before the first results have created the adapter is not sent; the refresh
            // just ends after 200 ms through endRefreshDelayed.
            if (!loadType.equals("init") && adapter == null) {
                endRefreshDelayed();
            } else {
                // The untrimmed text is URI-encoded and pages hold 20 items, e.g. "tv" with page 0
                // sends keyword=tv&page=1&pageSize=20&random=<ms>.
                String url = AppHelper.getBaseUrl() + "/birewang/coreAction!search.action?keyword=" + Uri.encode(keyword) + "&page=" + (page + 1) + "&pageSize=20&random=" + new Date().getTime();
                AppHelper.getHttpClient().send(HttpMethod.GET, url, new SearchResultCallback(this, loadType));
            }
        }
    }

    void setKeyboardVisible(boolean visible) {
        // peekDecorView returns null when the window has no decor view yet, and then neither show
        // nor hide happens.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (visible) {
                inputmanager.showSoftInput(searchText, InputMethodManager.SHOW_FORCED);
            } else {
                // Hiding uses the decor view's window token, so it works whichever view has focus.
                inputmanager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    final void endRefreshDelayed() {
        // This is the path for a refresh that sends no request; SearchRefreshRunnable gets this
        // activity and runs 200 ms later on handler's thread.
        handler.postDelayed(new SearchRefreshRunnable(this), 200);
    }

    @OnClick(R.id.search_btn)
    public void searchBtnClick(View v) {
        search("init");
    }

    @OnClick(R.id.header_back)
    public void headerBackClick(View v) {
        finish();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every editor action, whatever its id or key event, runs an init search and is reported
        // as handled.
        searchBtnClick(v);
        return true;
    }
}
