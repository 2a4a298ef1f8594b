/*
 * Crops one image with uCrop's GestureCropImageView and OverlayView, then returns the saved crop's
 * URI and geometry as the activity result. onInitIntent copies uCrop-keyed extras (source and
 * destination URIs, compression settings, maximum output size, aspect ratio) into fields.
 * onAfterViews reads those fields to configure both views, links the two views so that each
 * follows the other's changes, and loads the source image. Tapping the toolbar's right text crops
 * and saves, and a DialogObserver receives the outcome.
 */
package com.welraria.suembroidery.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap.CompressFormat
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.welraria.suembroidery.R
import com.welraria.suembroidery.observer.DialogObserver
import com.yalantis.ucrop.callback.BitmapCropCallback
import com.yalantis.ucrop.callback.CropBoundsChangeListener
import com.yalantis.ucrop.callback.OverlayViewChangeListener
import com.yalantis.ucrop.view.GestureCropImageView
import com.yalantis.ucrop.view.OverlayView
import io.reactivex.disposables.Disposables

class ImageCropActivity : BaseCompatActivity() {

    private var mInputUri: Uri? = null
    private var mOutputUri: Uri? = null
    /**
     * Set only in onInitIntent, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCompressFormat: CompressFormat
    private val DEFAULT_COMPRESS_FORMAT = CompressFormat.JPEG
    private val DEFAULT_COMPRESS_QUALITY = 80
    private var mCompressQuality: Int = DEFAULT_COMPRESS_QUALITY

    /**
     * Zero means no limit is passed to the view, and the limits are applied only when both values
     * are positive.
     */
    private var mMaxSizeX = 0
    private var mMaxSizeY = 0
    /**
     * Used only when both values are positive, otherwise the ratio comes from the max size or the
     * view's own default.
     */
    private var mAspectRatioX = 0f
    private var mAspectRatioY = 0f

    override fun getActivityContainerViewId(): Int {
        return R.layout.activity_container_white_toolbar_text
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_image_crop
    }

