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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The rules the home jobs rest on: paging by item id, the operate flag and the login gate.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void operateValueSetsOnTrueAndUnsetsOtherwise() {
        assertEquals(0, OperateUtils.getIntValue(true));
        assertEquals(1, OperateUtils.getIntValue(false));
        assertEquals(1, OperateUtils.getIntValue(null));
    }

    @Test
    public void idPagingFollowsTheLastItemAndResets() {
        long[] lastId = {57};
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
        assertFalse(AccountManager.getInstance().hasLogin("/main/user_page", extra));
        Intent intent = AppRunner.nextStarted();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("/main/user_page", intent.getStringExtra("target_path"));
        assertEquals(3, intent.getBundleExtra("target_extra").getInt("reveal_x"));
    }
}
