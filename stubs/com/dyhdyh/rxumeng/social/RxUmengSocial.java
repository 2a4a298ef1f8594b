/*
 * Stand-in for the dyhdyh RxUmengSocial library over Umeng share and sign-in (not served; the
 * platforms are other apps and services). Every platform counts as installed. A share succeeds and
 * keeps what was shared under the app's cache dir (umeng_share/), so a run can see what the app
 * produced. Sign-in answers with a stand-in account of the platform: a stable uid and a nickname.
 */
package com.dyhdyh.rxumeng.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class RxUmengSocial {
    private static final RxUmengSocial INSTANCE = new RxUmengSocial();

    private SHARE_MEDIA mShareMedia;

    public static RxUmengSocial get() {
        return INSTANCE;
    }

    public RxUmengSocial setShareMedia(SHARE_MEDIA shareMedia) {
        mShareMedia = shareMedia;
        return this;
    }

    public boolean hasPermissions(Activity activity) {
        return true;
    }

    public Observable<UmengAuthResult> getPlatformInfo(Activity activity) {
        final SHARE_MEDIA media = mShareMedia;
        return Observable.fromCallable(new Callable<UmengAuthResult>() {
            @Override
            public UmengAuthResult call() {
                String platform = media.name().toLowerCase(Locale.ROOT);
                Map<String, String> data = new HashMap<>();
                data.put("uid", platform + "-standin-uid");
                data.put("name", platform + " user");
                data.put("iconurl", "");
                data.put("gender", "男");
                return new UmengAuthResult(data);
            }
        });
    }

    public Observable<SHARE_MEDIA> shareUrl(final Activity activity, final String title, final String content,
                                            final UMImage image, final String url) {
        final SHARE_MEDIA media = mShareMedia;
        return Observable.fromCallable(new Callable<SHARE_MEDIA>() {
            @Override
            public SHARE_MEDIA call() throws IOException {
                String text = "title: " + title + "\ncontent: " + content + "\nurl: " + url
                        + "\nimage: " + (image == null ? null : image.getUrl()) + "\n";
                try (OutputStream out = new FileOutputStream(shareFile(activity, media, "txt"))) {
                    out.write(text.getBytes(StandardCharsets.UTF_8));
                }
                return media;
            }
        });
    }

    public Observable<SHARE_MEDIA> shareImage(final Activity activity, final UMImage image) {
        final SHARE_MEDIA media = mShareMedia;
        return Observable.fromCallable(new Callable<SHARE_MEDIA>() {
            @Override
            public SHARE_MEDIA call() throws IOException {
                Bitmap bitmap = image.getBitmap();
                try (OutputStream out = new FileOutputStream(shareFile(activity, media, bitmap != null ? "png" : "txt"))) {
                    if (bitmap != null) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } else {
                        out.write(("image: " + image.getUrl() + "\n").getBytes(StandardCharsets.UTF_8));
                    }
                }
                return media;
            }
        });
    }

    private static File shareFile(Context context, SHARE_MEDIA media, String extension) {
        File dir = new File(context.getCacheDir(), "umeng_share");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + "-" + media.name().toLowerCase(Locale.ROOT) + "." + extension);
    }

    public void onResume(Context context) {
    }

    public void onDestroy(Context context) {
    }

    /**
     * Empty in this stub, as is every other lifecycle hook here, because no platform app is opened
     * and so there is no result to pass on; with Umeng's SDK the activity result has to be
     * forwarded to UMShareAPI.onActivityResult before some platforms report a sign-in or share
     * back.
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }
}
