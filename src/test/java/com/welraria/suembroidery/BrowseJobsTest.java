/*
 * Each test opens a screen either through the home category dialog or through RouteController, and
 * then checks the intent the app recorded or the screen it builds. Most tests first go from the
 * launcher to the home feed with the agreement already recorded. Intents are popped from
 * Robolectric's record of started activities. Only some of them are then started through the
 * runner, so several assertions read extras without ever creating the target. Ids and counts such
 * as 25, 3 and 11 come from the data of the local server. The last test calls the group mapper
 * directly and builds no screen.
 */
package com.welraria.suembroidery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.welraria.suembroidery.activities.AllDaySignActivity;
import com.welraria.suembroidery.activities.ArticleActivity;
import com.welraria.suembroidery.activities.BrowserActivity;
import com.welraria.suembroidery.activities.DaySignDetailActivity;
import com.welraria.suembroidery.activities.FullScreenPreviewActivity;
import com.welraria.suembroidery.activities.MainActivity;
import com.welraria.suembroidery.activities.SpecialTopicActivity;
import com.welraria.suembroidery.component.RouteController;
import com.welraria.suembroidery.manager.ConfigManager;
import com.welraria.suembroidery.response.DaySignGroupResponse;
import com.welraria.suembroidery.response.model.DaySignGroupItem;
import com.welraria.suembroidery.response.model.DaySignItem;
import com.welraria.suembroidery.response.model.PagingData;
import com.welraria.suembroidery.request.impl.DaySignGroupMapper;
import com.welraria.suembroidery.widget.view.MediaView;
import com.welraria.suembroidery.widget.view.SimpleRecyclerView;
import com.welraria.suembroidery.widget.view.SimpleVideoView;
import com.welraria.suembroidery.widget.view.VideoCoverView;
import com.welraria.suembroidery.widget.view.article.ArticleBodyView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * J15-J17, J19-J21 and J38: all day signs, special topics, the day-sign detail, an article, the
 * in-app browser, the media preview and the route dispatcher.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {
    @Rule
    public final AppRunner mRunner = new AppRunner();

    @Before
    public void setUp() {
        // Records the first-run agreement, so home() meets no agreement dialog. ShadowDialog's
        // latest dialog is then the one these tests open themselves.
        ConfigManager.getInstance().putFirstAgreement();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out. The list
     * therefore scrolls first, and idling lets the layout pass bind that row.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppRunner.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Activity category(int labelId) {
        MainActivity main = mRunner.home();
        // The option icon opens a dialog whose label ids choose a category. follow() then starts
        // the activity that the label's click asked for.
        main.findViewById(R.id.iv_home_option).performClick();
        AppRunner.idle();
        ShadowDialog.getLatestDialog().findViewById(labelId).performClick();
        return mRunner.follow();
    }

    @Test
    public void allDaySignsByYearAndMonthOpenTheDetail() throws Exception {
        Activity all = category(R.id.tv_main_category_all);
        assertTrue(all instanceof AllDaySignActivity);
        RecyclerView list = all.findViewById(R.id.rv_all_daysign);
        // Waits only for the adapter to exist, so the item count read next is whatever the archive
        // held at that moment.
        AppRunner.waitFor("the archive", () -> list.getAdapter() != null);
        int last = list.getAdapter().getItemCount() - 1;
        row(list, last).performClick();
        // nextStarted() pops the recorded intent without starting the activity, so the detail
        // screen is never created here.
        Intent detail = AppRunner.nextStarted();
        assertEquals(DaySignDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The id travels as a string extra, and "25" is the id of the last row in the server's
        // archive.
        assertEquals("25", detail.getStringExtra("daysign_id"));
    }

    @Test
    public void specialTopicsOpenTheirRoutes() throws Exception {
        Activity topics = category(R.id.tv_main_category_special);
        assertTrue(topics instanceof SpecialTopicActivity);
        SimpleRecyclerView list = topics.findViewById(R.id.recycler_view);
        AppRunner.waitFor("the topics", () -> list.getAdapter() != null);
        // The server lists three topics; getView() then gives the RecyclerView inside
        // SimpleRecyclerView, so row() can use it.
        assertEquals(3, list.getAdapter().getItemCount());
        // The click goes to the topic's inner layout, not to the row, because that inner view
        // carries the route handler.
        row(list.getView(), 0).findViewById(R.id.layout_special_topic).performClick();
        Intent article = AppRunner.nextStarted();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1", article.getStringExtra("article_id"));
    }

    @Test
    public void detailShowsTheDaySignAndPreviewsItsVideo() throws Exception {
        mRunner.home();
        // Starts the detail through the route helper; follow() then builds it from the intent the
        // app recorded.
        RouteController.startDaySignDetail(23L);
        FragmentActivity detail = (FragmentActivity) mRunner.follow();
        // The detail's layout contains a home list id that must stay GONE; the day sign itself
        // renders into the content container.
        assertEquals(View.GONE, detail.findViewById(R.id.rv_home).getVisibility());
        ViewGroup content = detail.findViewById(R.id.layout_content_container);
        // The first child of the container is taken as the detail list.
        RecyclerView list = (RecyclerView) content.getChildAt(0);
        AppRunner.waitFor("the detail", () -> list.getAdapter() != null);
        MediaView media = row(list, 0).findViewById(R.id.media_item);
        // Day sign 23's first row is a video, so its MediaView holds a cover rather than a player.
        assertTrue(media.getView() instanceof VideoCoverView);

        // Logging in after the screen is open stores the token that the collect click sends.
        AppRunner.login("13900000031");
        detail.findViewById(R.id.tv_page_collection).performClick();
        // Each pass asks the server with the stored token, until day sign 23 reports is_collect
        // true. An exception ends the wait as an AssertionError, not as a timeout.
        AppRunner.waitFor("the collect", () -> {
            try {
                return AppRunner.api("GET", "daysign/detail?id=23", "").getAsJsonObject("data").get("is_collect").getAsBoolean();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // Tapping the cover records a preview intent that carries the video media type. The test
        // then starts it explicitly to inspect the full-screen player.
        media.getView().performClick();
        Intent preview = AppRunner.nextStarted();
        assertEquals(FullScreenPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(MediaView.MEDIA_TYPE_VIDEO, preview.getIntExtra("media_type", -1));
        FragmentActivity screen = (FragmentActivity) mRunner.start(preview);
        // The first fragment of the preview is the shown page.
        View page = screen.getSupportFragmentManager().getFragments().get(0).getView();
        MediaView shown = page.findViewById(R.id.media_view);
        assertTrue(shown.getView() instanceof SimpleVideoView);

        // a drag down that a parent takes over springs back, and the toolbar shows again
        View drag = page.findViewById(R.id.drag_layout);
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and meta. A down at y=100 and
        // a move to y=250 make a 150-pixel drag downward, which hides the toolbar.
        drag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 250, 0));
        assertEquals(View.GONE, screen.findViewById(R.id.toolbar).getVisibility());
        // A cancel at the same point acts as a parent taking the gesture over. One second of
        // looper time lets the spring-back finish, and then the toolbar is VISIBLE again.
        drag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 100, 250, 0));
        AppRunner.advance(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void articleShowsItsBlocksAndSharesItsLink() throws Exception {
        mRunner.home();
        // The app-scheme URI with the path main/article and article_id=1 is dispatched to the
        // article screen.
        RouteController.startUri(AppRunner.app(), "digizensuxiu://app/main/article?article_id=1");
        Activity article = mRunner.follow();
        ArticleBodyView body = article.findViewById(R.id.article_view);
        ViewGroup blocks = body.findViewById(R.id.layout_article_content);
        // Blocks render asynchronously once the server answers, so the wait is on the first child
        // appearing.
        AppRunner.waitFor("the article", () -> blocks.getChildCount() > 0);
        assertEquals("苏绣针法入门", ((TextView) article.findViewById(R.id.tv_toolbar_title)).getText().toString());
        // The article holds eleven content blocks, one child view each.
        assertEquals(11, blocks.getChildCount());

        article.findViewById(R.id.tv_toolbar_right).performClick();
        AppRunner.idle();
        Dialog share = ShadowDialog.getLatestDialog();
        RecyclerView items = share.findViewById(R.id.rv_share_item);
        // The first share target writes its payload as a file in the cache directory. The wait
        // holds until exactly one such file exists.
        row(items, 0).performClick();
        File shared = new File(article.getCacheDir(), "umeng_share");
        AppRunner.waitFor("the shared link", () -> shared.list() != null && shared.list().length == 1);
        String text = new String(Files.readAllBytes(shared.listFiles()[0].toPath()), "UTF-8");
        // The shared text must carry the link built from the server's base URL plus
        // /share/article/1.
        assertTrue(text.contains("url: " + AppRunner.server().getBaseUrl() + "/share/article/1"));
    }

    @Test
    public void browserLoadsTheAddressWithItsTitle() throws Exception {
        mRunner.home();
        // The URL and title are passed straight through as extras, and the WebView shadow records
        // the last URL it was asked to load.
        RouteController.startBrowser("http://127.0.0.1/policy.html", "协议");
        Activity browser = mRunner.follow();
        assertTrue(browser instanceof BrowserActivity);
        WebView web = browser.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1/policy.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("协议", ((TextView) browser.findViewById(R.id.tv_toolbar_title)).getText().toString());
    }

    @Test
    public void routeDispatchesByPath() throws Exception {
        // Each startUri call records one intent, and nextStarted() pops them in order. Each
        // assertion therefore reads the intent from the call just before it.
        Activity context = mRunner.home();
        RouteController.startUri(context, "digizensuxiu://app/system/browser?url=http%3A%2F%2F127.0.0.1%2Fa");
        assertEquals("http://127.0.0.1/a", AppRunner.nextStarted().getDataString());
        // system/market with no package opens the store page for the app's own package id.
        // system/application uses its package_name parameter instead.
        RouteController.startUri(context, "digizensuxiu://app/system/market");
        assertEquals("market://details?id=com.welraria.suembroidery", AppRunner.nextStarted().getDataString());
        RouteController.startUri(context, "digizensuxiu://app/system/application?package_name=com.example.other");
        assertEquals("market://details?id=com.example.other", AppRunner.nextStarted().getDataString());
        // A plain http address is not an app route, so it opens the in-app browser with the
        // address in the url extra.
        RouteController.startUri(context, "http://127.0.0.1/page");
        Intent browser = AppRunner.nextStarted();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page", browser.getStringExtra("url"));
        RouteController.startUri(context, "digizensuxiu://app/main/daysign_detail?daysign_id=12");
        assertEquals("12", AppRunner.nextStarted().getStringExtra("daysign_id"));
        // isRouteUri accepts the app scheme even for a path that has just been checked without
        // starting anything.
        assertTrue(RouteController.isRouteUri("digizensuxiu://app/main/home"));
    }

    @Test
    public void groupMapperAddsYearAndMonthRows() {
        // Three groups go in: March 2026 with two items, April 2026 with one, and January 2027
        // with none.
        DaySignGroupItem march = new DaySignGroupItem();
        march.setYear(2026);
        march.setMonth(3);
        march.setInfos(Arrays.asList(new DaySignItem(), new DaySignItem()));
        DaySignGroupItem april = new DaySignGroupItem();
        april.setYear(2026);
        april.setMonth(4);
        april.setInfos(Arrays.asList(new DaySignItem()));
        DaySignGroupItem january = new DaySignGroupItem();
        january.setYear(2027);
        january.setMonth(1);
        january.setInfos(new ArrayList<>());
        PagingData<DaySignGroupItem> data = new PagingData<>();
        data.setList(Arrays.asList(march, april, january));
        DaySignGroupResponse response = new DaySignGroupResponse();
        response.setData(data);
        // The eight rows work out as two year rows (month -1), three month rows and three items.
        // Row 0 is the 2026 year row, rows 1-3 are March and its two items, and rows 4-5 are April
        // and its item. Row 6 is the 2027 year row, so January's month row is still emitted
        // although January has no items.
        java.util.List<DaySignGroupItem> rows = DaySignGroupMapper.INSTANCE.apply(response).getData().getList();
        assertEquals(8, rows.size());
        assertEquals(-1, rows.get(0).getMonth());
        assertEquals(3, rows.get(1).getMonth());
        assertNotNull(rows.get(2).getItem());
        assertEquals(4, rows.get(4).getMonth());
        assertEquals(-1, rows.get(6).getMonth());
        assertEquals(2027, rows.get(6).getYear());
    }
}
