/*
 * Central navigation point: it holds the route paths registered with ARouter and turns a route
 * path or a full URI into a screen launch. startUri reads the parsed URI path to send three system
 * routes to plain Android intents, sends web links to the in-app browser route, and hands anything
 * else to ARouter. The start helpers build ARouter postcards carrying named extras; those called
 * without a Context use ARouter's argument-free navigation().
 */
package com.welraria.suembroidery.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welraria.suembroidery.response.model.CommentItem;
import com.welraria.suembroidery.utils.GsonUtils;
import com.welraria.suembroidery.widget.view.MediaView;

import java.util.ArrayList;
import java.util.List;

public final class RouteController {
    /**
     * Compared as a raw string prefix in isRouteUri, not as a parsed URI scheme.
     */
    private static final String SCHEME = "digizensuxiu";

    public static final String ACTIVITY_ARTICLE = "/main/article";


    public static final String PATH_SPLASH = "/main/splash";
    public static final String PATH_MAIN = "/main/home";
    public static final String PATH_LOGIN = "/main/login";
    public static final String PATH_PROFILE = "/main/profile";
    public static final String PATH_ALL_DAYSIGN = "/main/all_daysign";
    public static final String PATH_SETTING = "/main/setting";
    public static final String PATH_SYSTEM_MARKET = "/system/market";
    public static final String PATH_SYSTEM_APP = "/system/application";
    public static final String PATH_USER_PAGE = "/main/user_page";
    public static final String PATH_BROWSER = "/main/browser";
    public static final String PATH_SYSTEM_BROWSER = "/system/browser";
    public static final String PATH_PHONE_BIND = "/main/phone_bind";
    public static final String PATH_FEEDBACK = "/main/feedback";
    public static final String PATH_SINGLE_PREVIEW = "/main/preview";
    public static final String PATH_SPECIAL_TOPIC = "/main/special_topic";
    public static final String PATH_USER_CONTRIBUTE = "/main/contribute";
    public static final String PATH_DAYSIGN_DETAIL = "/main/daysign_detail";
    public static final String PATH_MEDIA_PREVIEW = "/main/media_preview";
    public static final String PATH_REPLY_COMMENT = "/main/reply_comment";
    public static final String PATH_COMMENT = "/main/comment";
    public static final String PATH_COMMENT_INPUT = "/main/comment_input";
    public static final String PATH_ABOUT = "/main/about";
    public static final String PATH_MEDIA_SELECTOR = "/main/media_selector";


    /**
     * True only for a non-empty string starting with the scheme prefix, so an http address returns
     * false and callers can tell app routes from web links.
     */
    public static boolean isRouteUri(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(SCHEME);
    }

