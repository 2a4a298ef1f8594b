/*
 * Shows a full-screen dialog that previews a day-sign card and lets the user save the card as a
 * JPEG or share it to one of several social platforms. show() does nothing until setDaySignData
 * has supplied an item. It then inflates the preview, loads one image twice (sharp on the card,
 * blurred behind it) and fades in the save button and share rows one after another. dismiss()
 * plays those fades in reverse and only calls the base dismiss once the last fade ends. Save and
 * share both capture the preview container as a bitmap asynchronously.
 */
package com.welraria.suembroidery.widget.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.welraria.suembroidery.R
import com.welraria.suembroidery.adapter.DaySignShareItemAdapter
import com.welraria.suembroidery.bean.OptionItem
import com.welraria.suembroidery.listener.SimpleAnimatorListener
import com.welraria.suembroidery.manager.FileResourceManager
import com.welraria.suembroidery.manager.StatisticsManager
import com.welraria.suembroidery.observer.DialogObserver
import com.welraria.suembroidery.response.model.DaySignItem
import com.welraria.suembroidery.utils.BitmapUtils
import com.welraria.suembroidery.utils.StringUtils
import com.welraria.suembroidery.utils.ViewUtils
import com.welraria.suembroidery.widget.G
import com.welraria.suembroidery.widget.T
import com.welraria.suembroidery.widget.view.DaySignDateView
import com.bumptech.glide.GenericTransitionOptions
import com.dyhdyh.subscriber.rxjava2.RxJava2Observable
import com.gyf.barlibrary.ImmersionBar
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

import io.reactivex.functions.Function

import java.io.File

import jp.wasabeef.recyclerview.adapters.SlideInLeftAnimationAdapter
import jp.wasabeef.glide.transformations.BlurTransformation

class DaySignShareDialog(context: Activity) : AbstractShareDialog(context, R.style.AppTheme_Dialog_NoFloating) {
    private lateinit var mPreviewView: View
    private var mDaySign: DaySignItem? = null
    /**
     * True while the fade-out runs; dismiss calls made during that time return at once, and the
     * end listener clears it again.
     */
    private var mStartDismissAnim: Boolean = false

