/*
 * Walks through the account features against the server. These are SMS-code and platform login,
 * phone binding, and the user page with collections and notifications. They also cover the profile
 * with a cropped avatar, the media selector's camera entry, and server answers that send the user
 * to login or binding. Accounts and data are set up with AppRunner's login, account and api calls
 * before screens open. Each test then follows the activities the app starts. devicePicture
 * registers a media-store provider serving one picture, so the selector's list positions are
 * known.
 */
package com.welraria.suembroidery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welraria.suembroidery.activities.CommentTransferActivity;
import com.welraria.suembroidery.activities.DaySignDetailActivity;
import com.welraria.suembroidery.activities.ImageCropActivity;
import com.welraria.suembroidery.activities.LoginActivity;
import com.welraria.suembroidery.activities.PhoneBindActivity;
import com.welraria.suembroidery.activities.ProfileActivity;
import com.welraria.suembroidery.activities.UserPageActivity;
import com.welraria.suembroidery.component.RouteController;
import com.welraria.suembroidery.manager.AccountManager;
import com.welraria.suembroidery.manager.ConfigManager;
import com.welraria.suembroidery.response.model.UserInfo;
import com.welraria.suembroidery.widget.view.LoginEditLayout;
import com.welraria.suembroidery.widget.view.SettingItemView;
import com.welraria.suembroidery.widget.view.SimpleRecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * J22-J29 and J39: SMS-code and platform login, phone binding, the user page, collections,
 * notifications, the profile with a new avatar, the media selector and crop, and the server codes
 * that send the user to login or binding.
 */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
    @Rule
    public final AppRunner mRunner = new AppRunner();

    @Before
    public void setUp() {
        // Every test starts with the agreement stored, so no agreement dialog covers the screens.
        ConfigManager.getInstance().putFirstAgreement();
    }

    private static EditText field(Activity activity, int layoutId) {
        // Each input row holds its EditText under ed_input_content, so the row id picks which
        // field is meant.
        return activity.findViewById(layoutId).findViewById(R.id.ed_input_content);
    }

    private static View codeLabel(Activity activity) {
        // The get-code label sits inside the phone number row.
        return activity.findViewById(R.id.ed_phone_number).findViewById(R.id.tv_label_code);
    }

    private static String toast() {
        // Toasts posted to the main looper appear only after it runs, so it is idled before the
        // latest toast is read.
        AppRunner.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void phoneLoginWithTheSmsCode() throws Exception {
        mRunner.home();
        // The gate is given the user page as its target, which is why UserPageActivity is started
        // once login succeeds.
        AccountManager.getInstance().hasLogin("/main/user_page", null);
        Activity login = mRunner.follow();
        // The code request is checked in order: first with no number, then with a malformed
        // 10-digit one, then with a valid one. Each case has its own message.
        codeLabel(login).performClick();
        assertEquals(login.getString(R.string.message_empty_phone_number), toast());
        field(login, R.id.ed_phone_number).setText("2390000002");
        codeLabel(login).performClick();
        assertEquals(login.getString(R.string.message_error_phone_number), toast());
        field(login, R.id.ed_phone_number).setText("13900000021");
        codeLabel(login).performClick();
        AppRunner.waitFor("the code", () -> login.getString(R.string.message_success_code).equals(ShadowToast.getTextOfLatestToast()));
        // AppRunner.smsCode supplies the code sent to this number.
        String code = AppRunner.smsCode("13900000021");
        // no new code during the countdown
        assertFalse(codeLabel(login).isEnabled());

        // Login is refused while the agreement box is unchecked, with a fixed prompt to confirm
        // the user agreement and privacy policy. Once checked, it is refused again while the code
        // is empty.
        clickLogin(login);
        assertEquals("请确认是否同意用户协议和隐私政策", toast());
        ((android.widget.CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        clickLogin(login);
        assertEquals(login.getString(R.string.message_empty_code), toast());
        field(login, R.id.ed_verification_code).setText(code);
        clickLogin(login);
        // With a valid code the login screen closes and the account carries the phone number used.
        AppRunner.waitFor("the login", login::isFinishing);
        assertTrue(AccountManager.getInstance().isLogin());
        assertEquals("13900000021", AccountManager.getInstance().getUserInfo().getPhone());
        assertEquals(UserPageActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
    }

    /**
     * The login handler is called directly with a throwaway View, as the activity's click binding
     * would.
     */
    private static void clickLogin(Activity login) {
        ((LoginActivity) login).onClickLogin(new View(login));
    }

    @Test
    public void newPlatformAccountBindsAPhone() throws Exception {
        mRunner.home();
        // Called without a target, hasLogin is used here only to open the login screen.
        AccountManager.getInstance().hasLogin();
        LoginActivity login = (LoginActivity) mRunner.follow();
        // The platform login gives the nickname qq user and no phone, and the app follows it with
        // PhoneBindActivity.
        login.onClickQQLogin(new View(login));
        AppRunner.waitFor("the platform login", login::isFinishing);
        assertEquals("qq user", AccountManager.getInstance().getUserInfo().getNickname());
        Activity bind = mRunner.follow();
        assertTrue(bind instanceof PhoneBindActivity);
        // Binding uses the same row ids and code flow as login. Afterward the phone is set both
        // locally and on the server.
        field(bind, R.id.ed_phone_number).setText("13900000022");
        codeLabel(bind).performClick();
        AppRunner.waitFor("the code", () -> bind.getString(R.string.message_success_code).equals(ShadowToast.getTextOfLatestToast()));
        field(bind, R.id.ed_verification_code).setText(AppRunner.smsCode("13900000022"));
        ((PhoneBindActivity) bind).onClickBind(new View(bind));
        AppRunner.waitFor("the binding", bind::isFinishing);
        assertEquals("13900000022", AccountManager.getInstance().getUserInfo().getPhone());
        assertEquals("13900000022", AppRunner.api("GET", "user/info", "").getAsJsonObject("data")
                .getAsJsonObject("user").get("phone").getAsString());
    }

    private Activity userPage() {
        // The page is routed and one second of clock time is advanced, so delayed work on it runs
        // before the checks.
        RouteController.startUserPage(10, 10);
        Activity page = mRunner.follow();
        AppRunner.advance(Duration.ofSeconds(1));
        return page;
    }

    @Test
    public void userPageCollectionAndNotifications() throws Exception {
        mRunner.home();
        AppRunner.login("13900000023");
        // The user comments on day sign 15 and collects it with operate 0, the value OperateUtils
        // gives for true.
        JsonObject mine = AppRunner.api("POST", "daysign/comment", "{\"id\":15,\"content\":\"我的评论\",\"to_comment_id\":0}")
                .getAsJsonObject("data");
        AppRunner.api("POST", "daysign/collect", "{\"id\":15,\"operate\":0}");
        // A second account then replies to that comment with its own token, which gives the first
        // user an unread notification.
        String other = AppRunner.account("13900000024").getAsJsonObject("token").get("access_token").getAsString();
        AppRunner.api("POST", "daysign/comment", "{\"id\":15,\"content\":\"回个话\",\"to_comment_id\":" + mine.get("id") + "}", other);

        FragmentActivity page = (FragmentActivity) userPage();
        // The unread dot must show before the notification tab is opened.
        AppRunner.waitFor("the unread dot", () -> page.findViewById(R.id.circle).getVisibility() == View.VISIBLE);
        assertEquals(AccountManager.getInstance().getUserInfo().getNickname(),
                ((TextView) page.findViewById(R.id.tv_user_name)).getText().toString());

        // The collection list lives in the first fragment. Each row holds a nested list of days,
        // whose first entry is day sign 15.
        SimpleRecyclerView collection = page.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_collection);
        AppRunner.waitFor("the collection", () -> collection.getAdapter() != null);
        RecyclerView days = collection.getView().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_collection_item);
        // The nested list is laid out only after the looper runs, so the holder lookup needs this
        // idle.
        AppRunner.idle();
        days.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = AppRunner.nextStarted();
        assertEquals(DaySignDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("15", detail.getStringExtra("daysign_id"));

        ((ViewPager) page.findViewById(R.id.vp_user_page)).setCurrentItem(1);
        AppRunner.idle();
        // Opening the second tab hides the unread dot.
        assertEquals(View.GONE, page.findViewById(R.id.circle).getVisibility());
        SimpleRecyclerView notifications = page.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rv_notification);
        AppRunner.waitFor("the notifications", () -> notifications.getAdapter() != null);
        // The notification shows the user's own comment that was replied to. Clicking it opens the
        // comments for day sign 15.
        View item = notifications.getView().findViewHolderForAdapterPosition(0).itemView;
        assertEquals("我的评论", ((TextView) item.findViewById(R.id.tv_item_content)).getText().toString());
        item.performClick();
        Intent comments = AppRunner.nextStarted();
        assertEquals(CommentTransferActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("15", comments.getStringExtra("daysign_id"));
    }

    @Test
    public void anEmptyCollectionShowsTheEmptyView() throws Exception {
        mRunner.home();
        AppRunner.login("13900000026");
        Activity page = userPage();
        String empty = page.getString(R.string.message_empty_data);
        // A new account has no collections, so the page must show the empty-data message somewhere
        // in its view tree.
        AppRunner.waitFor("the empty view", () -> AppRunner.texts(page.getWindow().getDecorView()).contains(empty));
    }

    /**
     * The device's media store with one picture: a provider for the "media" authority.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Set by devicePicture before the selector queries. query reads it on every call, so it
         * must not be null by then.
         */
        static File sPicture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query returns one row, whatever the URI or selection: the picture's path, then
            // 1, then Camera, in the caller's projection. MatrixCursor requires the row length to
            // match the projection, so callers must ask for exactly three columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{sPicture.getAbsolutePath(), "1", "Camera"});
            return cursor;
        }

        /**
         * The other operations return null or 0 and change nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * A picture on the device, in its media store, and the storage and camera permissions given.
     */
    private static File devicePicture() throws Exception {
        // A 300 by 400 red PNG is written to the public DCIM directory, so a real file exists for
        // the selector and the crop to read.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "pic.png");
        picture.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path is set before the provider is built, because queries read it.
        MediaStoreProvider.sPicture = picture;
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // Registering the provider under MediaStore.AUTHORITY sends the app's media-store queries
        // to it.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(info);
        // Granting storage and camera permissions up front keeps permission requests out of the
        // selector flow.
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return picture;
    }

    @Test
    public void aCameraPhotoGoesToTheCrop() throws Exception {
        devicePicture();
        mRunner.home();
        RouteController.startMediaSelector();
        FragmentActivity selector = (FragmentActivity) mRunner.follow();
        RecyclerView media = selector.findViewById(R.id.rv_media);
        // The list must hold two entries: a camera entry first, then the single device picture.
        AppRunner.waitFor("the pictures", () -> media.getAdapter() != null && media.getAdapter().getItemCount() == 2);
        media.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Position 0 asks the camera for a photo, with its output URI under the app's file
        // provider authority.
        ShadowActivity.IntentForResult camera = shadowOf(selector).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.welraria.suembroidery.file.provider", output.getAuthority());
        // Feeding RESULT_OK back for that request must make the selector start the crop screen for
        // a result.
        shadowOf(selector).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertEquals(ImageCropActivity.class.getName(),
                shadowOf(selector).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void profileGetsANewCroppedAvatarAndFields() throws Exception {
        devicePicture();

        mRunner.home();
        AppRunner.login("13900000025");
        RouteController.startUri(AppRunner.app(), "digizensuxiu://app/main/profile");
        ProfileActivity profile = (ProfileActivity) mRunner.follow();
        // Before any change the submit button is hidden.
        assertEquals(View.GONE, profile.findViewById(R.id.tv_submit).getVisibility());

        ((SettingItemView) profile.findViewById(R.id.label_update_name)).setValue("绣花人");
        // The name is set on the row's value directly. The gender picker's option 1 should be
        // saved by the server as sex 2.
        profile.onClickProfileGender(new View(profile));
        AppRunner.idle();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.options1)).setValue(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        profile.onClickProfileLocation(new View(profile));
        // The city picker fills asynchronously, so the test waits for options before confirming
        // the first one, expected to save 江苏省.
        AppRunner.waitFor("the cities", () -> ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.options1)).getMaxValue() > 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        profile.onClickProfileBirthday(new View(profile));
        AppRunner.idle();
        // The birthday dialog is confirmed with its default date, which must save a positive
        // birthday.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();

        // the avatar: media selector, then crop
        profile.onClickProfileAvatar(new View(profile));
        FragmentActivity selector = (FragmentActivity) mRunner.follow();
        RecyclerView media = selector.findViewById(R.id.rv_media);
        AppRunner.waitFor("the pictures", () -> media.getAdapter() != null && media.getAdapter().getItemCount() == 2);
        // Position 1 is the device picture, and choosing it starts the crop for a result.
        media.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(selector).getNextStartedActivityForResult();
        assertEquals(ImageCropActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // Robolectric records activities started for a result without launching them, so the crop
        // is started by hand. Its result intent is then handed back to the selector.
        Activity crop = mRunner.start(forResult.intent);
        crop.findViewById(R.id.tv_toolbar_right).performClick();
        AppRunner.idle();
        assertTrue(crop.isFinishing());
        Intent result = shadowOf(crop).getResultIntent();
        shadowOf(selector).receiveResult(forResult.intent, Activity.RESULT_OK, result);
        AppRunner.idle();
        assertTrue(selector.isFinishing());
        // The avatar is noted before submitting, so the test can check that the submission
        // replaced it.
        String avatar = AccountManager.getInstance().getUserInfo().getAvatar();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_submit).getVisibility());

        profile.onClickSubmitProfile(new View(profile));
        // The submit button hides again once the save has finished.
        AppRunner.waitFor("the saved profile", () -> profile.findViewById(R.id.tv_submit).getVisibility() == View.GONE);
        UserInfo saved = AccountManager.getInstance().getUserInfo();
        assertEquals("绣花人", saved.getNickname());
        assertEquals(2, saved.getSex());
        assertEquals("江苏省", saved.getProvince());
        assertTrue(saved.getBirthday() > 0);
        // The saved avatar is a key under staging/android with a 32-hex-digit name ending in .png.
        // The message argument shows the actual value if the pattern fails.
        assertTrue(saved.getAvatar(), saved.getAvatar().matches("staging/android/[0-9A-Fa-f]{32}\\.png"));
        assertNotEquals(avatar, saved.getAvatar());
        // The uploaded image is downloaded from its URL.
        okhttp3.Response image = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(saved.getAvatar_url()).build()).execute();
        assertEquals(200, image.code());
        Bitmap uploaded = BitmapFactory.decodeStream(image.body().byteStream());
        // The image must be square, which the 300 by 400 source is not, so the cropped result is
        // what was uploaded.
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
    }

    @Test
    public void serverCodesSendToLoginOrPhoneBinding() throws Exception {
        mRunner.home();
        // A platform account with no phone is created through the API with an explicit empty
        // token, then stored as the local account.
        JsonObject platform = AppRunner.api("POST", "user/login", "{\"platform\":\"sina\",\"uid\":\"test-uid-39\"}", "").getAsJsonObject("data");
        AccountManager.getInstance().putUserInfoModel(new com.google.gson.Gson().fromJson(platform,
                com.welraria.suembroidery.response.model.UserInfoModel.class));
        // Sending a comment from this account should lead the app to phone binding.
        RouteController.startCommentInput(25, null);
        Activity input = mRunner.follow();
        ((EditText) input.findViewById(R.id.ed_input_comment)).setText("没有手机号");
        input.findViewById(R.id.tv_emoji_send).performClick();
        // Other activities may start first, so each check takes the next started intent until
        // PhoneBindActivity appears.
        AppRunner.waitFor("the phone binding", () -> {
            Intent next = AppRunner.nextStarted();
            return next != null && next.getComponent() != null && PhoneBindActivity.class.getName().equals(next.getComponent().getClassName());
        });

        // A token the server does not accept is stored, and opening the user page sends a request
        // with it.
        AccountManager.getInstance().putAccessToken("expired");
        userPage();
        // The app then logs out and shows the reset message.
        AppRunner.waitFor("the forced login", () -> !AccountManager.getInstance().isLogin());
        assertEquals(AppRunner.app().getString(R.string.message_error_reset), toast());
        boolean login = false;
        // Every remaining started intent is drained, because the login screen may not be the
        // latest one started.
        for (Intent next = AppRunner.nextStarted(); next != null; next = AppRunner.nextStarted()) {
            login |= next.getComponent() != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        }
        assertTrue(login);
    }
}