    public static void startUri(Context context, String url) {
        // Any exception in the dispatch, including from the system-intent helpers that have no
        // catch of their own, is printed and swallowed, so the caller never sees a failed launch.
        try {
            if (TextUtils.isEmpty(url)) return;
            Uri uri = Uri.parse(url);
            // Path checks come first, so a system route matches by its path whatever the scheme or
            // host; only after all three fail is the http prefix tested, which also catches https
            // links.
            if (PATH_SYSTEM_BROWSER.equals(uri.getPath())) {
                String webUrl = uri.getQueryParameter("url");
                startSystemBrowser(context, webUrl);
            } else if (PATH_SYSTEM_MARKET.equals(uri.getPath())) {
                startAppMarket(context);
            } else if (PATH_SYSTEM_APP.equals(uri.getPath())) {
                String packageName = uri.getQueryParameter("package_name");
                startApplication(context, packageName);
            } else if (url.startsWith("http")) {
                // Web links open in the in-app browser route with a null title.
                startBrowser(url, null);
            } else {
                // Anything else is passed whole to ARouter, which resolves it against its
                // registered paths.
                ARouter.getInstance().build(uri).navigation(context);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startAppMarket(Context context) {
        try {
            // Builds a store link for this app's own package, so the store opens on its page.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the launch work from a non-Activity context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty url does nothing; unlike startAppMarket there is no catch here, so a launch
     * failure reaches the caller.
     */
    public static void startSystemBrowser(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * With no launch intent for the package, it opens that package's store page.
     */
    public static void startApplication(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            startSystemBrowser(context, "market://details?id=" + packageName);
        } else {
            // The intent is marked as a main launcher start and given NEW_TASK so it can be
            // started from any context.
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Passes url and title as string extras to the browser route; title may be null, and an empty
     * url opens nothing.
     */
    public static void startBrowser(String url, String title) {
        if (TextUtils.isEmpty(url)) return;
        ARouter.getInstance().build(PATH_BROWSER)
                .withString("url", url)
                .withString("title", title)
                .navigation();
    }

    /**
     * Single-item preview that defaults the media type to MediaView.MEDIA_TYPE_IMAGE.
     */
    public static void startMediaPreview(String mediaUrl, String thumbnailUrl, String coverUrl) {
        startMediaPreview(mediaUrl, thumbnailUrl, coverUrl, MediaView.MEDIA_TYPE_IMAGE);
    }

    /**
     * Wraps each non-empty string in its own one-element list; null or empty ones give empty
     * lists, so a call with only a media URL sends empty thumbnail and cover lists.
     */
    public static void startMediaPreview(String mediaUrl, String thumbnailUrl, String coverUrl, int mediaType) {
        ArrayList<String> mediaUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(mediaUrl)) {
            mediaUrls.add(mediaUrl);
        }
        ArrayList<String> thumbnailUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            thumbnailUrls.add(thumbnailUrl);
        }
        ArrayList<String> coverUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(coverUrl)) {
            coverUrls.add(coverUrl);
        }
        startMediaPreview(mediaUrls, thumbnailUrls, coverUrls, mediaType);
    }

    /**
     * The ArrayList casts hold because the only caller builds ArrayLists; with no media URL the
     * method returns without navigating, so an empty mediaUrl in the public overloads opens
     * nothing.
     */
    private static void startMediaPreview(
            List<String> mediaUrls,
            List<String> thumbnailUrls,
            List<String> coverUrls,
            int mediaType) {
        if (mediaUrls == null || mediaUrls.isEmpty()) return;
        ARouter.getInstance().build(PATH_MEDIA_PREVIEW)
                .withStringArrayList("media_url_list", (ArrayList<String>) mediaUrls)
                .withStringArrayList("thumbnail_url_list", (ArrayList<String>) thumbnailUrls)
                .withStringArrayList("cover_url_list", (ArrayList<String>) coverUrls)
                .withInt("media_type", mediaType)
                .navigation();
    }

    public static void startMediaSelector() {
        ARouter.getInstance().build(PATH_MEDIA_SELECTOR).navigation();
    }


    public static void startReplyComment(CommentItem comment) {
        // The comment is serialized to JSON with GsonUtils and travels as a string extra rather
        // than as an object.
        ARouter.getInstance().build(PATH_REPLY_COMMENT).withString("to_comment", GsonUtils.toJson(comment)).navigation();
    }

    public static void startDaySignDetail(Long id) {
        // A null id becomes 0, so the detail route always receives a numeric string, e.g. "0".
        if (id == null) id = 0L;
        ARouter.getInstance().build(PATH_DAYSIGN_DETAIL).withString("daysign_id", String.valueOf(id)).navigation();
    }

    public static void startUserPage(Bundle bundle) {
        // Every extra in the given bundle is copied onto the route unchanged.
        ARouter.getInstance().build(PATH_USER_PAGE).with(bundle).navigation();
    }

    public static void startUserPage(int revealX, int revealY) {
        ARouter.getInstance().build(PATH_USER_PAGE).withInt("reveal_x", revealX).withInt("reveal_y", revealY).navigation();
    }

    public static void startCommentInput(long requiredId, String placeholder) {
        // The id goes as a long extra and the placeholder text as a string extra.
        ARouter.getInstance().build(PATH_COMMENT_INPUT).withLong("required_id", requiredId).withString("placeholder", placeholder).navigation();
    }

}
