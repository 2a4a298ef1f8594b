/*
 * Drives the home screen under Robolectric the way a user would, then checks both the views and
 * the data the server holds. Each test starts the app through the AppRunner rule. The first two
 * tests go through the splash and the first-run agreement dialog. The rest store the agreement
 * with putFirstAgreement and open MainActivity with mRunner.home. The static helpers reach the
 * day-sign feed, its adapter and the like label, and card scrolls one adapter position into view
 * so its item can be checked or clicked.
 */
package com.welraria.suembroidery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;

import com.welraria.suembroidery.activities.ArticleActivity;
import com.welraria.suembroidery.activities.LoginActivity;
import com.welraria.suembroidery.activities.MainActivity;
import com.welraria.suembroidery.adapter.DaySignAdapter;
import com.welraria.suembroidery.manager.ConfigManager;
import com.welraria.suembroidery.manager.FileResourceManager;
import com.welraria.suembroidery.response.model.DaySignItem;
import com.welraria.suembroidery.widget.view.DaySignMediaView;
import com.welraria.suembroidery.widget.view.SimpleRecyclerView;
import com.welraria.suembroidery.widget.view.VideoCoverView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/**
 * J1-J9 and J37: launch, agreement, the home feed, today, linked content, like, collect, share
 * and save, leaving with Back.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @Rule
    public final AppRunner mRunner = new AppRunner();

    private static SimpleRecyclerView feed(Activity main) {
        return main.findViewById(R.id.rv_home);
    }

    /**
     * The cast is made on each call, so a refresh that installs a new adapter is seen at once.
     * Before the first page arrives the adapter can be null, which is why tests wait for a
     * non-null result.
     */
    private static DaySignAdapter adapter(Activity main) {
        return (DaySignAdapter) feed(main).getAdapter();
    }

    /**
     * The holder of the day sign at the adapter position, laid out.
     */
    private static View card(Activity main, int position) {
        // The position passes through getWrapPosition before both the scroll and the holder
        // lookup, so the two always use the same value.
        SimpleRecyclerView.WrapRecyclerView list = feed(main).getView();
        int wrap = list.getWrapPosition(position);
        list.scrollToPosition(wrap);
        // RecyclerView lays out the scrolled-to item only when the main looper runs. Without this
        // idle, findViewHolderForAdapterPosition can return null and reading itemView throws.
        AppRunner.idle();
        return list.findViewHolderForAdapterPosition(wrap).itemView;
    }

    private static String likeText(Activity main) {
        return ((CheckedTextView) main.findViewById(R.id.tv_page_like)).getText().toString();
    }

    @Test
    public void launchAgreeAndBrowseTheFeed() throws Exception {
        // By the time launch returns, the splash screen must have put a non-empty splash_logo.mp4
        // into the cache directory.
        Activity splash = mRunner.launch();
        assertTrue(new File(splash.getCacheDir(), "splash_logo.mp4").length() > 0);
        // Three seconds of clock time let the splash finish and start the main screen, which
        // follow returns.
        AppRunner.advance(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        Activity main = mRunner.follow();
        // Before agreeing the flag is true and a dialog is showing. Its positive button must store
        // the agreement, so the flag reads false afterward.
        assertTrue(ConfigManager.getInstance().isFirstAgreement());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle();
        assertFalse(ConfigManager.getInstance().isFirstAgreement());
        AppRunner.waitFor("the feed", () -> adapter(main) != null);
        // The first page holds 20 day signs, the first of them today's. The like label is bound to
        // that first card's like count.
        assertEquals(20, adapter(main).getItemCount());
        DaySignItem first = adapter(main).getItem(0);
        assertTrue(first.getCalendar().isIs_today());
        assertEquals(String.valueOf(first.getLike_count()), likeText(main));

        // the next page is appended when the end of the list is reached
        card(main, 19);
        // Showing item 19, the last of 20, triggers the load. Five more items are expected, for 25
        // in total.
        AppRunner.waitFor("the next page", () -> adapter(main).getItemCount() == 25);
    }

    @Test
    @SuppressWarnings("removal")
    public void disagreeEndsTheApp() {
        mRunner.launch();
        AppRunner.advance(Duration.ofSeconds(3));
        Activity main = mRunner.follow();
        // The installed manager is kept so the finally block can restore it; otherwise every later
        // System.exit in the run would throw.
        SecurityManager previous = System.getSecurityManager();
        // -1 marks that checkExit was never reached, so reading 0 afterward proves exit was called
        // with status 0.
        int[] status = {-1};
        // checkExit records the code and throws, which stops the exit and hands control back to
        // the test.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }

            // An empty checkPermission lets every other check pass, including the one needed to
            // put the previous manager back.
            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        // The negative button leads to System.exit. The SecurityException from checkExit surfaces
        // out of performClick or idle, and is caught so the assertions can run.
        try {
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
            AppRunner.idle();
        } catch (SecurityException expected) {
            // the app asked to end the process
        } finally {
            System.setSecurityManager(previous);
        }
        assertEquals(0, status[0]);
        assertTrue(main.isFinishing());
        // Refusing stores nothing, so isFirstAgreement stays true.
        assertTrue(ConfigManager.getInstance().isFirstAgreement());
    }

    @Test
    public void refreshRebindsTheInfoBarToTheNewCard() throws Exception {
        ConfigManager.getInstance().putFirstAgreement();
        // Logged in first, so the like click after the refresh acts on the card instead of opening
        // the login screen, as it does for a guest in the like test.
        AppRunner.login("13900000001");
        MainActivity main = mRunner.home();
        DaySignAdapter before = adapter(main);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection lets the test fire the same onRefresh a swipe would, without faking touch
        // events.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The SwipeRefreshLayout is the feed view's first child.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) feed(main).getChildAt(0);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Reference inequality with the old adapter marks that the refreshed data has been bound.
        AppRunner.waitFor("the refreshed feed", () -> adapter(main) != before);
        // The first item of the new adapter must now be liked, so the info bar acts on the
        // refreshed card and not on the old adapter's item.
        main.findViewById(R.id.tv_page_like).performClick();
        assertTrue(adapter(main).getItem(0).isIs_like());
    }

    @Test
    public void videoDaySignShowsAVideoCover() throws Exception {
        ConfigManager.getInstance().putFirstAgreement();
        MainActivity main = mRunner.home();
        // The third item must have type 2. Only its media view holds a VideoCoverView; the first
        // item's, checked next, does not.
        assertEquals(2, adapter(main).getItem(2).getType());
        DaySignMediaView media = card(main, 2).findViewById(R.id.media_item);
        assertTrue(media.getView() instanceof VideoCoverView);
        assertFalse(((DaySignMediaView) card(main, 0).findViewById(R.id.media_item)).getView() instanceof VideoCoverView);

        // the cover, set up again for another video, previews that one
        String other = adapter(main).getItem(2).getFile_url() + "?other";
        // The same media view is set up again with a changed URL. Its click must preview the URL
        // it was last given, not the one bound by the adapter.
        media.setup(other, adapter(main).getItem(2).getFile_info());
        media.getView().performClick();
        // The preview is started with a media_url_list holding just that one URL.
        assertEquals(Arrays.asList(other), AppRunner.nextStarted().getStringArrayListExtra("media_url_list"));
    }

    @Test
    public void todayJumpsBackToTodaysCard() throws Exception {
        ConfigManager.getInstance().putFirstAgreement();
        MainActivity main = mRunner.home();
        DaySignItem today = adapter(main).getItem(0);
        // Scrolling to item 10 moves the like label to another card. Matching today's like count
        // afterward shows the today button brought today's card back.
        card(main, 10);
        main.findViewById(R.id.tv_home_today).performClick();
        AppRunner.idle();
        // The comparison uses the count read before scrolling, so it holds only if the label is
        // bound to today's item again.
        assertEquals(String.valueOf(today.getLike_count()), likeText(main));
    }

    @Test
    public void linkedContentOpensTheArticle() throws Exception {
        ConfigManager.getInstance().putFirstAgreement();
        MainActivity main = mRunner.home();
        View card = card(main, 1);
        // Item 1 carries a linked article and shows the link icon, while item 0 has none and hides
        // it.
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_router_link).getVisibility());
        assertEquals(View.GONE, card(main, 0).findViewById(R.id.iv_router_link).getVisibility());
        // The card is fetched again because card scrolls and lays out; the holder returned earlier
        // may have been recycled since.
        card(main, 1).findViewById(R.id.iv_router_link).performClick();
        Intent intent = AppRunner.nextStarted();
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("article_id"));
    }

    @Test
    public void likeAndCollectNeedLoginAndReachTheServer() throws Exception {
        ConfigManager.getInstance().putFirstAgreement();
        MainActivity main = mRunner.home();
        DaySignItem item = adapter(main).getItem(0);
        long likes = item.getLike_count();
        // As a guest, the like click opens LoginActivity through the login gate and leaves the
        // count unchanged.
        main.findViewById(R.id.tv_page_like).performClick();
        assertEquals(LoginActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
        assertEquals(String.valueOf(likes), likeText(main));

        // After logging in, the same clicks go through: the like count rises by one at once and a
        // collect request is sent.
        AppRunner.login("13900000002");
        main.findViewById(R.id.tv_page_like).performClick();
        main.findViewById(R.id.tv_page_collection).performClick();
        assertEquals(String.valueOf(likes + 1), likeText(main));
        // The collect call is asynchronous, so the test waits until the server's collect list
        // holds exactly one day sign.
        AppRunner.waitFor("the collect request", () -> {
            try {
                return AppRunner.api("GET", "user/daysign/collect?after=0&limit=20", "").getAsJsonObject("data")
                        .getAsJsonArray("list").size() == 1;
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so a failing API call is rethrown as
                // an AssertionError that fails the test.
                throw new AssertionError(e);
            }
        });
        // The server's detail for the same id must show the like and the collect, with the count
        // raised by one.
        com.google.gson.JsonObject detail = AppRunner.api("GET", "daysign/detail?id=" + item.getId(), "").getAsJsonObject("data");
        assertEquals(likes + 1, detail.get("like_count").getAsLong());
        assertTrue(detail.get("is_like").getAsBoolean());
        assertTrue(detail.get("is_collect").getAsBoolean());
    }

    @Test
    public void shareTheCardAsAnImageAndSaveIt() throws Exception {
        ConfigManager.getInstance().putFirstAgreement();
        MainActivity main = mRunner.home();
        main.findViewById(R.id.tv_page_share).performClick();
        AppRunner.idle();
        // Clicking share is expected to show a dialog listing share targets.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView items = dialog.findViewById(R.id.rv_share);
        // The first share target renders the card to a PNG in the share directory under the cache.
        // Exactly one file whose name ends in -weixin.png is expected.
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        File shared = new File(main.getCacheDir(), "umeng_share");
        AppRunner.waitFor("the shared image", () -> shared.list() != null && shared.list().length == 1);
        assertTrue(shared.listFiles()[0].getName().endsWith("-weixin.png"));

        File camera = FileResourceManager.getCameraDir();
        // The camera directory's count is taken before saving, so the wait below can see exactly
        // one new file.
        int saved = camera.list().length;
        dialog.findViewById(R.id.iv_dialog_share_save).performClick();
        // Every file in the camera directory, the new one included, must be a .jpg.
        AppRunner.waitFor("the saved image", () -> camera.list().length == saved + 1);
        for (File file : camera.listFiles()) {
            assertTrue(file.getName().endsWith(".jpg"));
        }
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        ConfigManager.getInstance().putFirstAgreement();
        MainActivity main = mRunner.home();
        // The first Back only shows the exit toast and keeps the activity open.
        main.onBackPressed();
        AppRunner.idle();
        assertEquals(main.getString(R.string.message_exit_title), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second Back, with no idle in between, still falls inside the exit window and finishes
        // the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
