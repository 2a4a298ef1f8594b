/*
 * Holds share content for a bottom-anchored share dialog and hands it to RxUmengSocial when a
 * platform is picked. Content comes in one of two modes: setShareData stores title, text, image
 * URL and link and selects link sharing, while setShareImage stores a ready image and selects
 * image-only sharing. Whichever of the two ran last decides the mode. callStartShare closes the
 * dialog, checks the data for the current mode, then routes to startShareUrl or startShareImage,
 * which report the outcome through the observer from buildShareDialogObserver.
 */
package com.welraria.suembroidery.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.welraria.suembroidery.observer.SimpleShareObserver;
import com.welraria.suembroidery.response.model.ShareInfo;
import com.dyhdyh.rxumeng.social.RxUmengSocial;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Observer;

public abstract class AbstractShareDialog extends BaseCompatDialog {

    private UMImage shareImage;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    /**
     * True selects link sharing and false selects image-only sharing. It starts true, so a dialog
     * with no data set is validated as a link share.
     */
    private boolean mIsShareUrl = true;

    public AbstractShareDialog(@NonNull Activity activity) {
        super(activity);
    }

    public AbstractShareDialog(@NonNull Context activity, @StyleRes int themeResId) {
        super(activity, themeResId);
    }

    @Override
    protected void applyDialogAttributes() {
        super.applyDialogAttributes();
    }

    @Override
    protected void buildContentView() {
        super.buildContentView();
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravityBottom();
    }

    /**
     * A null ShareInfo sets title, content and link to null. The image is left as it was, because
     * the four-argument overload only replaces it when the image string is non-empty.
     */
    public void setShareData(ShareInfo shareInfo) {
        if (shareInfo == null) {
            setShareData(null, null, null, null);
        } else {
            setShareData(shareInfo.getTitle(), shareInfo.getMessage(), shareInfo.getIcon_url(), shareInfo.getUrl());
        }
    }

    public void setShareData(String shareTitle, String shareContent, String shareImage, String shareUrl) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        // An empty or null image string keeps any image from an earlier call in place instead of
        // clearing it.
        if (!TextUtils.isEmpty(shareImage)) {
            // Uses the application context of the Activity from getRawContext, so the dialog must
            // have been created with an Activity.
            this.shareImage = new UMImage(getRawContext().getApplicationContext(), shareImage);
        }
        this.shareUrl = shareUrl;
        mIsShareUrl = true;
    }

    public UMImage getShareImage() {
        return shareImage;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
        mIsShareUrl = false;
    }

    /**
     * Link mode needs a non-empty link, a non-empty title and an image, while the content text may
     * be empty. Image mode needs only the image. For example, with title "A", a link and no image,
     * this returns false in link mode.
     */
    public boolean isShareDataValid() {
        // if share url
        if (mIsShareUrl) {
            if (TextUtils.isEmpty(shareUrl)
                    || TextUtils.isEmpty(shareTitle)
                    || shareImage == null) {
                return false;
            }
            return true;
        } else {
            return shareImage != null;
        }
    }

    public void callStartShare(SHARE_MEDIA shareMedia) {
        // The dialog is closed before validation, so it closes even when invalid data means
        // nothing is shared.
        cancel();
        if (!isShareDataValid()) {
            return;
        }
        if (mIsShareUrl) {
            startShareUrl(shareMedia);
        } else {
            startShareImage(shareMedia);
        }
    }

    protected void startShareUrl(SHARE_MEDIA shareMedia) {
        // Without permissions the share is skipped and no observer is notified.
        if (RxUmengSocial.get().hasPermissions(getRawContext())) {
            RxUmengSocial.get().setShareMedia(shareMedia)
                    .shareUrl(getRawContext(), shareTitle, shareContent,
                            shareImage, shareUrl)
                    .subscribe(buildShareDialogObserver());
        }

    }

    protected void startShareImage(SHARE_MEDIA shareMedia) {
        if (RxUmengSocial.get().hasPermissions(getRawContext())) {
            RxUmengSocial.get().setShareMedia(shareMedia)
                    .shareImage(getRawContext(), shareImage)
                    .subscribe(buildShareDialogObserver());
        }
    }

    protected Observer<SHARE_MEDIA> buildShareDialogObserver() {
        return new SimpleShareObserver(getContext());
    }

    @Override
    public Activity getRawContext() {
        // Narrows the base context to Activity. The cast throws ClassCastException if the dialog
        // was built through the Context constructor with a non-Activity context.
        return ((Activity) super.getRawContext());
    }
}