    override fun onInitIntent(intent: Intent) {
        mInputUri = intent.getParcelableExtra("com.yalantis.ucrop.InputUri")
        mOutputUri = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri")
        val compressFormatName = intent.getStringExtra("com.yalantis.ucrop.CompressionFormatName")
        // CompressFormat.valueOf throws IllegalArgumentException for any non-empty name that is
        // not a constant of that enum, for example "JPEG" or "PNG". A missing or empty name falls
        // back to JPEG.
        mCompressFormat = if (!TextUtils.isEmpty(compressFormatName)) {
            CompressFormat.valueOf(compressFormatName!!)
        } else {
            DEFAULT_COMPRESS_FORMAT
        }
        // Quality defaults to 80 when the extra is absent.
        mCompressQuality = intent.getIntExtra("com.yalantis.ucrop.CompressionQuality", DEFAULT_COMPRESS_QUALITY)
        mMaxSizeX = intent.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0)
        mMaxSizeY = intent.getIntExtra("com.yalantis.ucrop.MaxSizeY", 0)
        mAspectRatioX = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0f)
        mAspectRatioY = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0f)
    }

    override fun buildToolbarView(toolbarView: View?) {
        super.buildToolbarView(toolbarView)
        setToolbarRightText(R.string.label_confirm)
    }

    override fun onAfterViews() {
        // The crop frame paint is private in OverlayView; switch it to stroke-only via reflection
        val cropFramePaint = OverlayView::class.java.getDeclaredField("mCropFramePaint")
        cropFramePaint.isAccessible = true
        (cropFramePaint[findViewById<OverlayView>(R.id.view_overlay)] as Paint).style = Paint.Style.STROKE
        // If either limit is zero or negative, the view keeps its own maximum output size.
        if (mMaxSizeX > 0 && mMaxSizeY > 0) {
            findViewById<GestureCropImageView>(R.id.image_view_crop).setMaxResultImageSizeX(mMaxSizeX)
            findViewById<GestureCropImageView>(R.id.image_view_crop).setMaxResultImageSizeY(mMaxSizeY)
        }
        if (mAspectRatioX > 0 && mAspectRatioY > 0) {
            // For example, aspect extras of 4 and 3 give a target ratio of about 1.333.
            findViewById<GestureCropImageView>(R.id.image_view_crop).targetAspectRatio = mAspectRatioX / mAspectRatioY
        } else if (mMaxSizeX > 0 && mMaxSizeY > 0) {
            // With no positive aspect extras, the ratio falls back to the max output size, e.g.
            // 1080 by 720 gives 1.5. With neither, the view keeps its own ratio.
            findViewById<GestureCropImageView>(R.id.image_view_crop).targetAspectRatio = mMaxSizeX.toFloat() / mMaxSizeY
        }
        // Turning rotation off leaves only scale and pan gestures.
        findViewById<GestureCropImageView>(R.id.image_view_crop).isRotateEnabled = false
        // Whenever the crop view's ratio changes, the overlay frame is given the same ratio.
        findViewById<GestureCropImageView>(R.id.image_view_crop).setCropBoundsChangeListener(object : CropBoundsChangeListener {
            override fun onCropAspectRatioChanged(cropRatio: Float) {
                findViewById<OverlayView>(R.id.view_overlay).setTargetAspectRatio(cropRatio)
            }
        })
        findViewById<OverlayView>(R.id.view_overlay).setDimmedColor(resources.getColor(R.color.ucrop_color_default_dimmed))
        findViewById<OverlayView>(R.id.view_overlay).setShowCropFrame(true)
        findViewById<OverlayView>(R.id.view_overlay).setCropFrameColor(resources.getColor(R.color.ucrop_color_default_crop_frame))
        findViewById<OverlayView>(R.id.view_overlay).setCropFrameStrokeWidth(resources.getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width))
        findViewById<OverlayView>(R.id.view_overlay).setShowCropGrid(false)
        // In the other direction, changes to the overlay's crop rectangle are pushed back into the
        // crop view.
        findViewById<OverlayView>(R.id.view_overlay).overlayViewChangeListener = object : OverlayViewChangeListener {
            override fun onCropRectUpdated(cropRect: RectF) {
                findViewById<GestureCropImageView>(R.id.image_view_crop).setCropRect(cropRect)
            }
        }
        // If either URI is null, no image is loaded. Errors from setImageUri are only printed, so
        // the view stays empty.
        if (mInputUri != null && mOutputUri != null) {
            try {
                findViewById<GestureCropImageView>(R.id.image_view_crop).setImageUri(mInputUri!!, mOutputUri)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onClickRightView() {
        // On success, the observer sets RESULT_OK with the result intent and finishes the
        // activity.
        val dialogObserver: DialogObserver<Intent> = object : DialogObserver<Intent>(this, R.string.message_loading_crop, R.string.message_error_crop) {
            override fun onNextResponse(response: Intent) {
                setResult(Activity.RESULT_OK, response)
                finish()
            }
        }
        // No Observable feeds this observer, so onSubscribe is called directly with a disposable
        // that does nothing. The crop callbacks below then call onNext, onComplete and onError
        // themselves.
        dialogObserver.onSubscribe(Disposables.fromRunnable {  })
        findViewById<GestureCropImageView>(R.id.image_view_crop).cropAndSaveImage(mCompressFormat, mCompressQuality, object : BitmapCropCallback {
            override fun onBitmapCropped(resultUri: Uri, offsetX: Int, offsetY: Int, imageWidth: Int, imageHeight: Int) {
                // The result reuses the uCrop extra names, and the aspect ratio is read from the
                // crop view at the moment of the callback.
                dialogObserver.onNext(Intent()
                    .putExtra("com.yalantis.ucrop.OutputUri", resultUri)
                    .putExtra("com.yalantis.ucrop.CropAspectRatio", findViewById<GestureCropImageView>(R.id.image_view_crop).targetAspectRatio)
                    .putExtra("com.yalantis.ucrop.ImageWidth", imageWidth)
                    .putExtra("com.yalantis.ucrop.ImageHeight", imageHeight)
                    .putExtra("com.yalantis.ucrop.OffsetX", offsetX)
                    .putExtra("com.yalantis.ucrop.OffsetY", offsetY))
                dialogObserver.onComplete()
            }

            // No result is set here, and the failure goes only to the observer's onError.
            override fun onCropFailure(t: Throwable) {
                dialogObserver.onError(t)
            }
        })
    }
}
