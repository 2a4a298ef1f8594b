/*
 * Each test reaches the home feed with the agreement recorded and works on the comment list inside
 * the fragment at fragment_container. The same lookup finds that list in the main activity and in
 * the transfer activity. All tests but the first log a phone in beforehand, each with a different
 * number, so requests carry that account's token. Comments are posted through the input activity,
 * which opens from the sheet's placeholder. Results are awaited by polling the adapter, because
 * answers from the local server arrive asynchronously.
 */
package com.welraria.suembroidery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welraria.suembroidery.activities.CommentTransferActivity;
import com.welraria.suembroidery.activities.MainActivity;
import com.welraria.suembroidery.activities.ReplyCommentActivity;
import com.welraria.suembroidery.adapter.DaySignCommentAdapter;
import com.welraria.suembroidery.component.RouteController;
import com.welraria.suembroidery.manager.ConfigManager;
import com.welraria.suembroidery.response.model.CommentItem;
import com.welraria.suembroidery.widget.dialog.comment.CommentInputActivity;
import com.welraria.suembroidery.widget.view.SimpleRecyclerView;
import com.welraria.suembroidery.widget.view.emoji.EmoticonManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J10-J14 and J18: the comment sheet, posting, replying, liking, the option menu, and opening a
 * day sign's comments from a route.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {
    @Rule
    public final AppRunner mRunner = new AppRunner();

    @Before
    public void setUp() {
        ConfigManager.getInstance().putFirstAgreement();
    }

    private static SimpleRecyclerView comments(FragmentActivity activity) {
        // Throws if the fragment has not been added yet. This is why openSheet() checks the
        // fragment before calling adapter().
        View page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        return page.findViewById(R.id.rv_comment);
    }

    private static DaySignCommentAdapter adapter(FragmentActivity activity) {
        // Null until the fragment has loaded its first comments.
        return (DaySignCommentAdapter) comments(activity).getAdapter();
    }

    /**
     * Home, then the comment sheet of today's card.
     */
    private MainActivity openSheet() {
        MainActivity main = mRunner.home();
        main.findViewById(R.id.tv_page_comment).performClick();
        // The && short-circuits, so adapter() runs only once the fragment exists and cannot fail
        // on a missing one.
        AppRunner.waitFor("the comments", () -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null
                && adapter(main) != null);
        return main;
    }

    /**
     * Scrolls and idles first, because the holder is null for a row that is not laid out.
     */
    private static View row(FragmentActivity activity, int position) {
        RecyclerView list = comments(activity).getView();
        list.scrollToPosition(position);
        AppRunner.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the section title only when this row shows a header, and null otherwise. Tests find
     * where a section ends by looking for the next non-null header.
     */
    private static String header(FragmentActivity activity, int position) {
        View row = row(activity, position);
        return row.findViewById(R.id.layout_comment_header).getVisibility() == View.VISIBLE
                ? ((TextView) row.findViewById(R.id.tv_comment_title)).getText().toString() : null;
    }

    /**
     * Opens the comment input from the sheet's placeholder, as the user would.
     */
    private Activity openInput(MainActivity main) {
        // The placeholder records the start of the input activity, and follow() builds that
        // activity.
        main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView()
                .findViewById(R.id.placeholder).performClick();
        return mRunner.follow();
    }

    private static void type(Activity activity, String text) {
        // Setting the text directly bypasses key events; the send button reads whatever the field
        // holds.
        EditText edit = activity.findViewById(R.id.ed_input_comment);
        edit.setText(text);
    }

    @Test
    public void sheetShowsHotThenNewestComments() throws Exception {
        MainActivity main = openSheet();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_bottom_sheet).getVisibility());
        DaySignCommentAdapter adapter = adapter(main);
        // Row 0 always carries the hot header.
        assertEquals(main.getString(R.string.label_hot_comment), header(main, 0));
        int hot = 0;
        // After the loop, hot is the index of the last hot row, because the first later row with a
        // header opens the newest section.
        while (header(main, hot + 1) == null) {
            hot++;
        }
        assertEquals(main.getString(R.string.label_newest_comment), header(main, hot + 1));
        // The first hot comment has at least as many likes as the last one, consistent with hot
        // comments ordered by like count.
        assertTrue(adapter.getItem(0).getLike_count() >= adapter.getItem(hot).getLike_count());
        main.onBackPressed();
        // One second of looper time lets the sheet's hide finish before its visibility is checked.
        AppRunner.advance(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, main.findViewById(R.id.layout_bottom_sheet).getVisibility());
    }

    @Test
    public void postACommentWithAnEmoticonAndKeepADraft() throws Exception {
        // Logs in before the sheet opens, so the posted comment carries this account's token.
        AppRunner.login("13900000011");
        MainActivity main = openSheet();
        // Blocks until the emoticons have loaded, so the input has them once it opens.
        EmoticonManager.getInstance().loadEmoticons(main).blockingFirst();
        int before = adapter(main).getItemCount();

        Activity input = openInput(main);
        // Sending with an empty field only shows the empty-comment toast.
        input.findViewById(R.id.tv_emoji_send).performClick();
        AppRunner.idle();
        assertEquals(main.getString(R.string.message_empty_comment), ShadowToast.getTextOfLatestToast());
        // new char[301] holds 301 NUL characters. Each one is replaced by one character, giving
        // 301 characters, one over the 300 limit named in the toast.
        type(input, new String(new char[301]).replace('\0', '绣'));
        input.findViewById(R.id.tv_emoji_send).performClick();
        AppRunner.idle();
        assertEquals(main.getString(R.string.format_message_error_max, 300), ShadowToast.getTextOfLatestToast());

        type(input, "好看[微笑]");
        input.findViewById(R.id.tv_emoji_send).performClick();
        // Two taps in a row test duplicate sends. The count must reach before+1, and it must still
        // be before+1 after an extra second, so only one comment was posted.
        input.findViewById(R.id.tv_emoji_send).performClick();
        AppRunner.waitFor("the new comment", () -> adapter(main).getItemCount() == before + 1);
        AppRunner.advance(java.time.Duration.ofSeconds(1));
        assertEquals(before + 1, adapter(main).getItemCount());
        assertTrue(input.isFinishing());
        CommentItem posted = null;
        // Keeps the last item whose content matches the posted text.
        for (CommentItem item : adapter(main).getData()) {
            posted = "好看[微笑]".equals(item.getContent()) ? item : posted;
        }
        assertNotNull(posted);

        Activity draft = openInput(main);
        type(draft, "还没写完");
        // Finishing without sending keeps the typed text as a draft, which the next input screen
        // shows again.
        draft.finish();
        AppRunner.idle();
        Activity again = openInput(main);
        assertEquals("还没写完", ((EditText) again.findViewById(R.id.ed_input_comment)).getText().toString());
    }

    @Test
    public void replyToACommentNotifiesItsAuthor() throws Exception {
        AppRunner.login("13900000012");
        MainActivity main = openSheet();
        // The last row is the target of the reply.
        int position = adapter(main).getItemCount() - 1;
        CommentItem target = adapter(main).getItem(position);
        row(main, position).findViewById(R.id.tv_comment_reply).performClick();
        Activity reply = mRunner.follow();
        assertTrue(reply instanceof ReplyCommentActivity);
        // The reply screen quotes the content of the target comment.
        assertEquals(target.getContent(), ((TextView) reply.findViewById(R.id.tv_reply_content)).getText().toString());
        ((EditText) reply.findViewById(R.id.ed_input_comment)).setText("同意");
        reply.findViewById(R.id.tv_toolbar_right).performClick();
        // The screen finishes once the reply is sent, and the new reply is in the adapter by then.
        AppRunner.waitFor("the reply", reply::isFinishing);
        boolean found = false;
        for (CommentItem item : adapter(main).getData()) {
            // The reply must carry the target's id in to_comment_id, not just the same text.
            found |= "同意".equals(item.getContent()) && item.getTo_comment_id() == target.getId();
        }
        assertTrue(found);
    }

    @Test
    public void likeUpdatesTheTappedRowAfterAnInsert() throws Exception {
        AppRunner.login("13900000013");
        MainActivity main = openSheet();
        // The row view and its item are captured before the insert, so the click below goes
        // through a holder whose position has since shifted.
        int last = adapter(main).getItemCount() - 1;
        View likeRow = row(main, last);
        CommentItem liked = adapter(main).getItem(last);
        Activity input = openInput(main);
        type(input, "先插一条");
        input.findViewById(R.id.tv_emoji_send).performClick();
        // The count of last+2 means the new comment was inserted before the captured row, which
        // now sits at last+1.
        AppRunner.waitFor("the insert", () -> adapter(main).getItemCount() == last + 2);
        // The like must apply to the holder's current position. If the position bound earlier were
        // used, the like would land one row off.
        likeRow.findViewById(R.id.tv_item_like_count).performClick();
        AppRunner.idle();
        assertTrue(liked.isIs_like());
        View shown = row(main, last + 1);
        assertTrue(((CheckedTextView) shown.findViewById(R.id.tv_item_like_count)).isChecked());
    }

    @Test
    public void optionsReportDeleteOwnAndBlockAnother() throws Exception {
        AppRunner.login("13900000014");
        MainActivity main = openSheet();
        Activity input = openInput(main);
        type(input, "要删掉的");
        input.findViewById(R.id.tv_emoji_send).performClick();
        // Waits until the server's answer has put the comment into the adapter.
        AppRunner.waitFor("the own comment", () -> adapter(main).getData().stream().anyMatch(c -> "要删掉的".equals(c.getContent())));

        // own comment: delete
        int own = 0;
        // Finds the adapter index of the comment this account just posted.
        while (!"要删掉的".equals(adapter(main).getItem(own).getContent())) {
            own++;
        }
        row(main, own).findViewById(R.id.tv_comment_option).performClick();
        clickOption(main.getString(R.string.label_delete));
        AppRunner.waitFor("the delete", () -> adapter(main).getData().stream().noneMatch(c -> "要删掉的".equals(c.getContent())));

        // another user's hot comment: report, then block its author
        CommentItem hot = adapter(main).getItem(0);
        row(main, 0).findViewById(R.id.tv_comment_option).performClick();
        clickOption(main.getString(R.string.label_report));
        // The report succeeds when its success toast appears.
        AppRunner.waitFor("the report", () -> main.getString(R.string.message_success_report).equals(ShadowToast.getTextOfLatestToast()));
        long author = hot.getOwner().getId();
        // Row 0 carries the hot header, so the scan for the newest header starts at row 1. It
        // stops with hotRows equal to the number of hot rows.
        int hotRows = 1;
        int hotByAuthor = 0;
        while (header(main, hotRows) == null) {
            hotRows++;
        }
        // Counts how many hot rows the blocked author wrote, to predict where the newest header
        // will move.
        for (int i = 0; i < hotRows; i++) {
            hotByAuthor += adapter(main).getItem(i).getOwner().getId() == author ? 1 : 0;
        }
        row(main, 0).findViewById(R.id.tv_comment_option).performClick();
        clickOption(main.getString(R.string.label_block_user));
        AppRunner.waitFor("the block", () -> adapter(main).getData().stream().noneMatch(c -> c.getOwner().getId() == author));
        // the newest section starts right after the hot comments that are left
        assertEquals(main.getString(R.string.label_newest_comment), header(main, hotRows - hotByAuthor));
        // Asks the server directly, so the block is checked in stored data as well as in the
        // adapter.
        JsonArray latest = AppRunner.api("GET", "daysign/comment?id=" + hot.getDaysign_id() + "&after=0&limit=50", "")
                .getAsJsonObject("data").getAsJsonObject("latest").getAsJsonArray("list");
        for (int i = 0; i < latest.size(); i++) {
            assertFalse(latest.get(i).getAsJsonObject().getAsJsonObject("owner").get("id").getAsLong() == author);
        }
    }

    /**
     * Finds the option by its visible text in the latest dialog. Every child of the container is
     * read as a TextView, and a missing label fails the test.
     */
    private static void clickOption(String label) {
        AppRunner.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup options = dialog.findViewById(R.id.layout_option_container);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (label.equals(((TextView) options.getChildAt(i)).getText().toString())) {
                options.getChildAt(i).performClick();
                AppRunner.idle();
                return;
            }
        }
        throw new AssertionError("no option " + label);
    }

    @Test
    public void routeOpensADaySignsCommentsThatPage() throws Exception {
        AppRunner.login("13900000015");
        // Posts twelve comments to day sign 10 through the API with the stored token, so they
        // exist before the route opens.
        for (int i = 0; i < 12; i++) {
            AppRunner.api("POST", "daysign/comment", "{\"id\":10,\"content\":\"第" + i + "条\",\"to_comment_id\":0}");
        }
        mRunner.home();
        RouteController.startUri(AppRunner.app(), "digizensuxiu://app/main/comment?daysign_id=10");
        // The comment route opens the transfer activity, and the test starts it explicitly from
        // the recorded intent.
        Intent intent = AppRunner.nextStarted();
        assertEquals(CommentTransferActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity transfer = (FragmentActivity) mRunner.start(intent);
        AppRunner.waitFor("the comments", () -> transfer.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null
                && adapter(transfer) != null);
        // The first page holds ten comments.
        assertEquals(10, adapter(transfer).getItemCount());
        // Scrolling to row 9, the last loaded row, makes the list request the next page.
        row(transfer, 9);
        AppRunner.waitFor("the next page", () -> adapter(transfer).getItemCount() == 12);
        // Comments come newest first: the twelve posts 0 to 11 run from 11 at row 0 down to the
        // first post at row 11.
        assertEquals("第0条", adapter(transfer).getItem(11).getContent());
    }
}
