/*
 * Robolectric tests that drive each screen against a CatalogueServer, started fresh for every
 * test, by pointing AppHelper.baseUrl at its port. Replies are produced on worker threads and
 * posted to the main looper, so waitFor alternates sleeping with idling that looper until a
 * screen's fields show the expected state. The tests read the screens' package-private fields
 * directly. They fire pull-to-refresh through the listener taken by reflection, and they read
 * started intents and toasts through Robolectric shadows.
 */
package com.zaldetor.android.birewang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sun.net.httpserver.HttpServer;
import com.zaldetor.android.birewang.R;
import com.zaldetor.android.birewang.util.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    /**
     * Replaced mid-test in failedRequestsShowTimeoutAndReloadViewThatLoadsAgain. stopServer stops
     * whichever server is current.
     */
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // The port the server actually bound is read back from its address on the next line.
        server = CatalogueServer.start(0);
        // baseUrl is static and is read when requests are built, so it must be set before any
        // screen starts.
        AppHelper.baseUrl = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, while replies come in off the main thread. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 25 ms, about 10 seconds. The sleep lets worker threads finish, and
        // idle runs the callbacks they posted.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so that a timeout fails as an assertion.
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the screen with the given extras, as name and value pairs. */
    private static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras come as name, value pairs: ("parentId", "11") is one extra. An odd count throws
        // at extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() takes the activity through create, start and resume to visible, so onCreate's
        // first request is already sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // Removes the intent it returns from Robolectric's queue, so each call gives the next
        // started screen, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The listener that the screen registered for pulls at either end of its list. */
    @SuppressWarnings("unchecked")
    private static PullToRefreshBase.OnRefreshListener2<ListView> pulls(PullToRefreshBase<ListView> list) throws Exception {
        // The library's private field, read by name. Calling the listener directly stands in for a
        // touch gesture and ignores the current pull mode.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        return (PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(list);
    }

    @Test
    public void launcherShowsSplashThenOpensMainAndFinishes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        StartActivity splash = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // Nothing is started before the delay has passed.
        assertNull(next(splash));
        // Advances the looper's clock by two seconds, which runs the posted navigation runnable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainShowsLevelOneCategoriesWithGridsOfChildren() throws Exception {
        MainActivity main = start(MainActivity.class);
        // Four children mean two level-one categories, each as a name TextView followed by a
        // GridLayout of its children: index 0 is a name, 1 its grid, 2 the next name.
        waitFor(() -> main.categoryView.getChildCount() == 4);
        TextView name = (TextView) main.categoryView.getChildAt(0);
        assertEquals("数码", name.getText().toString());
        GridLayout grid = (GridLayout) main.categoryView.getChildAt(1);
        assertEquals(4, grid.getColumnCount());
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(0).performClick();
        Intent intent = next(main);
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        // The first sub-category has id 11, sent as text.
        assertEquals("11", intent.getStringExtra("parentId"));
        assertEquals("服装", ((TextView) main.categoryView.getChildAt(2)).getText().toString());
    }

    @Test
    public void withoutNetworkMainShowsReloadViewThatLoadsAgain() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network, MainActivity shows the reload view and a toast instead of
        // requesting. The connected info is kept so it can be restored.
        shadowOf(network).setActiveNetworkInfo(null);
        MainActivity main = start(MainActivity.class);
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.reloadView.getVisibility());
        // Restored before the click, so the reload's network check passes this time.
        shadowOf(network).setActiveNetworkInfo(connected);
        main.reloadView.performClick();
        waitFor(() -> main.categoryView.getChildCount() == 4);
        assertEquals(View.GONE, main.reloadView.getVisibility());
    }

    @Test
    public void failedRequestsShowTimeoutAndReloadViewThatLoadsAgain() throws Exception {
        // Stopped before either screen starts, so both first loads fail and take the init branch
        // that shows the reload view.
        server.stop(0);
        CategoryActivity category = start(CategoryActivity.class, "parentId", "11");
        GoodslistActivity goodslist = start(GoodslistActivity.class, "categoryId", "111");
        waitFor(() -> category.reloadView.getVisibility() == View.VISIBLE
                && goodslist.reloadView.getVisibility() == View.VISIBLE);
        // Both failures toast the same text, so the order in which they finish does not matter.
        assertEquals("网络连接超时", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, category.progressView.getVisibility());
        // The new server gets a new port, so baseUrl is updated before the reload clicks.
        server = CatalogueServer.start(0);
        AppHelper.baseUrl = "http://localhost:" + server.getAddress().getPort();
        category.reloadView.performClick();
        goodslist.reloadView.performClick();
        // The goods adapter exists only after an init load has succeeded.
        waitFor(() -> category.categoryGrid.getChildCount() == 2 && goodslist.adapter != null);
    }

    @Test
    public void mainHeaderOpensSettingsAndSearchAndBackAsksTwice() throws Exception {
        MainActivity main = start(MainActivity.class);
        ImageView logo = main.findViewById(R.id.header_back);
        assertEquals(R.drawable.logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.search_btn).performClick();
        // On the main screen the search_btn view opens the readme screen, and the search text
        // opens search.
        assertEquals(ReadmeActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.search_text).performClick();
        assertEquals(SearchActivity.class.getName(), next(main).getComponent().getClassName());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back is consumed (true) and only shows the exit hint.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出比热", ShadowToast.getTextOfLatestToast());
        // Cleared so that the next assertion sees a newly shown toast.
        ShadowToast.reset();
        // A second press later than 2 s only shows the hint again.
        Thread.sleep(2100);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出比热", ShadowToast.getTextOfLatestToast());
        // The two presses are over 2 s apart, so the screen stays open.
        assertFalse(main.isFinishing());
    }

    @Test
    public void categoryShowsChildrenInThreeColumnsAndOpensGoodsList() throws Exception {
        CategoryActivity category = start(CategoryActivity.class, "parentId", "11");
        // The column count is checked before any data arrives.
        assertEquals(3, category.categoryGrid.getColumnCount());
        waitFor(() -> category.categoryGrid.getChildCount() == 2);
        category.categoryGrid.getChildAt(1).performClick();
        Intent intent = next(category);
        assertEquals(GoodslistActivity.class.getName(), intent.getComponent().getClassName());
        // The second child of the grid is category 112.
        assertEquals("112", intent.getStringExtra("categoryId"));
        category.findViewById(R.id.search_btn).performClick();
        assertEquals(SearchActivity.class.getName(), next(category).getComponent().getClassName());
        category.findViewById(R.id.header_back).performClick();
        assertTrue(category.isFinishing());
    }

    @Test
    public void goodsListShowsRowsAndPullUpAppendsUntilTheLastPage() throws Exception {
        GoodslistActivity goodslist = start(GoodslistActivity.class, "categoryId", "111");
        waitFor(() -> goodslist.adapter != null);
        ListView list = goodslist.goodsList.getRefreshableView();
        assertEquals(View.VISIBLE, goodslist.goodsList.getVisibility());
        // The first page has four goods.
        assertEquals(4, goodslist.adapter.getCount());
        View first = goodslist.adapter.getView(0, null, list);
        assertEquals("智能手机 A1", ((TextView) first.findViewById(R.id.goodsName)).getText().toString());
        assertEquals("￥1999", ((TextView) first.findViewById(R.id.unitPrice)).getText().toString());
        assertEquals("评价：120", ((TextView) first.findViewById(R.id.commentNum)).getText().toString());
        assertEquals("京东", ((TextView) first.findViewById(R.id.mallName)).getText().toString());
        ImageView mall = first.findViewById(R.id.mallImg);
        // The mall logo arrives through BitmapUtils on a worker thread, so its drawable is waited
        // for.
        waitFor(() -> mall.getDrawable() != null);
        View priceImage = goodslist.adapter.getView(1, null, list);
        // This item shows its price as an image, with the text price hidden.
        assertEquals(View.VISIBLE, priceImage.findViewById(R.id.priceImg).getVisibility());
        assertEquals(View.GONE, priceImage.findViewById(R.id.unitPrice).getVisibility());
        // Reusing the row of item 0 checks that an item without counts clears the old "评价：120".
        View noCounts = goodslist.adapter.getView(2, first, list);
        assertEquals("", ((TextView) noCounts.findViewById(R.id.commentNum)).getText().toString());
        assertEquals("", ((TextView) noCounts.findViewById(R.id.saleNum)).getText().toString());
        // After the first page only pulls from the end are allowed.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, goodslist.goodsList.getMode());

        pulls(goodslist.goodsList).onPullDownToRefresh(goodslist.goodsList);
        // The pull-down reply adds one item, E5, at the front: 4 becomes 5.
        waitFor(() -> goodslist.adapter.getCount() == 5);
        assertEquals("智能手机 E5", goodslist.goods.get(0).getTokenName());
        pulls(goodslist.goodsList).onPullUpToRefresh(goodslist.goodsList);
        waitFor(() -> goodslist.adapter.getCount() == 6);
        assertEquals("智能手机 E5", goodslist.goods.get(5).getTokenName());
        // The pull-up adds E5 at index 5 and moves page from 1 to 2. That reply is the last page,
        // so pulling is switched off.
        assertEquals(2, goodslist.page);
        assertEquals(PullToRefreshBase.Mode.DISABLED, goodslist.goodsList.getMode());
    }

    @Test
    public void tappingAGoodsRowOpensItsProductPage() throws Exception {
        GoodslistActivity goodslist = start(GoodslistActivity.class, "categoryId", "111");
        waitFor(() -> goodslist.adapter != null);
        ListView list = goodslist.goodsList.getRefreshableView();
        // ListView positions count header views, so the first goods row sits after them.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent intent = next(goodslist);
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://item.jd.com/1001.html", intent.getStringExtra("goodsUrl"));
        assertEquals("1", intent.getStringExtra("mallId"));
    }

    @Test
    public void typingShowsServerSuggestionsAndPickingOneSearches() throws Exception {
        SearchActivity search = start(SearchActivity.class);
        // Setting the text fires the watcher that asks the server for suggestions.
        search.searchText.setText("衬");
        waitFor(() -> search.suggestionAdapter != null);
        assertEquals(1, search.suggestionAdapter.getCount());
        assertEquals("白衬衫", search.suggestionAdapter.getItem(0));
        assertEquals(search.suggestionAdapter, search.searchText.getAdapter());
        // Called directly with null views. The listener ignores the position and runs the search.
        search.searchText.getOnItemClickListener().onItemClick(null, null, 0, 0);
        waitFor(() -> search.adapter != null);
        assertEquals("白衬衫", search.goods.get(0).getTokenName());
        search.searchText.setText("手机&座充");
        // A query containing & must still come back as one term: the single suggestion includes
        // the &.
        waitFor(() -> List.of("老人手机&座充 F1").equals(search.suggestions));
    }

    @Test
    public void searchListsResultsOpensThemAndReportsNone() throws Exception {
        SearchActivity search = start(SearchActivity.class);
        search.searchText.setText("  ");
        search.findViewById(R.id.search_btn).performClick();
        // A blank query starts no request, so progress stays hidden.
        assertEquals(View.GONE, search.progressView.getVisibility());

        search.searchText.setText("手机");
        search.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Progress is shown before any reply arrives.
        assertEquals(View.VISIBLE, search.progressView.getVisibility());
        waitFor(() -> search.adapter != null);
        assertEquals(6, search.adapter.getCount());
        // Search results can't be pulled for more pages.
        assertEquals(PullToRefreshBase.Mode.DISABLED, search.goodsList.getMode());
        ListView list = search.goodsList.getRefreshableView();
        // The sixth row, from mall 2.
        list.performItemClick(null, list.getHeaderViewsCount() + 5, 0);
        Intent intent = next(search);
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("mallId"));
        search.searchText.setText("手机&座充");
        search.findViewById(R.id.search_btn).performClick();
        waitFor(() -> search.adapter.getCount() == 1);

        search.searchText.setText("没有的东西");
        search.findViewById(R.id.search_btn).performClick();
        waitFor(() -> search.adapter.getCount() == 0);
        // No results shows this toast and reopens the soft keyboard.
        assertEquals("很遗憾，没有搜索到内容！", ShadowToast.getTextOfLatestToast());
        InputMethodManager keyboard = (InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        ShadowToast.reset();
        // A pull-down runs the same search again and repeats the toast. The toast record was reset
        // just before, so the toast seen is a new one.
        pulls(search.goodsList).onPullDownToRefresh(search.goodsList);
        waitFor(() -> "很遗憾，没有搜索到内容！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void failedSearchShowsReloadViewThatOnlyHides() throws Exception {
        server.stop(0);
        SearchActivity search = start(SearchActivity.class);
        search.searchText.setText("手机");
        search.findViewById(R.id.search_btn).performClick();
        waitFor(() -> search.reloadView.getVisibility() == View.VISIBLE);
        search.reloadView.performClick();
        // The reload view here only hides. No new request starts, so progress stays gone.
        assertEquals(View.GONE, search.reloadView.getVisibility());
        assertEquals(View.GONE, search.progressView.getVisibility());
    }

    @Test
    public void productPageLoadsMobileUrlsOfKnownMallsInsideAndHandsOthersToTheBrowser() throws Exception {
        WebviewActivity page = start(WebviewActivity.class, "goodsUrl", "http://item.jd.com/1001.html", "mallId", "1");
        WebView webView = page.findViewById(R.id.webview);
        // A known mall's item link is loaded as its mobile URL with the same ware id, 1001.
        assertEquals("http://item.m.jd.com/ware/view.action?wareId=1001", shadowOf(webView).getLastLoadedUrl());
        // Returns true and loads the link in the same WebView.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://item.m.jd.com/a"));
        assertEquals("http://item.m.jd.com/a", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).pushEntryToHistory("http://item.m.jd.com/a");
        // Two history entries let both prev and next act. Each button calls goBack or goForward
        // once.
        shadowOf(webView).pushEntryToHistory("http://item.m.jd.com/b");
        page.findViewById(R.id.prevButton).performClick();
        page.findViewById(R.id.nextButton).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals(1, shadowOf(webView).getGoForwardInvocations());
        page.findViewById(R.id.backButton).performClick();
        assertTrue(page.isFinishing());

        WebviewActivity other = start(WebviewActivity.class, "goodsUrl", "http://shop.example.com/item/1004", "mallId", "9");
        Intent browser = next(other);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // An unknown mall id, 9, hands the original URL to a browser through ACTION_VIEW, and the
        // screen finishes.
        assertEquals("http://shop.example.com/item/1004", browser.getDataString());
        assertTrue(other.isFinishing());
    }

    @Test
    public void settingsShowReadmeAndBackCloses() throws Exception {
        ReadmeActivity readme = start(ReadmeActivity.class);
        ViewGroup root = (ViewGroup) ((ViewGroup) readme.findViewById(android.R.id.content)).getChildAt(0);
        // The readme text is the first child of the second child of the layout's root.
        TextView text = (TextView) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        assertEquals(readme.getString(R.string.readme), text.getText().toString());
        readme.findViewById(R.id.header_back).performClick();
        assertTrue(readme.isFinishing());
    }
}
