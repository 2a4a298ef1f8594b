package com.welraria.suembroidery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welraria.suembroidery.activities.MainActivity;
import com.welraria.suembroidery.activities.SplashActivity;
import com.welraria.suembroidery.manager.AccountManager;
import com.welraria.suembroidery.response.model.UserInfoModel;
import com.welraria.suembroidery.widget.view.SimpleRecyclerView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import standin.StandInServer;

/**
 * Runs the app under Robolectric as Android would: the launcher activity first, then each activity
 * the app starts, created from the intent it recorded. The stand-in server runs in this process
 * and the app is pointed at it.
 */
public class AppRunner extends ExternalResource {
    private static StandInServer sServer;
    static final ByteArrayOutputStream SERVER_LOG = new ByteArrayOutputStream();

    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    /**
     * The stand-in server, started once for the whole run on a free loopback port, unless the
     * setting suembroidery.api already points the app at a running one (then null).
     */
    static synchronized StandInServer server() throws IOException {
        if (sServer == null && System.getProperty("suembroidery.api") == null) {
            PrintStream log = new PrintStream(SERVER_LOG, true, "UTF-8");
            sServer = new StandInServer(0, new File("stubs/server"), log);
            sServer.start();
            System.setProperty("suembroidery.api", sServer.getBaseUrl() + "/api/");
            System.setProperty("suembroidery.oss.endpoint", sServer.getBaseUrl());
        }
        return sServer;
    }

    @Override
    protected void before() throws IOException {
        server();
    }


    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the launcher activity, as the home screen would.
     */
    Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app(), SplashActivity.class);
        return start(intent);
    }

    /**
     * Creates, starts and resumes the activity the intent names.
     */
    Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            mControllers.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The intent of the next activity the app started, or null.
     */
    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Starts the next activity the app asked for.
     */
    Activity follow() {
        Intent intent = nextStarted();
        if (intent == null) {
            throw new AssertionError("the app started no activity");
        }
        return start(intent);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Runs the main looper until the condition holds, as answers of the server arrive.
     */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Keeps the main looper running for a while of real time, so images and other background
     * work arrive.
     */
    static void settle(Duration duration) {
        long end = System.currentTimeMillis() + duration.toMillis();
        waitFor("time to pass", () -> System.currentTimeMillis() >= end);
    }

    /**
     * The texts of the views that show, in drawing order.
     */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Draws the window at the screen's size into target/screens/name.png.
     */
    static File screenshot(View decorView, String name) throws IOException {
        DisplayMetrics metrics = decorView.getResources().getDisplayMetrics();
        int width = decorView.getWidth() > 0 ? decorView.getWidth() : metrics.widthPixels;
        int height = decorView.getHeight() > 0 ? decorView.getHeight() : metrics.heightPixels;
        if (decorView.getWidth() == 0) {
            decorView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decorView.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * From the launcher to the home feed: splash, then home, the first-run agreement accepted when
     * it shows.
     */
    MainActivity home() {
        launch();
        advance(Duration.ofSeconds(3));
        MainActivity main = (MainActivity) follow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        SimpleRecyclerView feed = main.findViewById(R.id.rv_home);
        waitFor("the home feed", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        return main;
    }

    /**
     * The last SMS code the stand-in server printed for the phone.
     */
    static String smsCode(String phone) throws IOException {
        Matcher matcher = Pattern.compile(phone + " scene=\\w+ code=(\\d+)").matcher(SERVER_LOG.toString("UTF-8"));
        String code = null;
        while (matcher.find()) {
            code = matcher.group(1);
        }
        return code;
    }

    /**
     * A request to the stand-in server, with the access token the app holds.
     */
    static JsonObject api(String method, String path, String form) throws IOException {
        return api(method, path, form, AccountManager.getInstance().getAccessToken());
    }

    static JsonObject api(String method, String path, String form, String token) throws IOException {
        server();
        Request.Builder request = new Request.Builder().url(System.getProperty("suembroidery.api") + path);
        if (!token.isEmpty()) {
            request.header("Authorization", token);
        }
        if ("POST".equals(method)) {
            request.post(RequestBody.create(MediaType.parse(form.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded"), form));
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /**
     * Logs the phone in at the server with an SMS code it printed; the account, not stored.
     */
    static JsonObject account(String phone) throws IOException {
        api("POST", "sms/send", "scene=login&phone=" + phone + "&nation_code=86", "");
        return api("POST", "user/login", "{\"phone\":\"" + phone + "\",\"nation_code\":86,\"code\":\"" + smsCode(phone) + "\"}", "")
                .getAsJsonObject("data");
    }

    /**
     * Logs the phone in and stores the account as the app does.
     */
    static void login(String phone) throws IOException {
        AccountManager.getInstance().putUserInfoModel(new Gson().fromJson(account(phone), UserInfoModel.class));
    }

    /**
     * Destroys the activities this run made and lets ARouter bind to the next test's app.
     */
    @Override
    protected void after() {
        for (int i = mControllers.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = mControllers.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        ARouter.getInstance().destroy();
    }
}