    override fun applyDialogAttributes() {
        super.applyDialogAttributes()

        ImmersionBar.with(rawContext as Activity, this)
                .autoDarkModeEnable(true)
                .navigationBarColorInt(Color.WHITE)
                .init()

        // Default cancelling is turned off, and the key listener sends only the back key to
        // cancel(); returning true consumes it, while other keys return false and keep their
        // default handling.
        setCancelable(false)
        setOnKeyListener { _, keyCode, _ ->
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                cancel()
                true
            } else {
                false
            }
        }
    }

    override fun getContentViewId() = R.layout.dialog_daysign_share

    // Keeps the default gravity instead of anchoring to the bottom
    override fun setGravityBottom() {}

    override fun onAfterViews() {
        // Asks the base class for full width and height by passing the MATCH_PARENT constant as
        // floats.
        setSize(WindowManager.LayoutParams.MATCH_PARENT.toFloat(), WindowManager.LayoutParams.MATCH_PARENT.toFloat())

        findViewById<ImageView>(R.id.iv_dialog_share_save).setOnClickListener {
            StatisticsManager.clickSave()
            onClickSaveFile()
        }

        // The list order here is the on-screen row order, and every label is hidden so only the
        // icons show.
        val adapter = DaySignShareItemAdapter(arrayListOf(
                OptionItem(SHARE_MEDIA.WEIXIN, OptionItem.LABEL_GONE_RES, R.drawable.icon_share_weixin),
                OptionItem(SHARE_MEDIA.WEIXIN_CIRCLE, OptionItem.LABEL_GONE_RES, R.drawable.icon_share_pyq),
                OptionItem(SHARE_MEDIA.SINA, OptionItem.LABEL_GONE_RES, R.drawable.icon_share_weibo),
                OptionItem(SHARE_MEDIA.QQ, OptionItem.LABEL_GONE_RES, R.drawable.icon_share_qq),
                OptionItem(SHARE_MEDIA.FACEBOOK, OptionItem.LABEL_GONE_RES, R.drawable.icon_share_facebook),
                OptionItem(SHARE_MEDIA.INSTAGRAM, OptionItem.LABEL_GONE_RES, R.drawable.icon_share_ins)
        ))

        findViewById<RecyclerView>(R.id.rv_share).apply {
            layoutManager = LinearLayoutManager(this@DaySignShareDialog.context)
            // The listener sits on the inner adapter, so i indexes this six-item list; the cast
            // holds because every item added above is an OptionItem.
            adapter.setOnItemClickListener { _, _, i ->
                onClickShareItem(adapter.getItem(i) as OptionItem)
            }

            setAdapter(SlideInLeftAnimationAdapter(adapter))
        }
    }

    /**
     * Must be called before show(); a null item keeps the dialog from appearing.
     */
    fun setDaySignData(data: DaySignItem?) {
        mDaySign = data
    }

    override fun show() {
        // Returning before super.show() also guarantees the !! in buildDaySignDialog never sees
        // null.
        mDaySign ?: return

        super.show()

        // The preview is rebuilt on every show, and the old one is removed first.
        buildDaySignDialog()

        // Posting waits until the RecyclerView has laid out its rows; before that, childCount
        // could be 0 and the rows would appear without fading.
        findViewById<RecyclerView>(R.id.rv_share).post {
            val initAlpha = { v: View -> v.alpha = 0.0f }
            val genAlphaAnim = { v: View -> ObjectAnimator.ofFloat(v, "alpha", 0.0f, 1.0f).setDuration(200) }

            initAlpha(findViewById(R.id.iv_dialog_share_save))

            // Alpha is zeroed up front so views stay hidden during their start delay instead of
            // flashing visible and then jumping to 0.
            for (i in 0 until findViewById<RecyclerView>(R.id.rv_share).childCount) {
                initAlpha(findViewById<RecyclerView>(R.id.rv_share).getChildAt(i))
            }

            val animList = ArrayList<Animator>().apply {
                add(genAlphaAnim(findViewById<ImageView>(R.id.iv_dialog_share_save)))
                for (i in 0 until findViewById<RecyclerView>(R.id.rv_share).childCount) {
                    add(genAlphaAnim(findViewById<RecyclerView>(R.id.rv_share).getChildAt(i)))
                }
            }

            for ((i, anim) in animList.withIndex()) {
                // The save button starts at 0 ms and each row is 50 ms later; with six rows the
                // last starts at 300 ms and ends at 500 ms.
                anim.startDelay = (50 * i).toLong()
                anim.start()
            }
        }
    }

    override fun dismiss() {
        if (mStartDismissAnim) {
            return
        }

        val genAlphaAnim = { v: View -> ObjectAnimator.ofFloat(v, "alpha", 1.0f, 0.0f).setDuration(200) }
        val animList = ArrayList<Animator>().apply {
            // Rows fade from last to first and the save button fades last; with six rows the
            // delays run 0 to 250 ms for the rows and 300 ms for the button.
            for (i in findViewById<RecyclerView>(R.id.rv_share).childCount - 1 downTo 0) {
                add(genAlphaAnim(findViewById<RecyclerView>(R.id.rv_share).getChildAt(i)))
            }
            add(genAlphaAnim(findViewById(R.id.iv_dialog_share_save)))
        }

        // All fades last 200 ms, so the one with the largest delay finishes last, and only then
        // does the real dismiss run.
        animList.last().addListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator?) {
                mStartDismissAnim = false
                super@DaySignShareDialog.dismiss()
            }
        })

        // Set before any animator starts so that a second dismiss during the fade is ignored.
        mStartDismissAnim = true
        for ((i, anim) in animList.withIndex()) {
            anim.startDelay = (50 * i).toLong()
            anim.start()
        }
    }

    private fun buildDaySignDialog() {
        findViewById<RelativeLayout>(R.id.layout_daysign_preview).removeAllViews()

        val daySign = mDaySign!!

        // A solar_term_type of 0 selects the normal card with category and content text; any other
        // value selects the solar-term card.
        val layoutResId = if (daySign.solar_term_type == 0) {
            R.layout.layout_daysign_share_v2_normal
        } else {
            R.layout.layout_daysign_share_v2_solar
        }

        // Passing the parent with attachToRoot false gives the view its layout params; it is
        // filled in first and added at the end of this method.
        mPreviewView = LayoutInflater.from(context).inflate(layoutResId, findViewById<RelativeLayout>(R.id.layout_daysign_preview), false)

        if (daySign.solar_term_type == 0) {
            mPreviewView.findViewById<TextView>(R.id.tv_daysign_category).setText(daySign.origin)
            mPreviewView.findViewById<TextView>(R.id.tv_daysign_content).setText(daySign.desc)
        } else {
            mPreviewView.findViewById<TextView>(R.id.tv_solar_text).setText(daySign.solar_term)
        }

        val imageUrl = StringUtils.getNotEmptyString(daySign.file_info?.cover_thumbnail_url, daySign.file_info.cover_url)
        // Loads the card image with no transition, so it appears without the default fade.
        G.loadAsBitmap(imageUrl,
                mPreviewView.findViewById<ImageView>(R.id.iv_daysign_image),
                G.BuildRequestCallback { it.transition(GenericTransitionOptions.withNoTransition()) },
                null)

        // Loads the same URL, blurred, into the background; the placeholder and error images are
        // transparent, so nothing shows while loading or after a failure.
        G.loadAsBitmap(imageUrl,
                findViewById<ImageView>(R.id.iv_background_blur),
                null,
                G.BuildOptionsCallback {
                    it.transform(BlurTransformation())
                            .placeholder(android.R.color.transparent)
                            .error(android.R.color.transparent)
                }
        )

        mPreviewView.findViewById<DaySignDateView>(R.id.date_share).setDaySignCalendarInfo(daySign.date, daySign.calendar)

        findViewById<RelativeLayout>(R.id.layout_daysign_preview).addView(mPreviewView)
    }

    private fun onClickSaveFile() {
        RxJava2Observable.async(Function<Any, File> {
            // The file name is the current time in milliseconds inside the camera directory.
            val file = File(FileResourceManager.getCameraDir(), "${System.currentTimeMillis()}.jpg")
            // Only the preview container is captured, not the share list or buttons.
            var screenBitmap = ViewUtils.getDrawingCache(findViewById<RelativeLayout>(R.id.layout_daysign_preview))
            // Scales to 1080 px wide and keeps the aspect ratio; for example, a 720x1280 capture
            // becomes 1080x1920.
            screenBitmap = Bitmap.createScaledBitmap(screenBitmap, 1080, (1080.0f / screenBitmap.width * screenBitmap.height).toInt(), true)
            BitmapUtils.saveFile(screenBitmap, Bitmap.CompressFormat.JPEG, 100, file)

            file
        }).subscribe(object : DialogObserver<File>(context, R.string.message_loading_save, R.string.message_error_save) {
            override fun onNextResponse(response: File) {
                T.showSnackbar(contentView, String.format(context.resources.getString(R.string.format_message_succes_save), response.absolutePath))
            }
        })
    }

    private fun onClickShareItem(item: OptionItem) {
        RxJava2Observable.async(Function<Any, Bitmap> {
            ViewUtils.getDrawingCache(findViewById<RelativeLayout>(R.id.layout_daysign_preview))
        }).subscribe(object : DialogObserver<Bitmap>(rawContext) {
            override fun onNextResponse(response: Bitmap) {
                // shareImage is assigned before callStartShare so that the share started there
                // uses this capture.
                shareImage = UMImage(context, response)
                callStartShare(item.shareMedia)
            }
        })
    }

    override fun callStartShare(shareMedia: SHARE_MEDIA?) {
        // Does not share when isShareDataValid reports false.
        if (!isShareDataValid) {
            return
        }

        startShareImage(shareMedia)
    }
}
