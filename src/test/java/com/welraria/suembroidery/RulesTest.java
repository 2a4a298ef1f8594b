/*
 * Checks the small rules the feature tests depend on. Each test calls one helper or manager
 * directly with chosen inputs and asserts its outputs. The login-gate test reads the activity the
 * gate starts. Both emoticon tests load the emoticon set with blockingFirst before any lookup.
 */
package com.welraria.suembroidery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.welraria.suembroidery.activities.LoginActivity;
import com.welraria.suembroidery.helper.paging.IdPagingHelper;
import com.welraria.suembroidery.manager.AccountManager;
import com.welraria.suembroidery.request.params.OperateUtils;

import com.welraria.suembroidery.widget.view.emoji.EmojiInputLayout;
import com.welraria.suembroidery.widget.view.emoji.EmoticonExtractInfo;
import com.welraria.suembroidery.widget.view.emoji.EmoticonManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * The rules the jobs rest on: paging by item id, the operate flag, the login gate, the comment
 * length and the emoticon keys.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void operateValueSetsOnTrueAndUnsetsOtherwise() {
        // A true operate flag maps to 0 and false to 1. Null is treated like false and also gives
        // 1.
        assertEquals(0, OperateUtils.getIntValue(true));
        assertEquals(1, OperateUtils.getIntValue(false));
        assertEquals(1, OperateUtils.getIntValue(null));
    }

    @Test
    public void idPagingFollowsTheLastItemAndResets() {
        long[] lastId = {57};
        // The supplier reads from an array cell the test owns. After nextPage the map carries its
        // value, 57, as after, with a limit of 20. resetPage sets after back to 0 for a fresh
        // first page.
        IdPagingHelper helper = new IdPagingHelper(() -> lastId[0]);
        assertTrue(helper.isFirst());
        helper.nextPage();
        Map<String, String> page = helper.getPagingMap();
        assertEquals("57", page.get("after"));
        assertEquals("20", page.get("limit"));
        assertFalse(helper.isFirst());
        helper.resetPage();
        assertEquals("0", helper.getPagingMap().get("after"));
    }

    @Test
    public void loginGateOpensLoginWithTheTarget() {
        Bundle extra = new Bundle();
        extra.putInt("reveal_x", 3);
        // With no account, hasLogin returns false and opens the login screen. It passes the target
        // route and its extras along, so login can continue there, and reveal_x 3 must arrive
        // unchanged.
        assertFalse(AccountManager.getInstance().hasLogin("/main/user_page", extra));
        Intent intent = AppRunner.nextStarted();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("/main/user_page", intent.getStringExtra("target_path"));
        assertEquals(3, intent.getBundleExtra("target_extra").getInt("reveal_x"));
    }

    @Test
    public void emoticonKeysAreFoundWithTheirOffsets() {
        EmoticonManager manager = EmoticonManager.getInstance();
        // blockingFirst waits for the load, so the keys exist before extraction.
        manager.loadEmoticons(AppRunner.app()).blockingFirst();
        List<EmoticonExtractInfo> found = manager.extractEmoticonKey("好[微笑][不存在][爱心]");
        assertEquals(2, found.size());
        assertEquals("[微笑]", found.get(0).getItem().getChs());
        // Offsets are char indices with an exclusive end. 好 is at 0 and [微笑] spans 1 to 4, so its
        // end is 5. The unknown [不存在] is skipped but still takes 5 to 9, which puts [爱心] at 10.
        assertEquals(1, found.get(0).getStart());
        assertEquals(5, found.get(0).getEnd());
        assertEquals("[爱心]", found.get(1).getItem().getChs());
        assertEquals(10, found.get(1).getStart());
    }

    @Test
    public void commentLengthCountsChineseAndEmoticonsAsOneAndLatinAsHalf() {
        EmoticonManager.getInstance().loadEmoticons(AppRunner.app()).blockingFirst();
        // The limit comes from the eil_a_maxLength attribute, here 4. The layout is built on a
        // live activity as its context.
        EmojiInputLayout input = new EmojiInputLayout(Robolectric.buildActivity(android.app.Activity.class).setup().get(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.eil_a_maxLength, "4").build());
        // Four Chinese characters fill the limit, and a fifth breaks it.
        input.setText("一二三四");
        assertTrue(input.verifyValid());
        input.setText("一二三四五");
        assertFalse(input.verifyValid());
        // Eight Latin letters still pass a limit of 4, which fits a count of half each. Four
        // emoticons pass, one each.
        input.setText("abcdefgh");
        assertTrue(input.verifyValid());
        input.setText("[微笑][微笑][微笑][微笑]");
        assertTrue(input.verifyValid());
        // Empty text fails as well, so verifyValid needs at least one character.
        input.setText("");
        assertFalse(input.verifyValid());
    }
}
