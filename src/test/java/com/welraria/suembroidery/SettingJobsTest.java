/*
 * Exercises the settings screens and the background work the app runs at launch once the agreement
 * is stored, checking results against the server. setUp stores the agreement before every test.
 * open follows a deep link through RouteController and returns the activity it started. confirm
 * accepts the latest alert dialog, and write creates a zero-filled file of a given size. The last
 * tests call CacheManager, UnitUtils and DateUtils directly with fixed inputs.
 */
package com.welraria.suembroidery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welraria.suembroidery.activities.AboutActivity;
import com.welraria.suembroidery.activities.SettingActivity;
import com.welraria.suembroidery.component.RouteController;
import com.welraria.suembroidery.manager.AccountManager;
import com.welraria.suembroidery.manager.CacheManager;
import com.welraria.suembroidery.manager.ConfigManager;
import com.welraria.suembroidery.manager.FileResourceManager;
import com.welraria.suembroidery.response.model.UserToken;
import com.welraria.suembroidery.utils.DateUtils;
import com.welraria.suembroidery.utils.UnitUtils;
import com.welraria.suembroidery.widget.view.emoji.EmoticonManager;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * J30-J36 and the background jobs: cache, feedback, contribution, rating, about, logout, account
 * deletion, and what the app starts after the agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    @Rule
    public final AppRunner mRunner = new AppRunner();

    @Before
    public void setUp() {
        // Storing the agreement first keeps its dialog away, so the dialogs confirm reads belong
        // to the settings screens.
        ConfigManager.getInstance().putFirstAgreement();
    }

    private Activity open(String route) {
        // Routes are appended to the app's scheme and host, so each must start with a slash, as
        // /main/setting does.
        RouteController.startUri(AppRunner.app(), "digizensuxiu://app" + route);
        return mRunner.follow();
    }

    private static void confirm() {
        // The first idle lets the dialog show before it is read, and the second lets the confirmed
        // action start. Read too early, getLatestDialog would give an older dialog.
        AppRunner.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle();
    }

    private static String cacheValue(Activity settings) {
        return ((TextView) settings.findViewById(R.id.layout_clear_cache).findViewById(R.id.tv_item_value)).getText().toString();
    }

    private static void write(File file, int bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the length matters for the size shown, so the bytes are left as zeros.
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void seeAndClearTheCache() throws Exception {
        mRunner.home();
        File cached = new File(FileResourceManager.getExternalCachePath(), "cached.bin");
        // 5000 bytes in the external cache should make the shown size contain the digit 5; the
        // exact format is left to the screen.
        write(cached, 5000);
        SettingActivity settings = (SettingActivity) open("/main/setting");
        AppRunner.waitFor("the cache size", () -> cacheValue(settings).contains("5"));
        // The click handler is called directly with a throwaway View, and confirm accepts the
        // clear dialog.
        settings.onClickClearCache(new View(settings));
        confirm();
        AppRunner.waitFor("the cleared cache", () -> settings.getString(R.string.message_success_cache).equals(ShadowToast.getTextOfLatestToast()));
        // Clearing deletes the file but keeps the cache directory itself, and the shown value
        // drops to one starting with 0.
        assertFalse(cached.exists());
        assertTrue(FileResourceManager.getExternalCachePath().isDirectory());
        assertTrue(cacheValue(settings).startsWith("0"));
    }

    @Test
    public void feedbackAndContributionNeedBothFields() throws Exception {
        mRunner.home();
        // Both routes use the same field ids and an onClickSubmit method. That method is called by
        // reflection because the two activities are different classes.
        for (String route : new String[]{"/main/feedback", "/main/contribute"}) {
            Activity form = open(route);
            ((EditText) form.findViewById(R.id.ed_feedback_content)).setText("  ");
            ((EditText) form.findViewById(R.id.ed_feedback_contact)).setText("13900000041");
            // Content of only spaces counts as empty, even with a contact filled in.
            form.getClass().getMethod("onClickSubmit", View.class).invoke(form, new View(form));
            AppRunner.idle();
            assertEquals(form.getString(R.string.message_empty_feedback), ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(R.id.ed_feedback_content)).setText("内容" + route);
            // Adding the route to the content makes each submission distinct, so the server log
            // check can tell the two apart.
            form.getClass().getMethod("onClickSubmit", View.class).invoke(form, new View(form));
            // A successful submission closes the form.
            AppRunner.waitFor("the submission", form::isFinishing);
            assertTrue(AppRunner.SERVER_LOG.toString("UTF-8").contains("内容" + route));
        }
    }

    @Test
    public void rateAboutLogoutAndDeleteTheAccount() throws Exception {
        mRunner.home();
        AppRunner.login("13900000042");
        SettingActivity settings = (SettingActivity) open("/main/setting");
        // Logged in, the screen shows the logout entry.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_logout).getVisibility());
        settings.onClickRateUs(new View(settings));
        // Rate us opens the store listing for the app's package through a market URI.
        assertEquals("market://details?id=com.welraria.suembroidery", AppRunner.nextStarted().getDataString());
        settings.onClickAbout(new View(settings));
        assertTrue(mRunner.follow() instanceof AboutActivity);

        // Logout takes effect only after the dialog is confirmed. It then clears the account and
        // closes the settings screen.
        settings.onClickLogout(new View(settings));
        confirm();
        assertFalse(AccountManager.getInstance().isLogin());
        assertTrue(settings.isFinishing());

        AppRunner.login("13900000043");
        SettingActivity again = (SettingActivity) open("/main/setting");
        // The token is read before deletion, since the local account is gone afterward.
        String token = AccountManager.getInstance().getAccessToken();
        again.onClickUserDelete(new View(again));
        confirm();
        AppRunner.waitFor("the deletion", () -> !AccountManager.getInstance().isLogin());
        // The server must answer user/info for the old token with code 10401.
        assertEquals(10401, AppRunner.api("GET", "user/info", "", token).get("code").getAsInt());
    }

    @Test
    public void afterTheAgreementConfigTokenAndAccountAreRefreshed() throws Exception {
        AppRunner.login("13900000044");
        // The nickname is changed only on the server, so seeing it locally later proves the
        // account was fetched again.
        AppRunner.api("POST", "user/info", "{\"nickname\":\"服务器上的名字\"}");
        UserToken token = AccountManager.getInstance().getTokenInfo();
        // The stored token JSON is next rewritten so that expires_at, in seconds, lies 3600 s from
        // now. That is inside the 43200 s window, so launching must fetch a new token.
        String old = token.getAccess_token();
        // inside the 12-hour window before expiry
        MMKV.mmkvWithID("user_info").putString("token_info", new Gson().toJson(token).replace(
                String.valueOf(token.getExpires_at()), String.valueOf(System.currentTimeMillis() / 1000 + 3600)));
        mRunner.home();
        // Launching after the agreement should replace the token in the background.
        AppRunner.waitFor("the refreshed token", () -> !old.equals(AccountManager.getInstance().getAccessToken()));
        assertEquals(AccountManager.getInstance().getAccessToken(), AccountManager.getInstance().getTokenInfo().getAccess_token());
        // The new expiry must lie beyond the window, more than 43200 s ahead, and both getters
        // must return the same token.
        assertTrue(AccountManager.getInstance().getTokenInfo().getExpires_at() > System.currentTimeMillis() / 1000 + 43200);
        AppRunner.waitFor("the account", () -> "服务器上的名字".equals(AccountManager.getInstance().getUserInfo().getNickname()));
        // Config and emoticons are fetched in the same launch work as the account.
        AppRunner.waitFor("the config", () -> ConfigManager.getInstance().getDefaultAvatarUrl() != null);
        AppRunner.waitFor("the emoticons", () -> EmoticonManager.getInstance().getEmoticonRegex() != null);
    }

    @Test
    public void aTokenFarFromExpiryIsKept() throws Exception {
        AppRunner.login("13900000045");
        AppRunner.api("POST", "user/info", "{\"nickname\":\"新名字\"}");
        String token = AccountManager.getInstance().getAccessToken();
        mRunner.home();
        AppRunner.waitFor("the account", () -> "新名字".equals(AccountManager.getInstance().getUserInfo().getNickname()));
        // A fresh login token lies far from expiry, so launching keeps it while still fetching the
        // account.
        assertEquals(token, AccountManager.getInstance().getAccessToken());
    }

    @Test
    public void cacheManagerMeasuresAndClearsItsDirectories() throws Exception {
        File root = new File(AppRunner.app().getCacheDir(), "c");
        File sub = new File(root, "sub");
        sub.mkdirs();
        write(new File(root, "a"), 100);
        write(new File(sub, "b"), 50);
        // root is passed twice and file a lies inside it, yet the expected size is 100 + 50 = 150.
        // Nothing may be counted twice.
        CacheManager manager = CacheManager.create(root, root, new File(root, "a"), null);
        assertEquals(150L, (long) manager.getSize().blockingFirst());
        // clearAll emits an array whose first element must be true. Afterward the size is 0 and
        // root itself is still a directory.
        assertTrue(manager.clearAll().blockingFirst()[0]);
        assertEquals(0L, (long) manager.getSize().blockingFirst());
        assertTrue(root.isDirectory());
    }

    @Test
    public void countsAndDatesForDisplay() {
        // null counts as 0 and counts under 10000 stay as they are.
        assertEquals("0", UnitUtils.getSupportUnitCompat(null).toString());
        assertEquals("9999", UnitUtils.getSupportUnitCompat(9999L).toString());
        assertEquals("1w", UnitUtils.getSupportUnitCompat(10000L).toString());
        // From 10000 on, counts are shown in units of 10000 with a w suffix. The decimal is cut,
        // not rounded: 12999 gives 1.2w, and 10000 gives 1w with no .0.
        assertEquals("1.2w", UnitUtils.getSupportUnitCompat(12999L).toString());
        assertEquals(0L, DateUtils.millisecond(null));
        // millisecond turns seconds into milliseconds, so 1500 becomes 1500000, and null gives 0.
        assertEquals(1500000L, DateUtils.millisecond(1500L));
        Locale locale = Locale.getDefault();
        // The default locale is switched to English for the month abbreviation and restored in
        // finally, so other tests keep theirs even if the assertion fails.
        Locale.setDefault(Locale.ENGLISH);
        try {
            assertEquals("Mar", DateUtils.formatBySymbols("%tb", 1552000000000L));
        } finally {
            Locale.setDefault(locale);
        }
        // The Chinese date pattern applied to time 0 only has to produce some text.
        assertNotEquals("", DateUtils.format(R.string.date_yyyy_mm_dd_cn, 0));
    }
}
