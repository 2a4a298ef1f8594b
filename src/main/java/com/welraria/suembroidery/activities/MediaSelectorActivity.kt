/*
 * Runs a single-screen media picker built on Boxing. Image display goes through G.loadAsBitmap,
 * and cropping goes through uCrop. onBeforeViews registers the Boxing loader and cropper
 * singletons. onInitIntent settles mConfig from the "config" extra or a default, and onAfterViews
 * reads mConfig to configure a MediaSelectorFragment, so onInitIntent must run first or the
 * lateinit read throws. A finished selection with at least one item is posted as a
 * MediaSelectEvent on the default EventBus, and then the activity closes.
 */
package com.welraria.suembroidery.activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bilibili.boxing.Boxing
import com.bilibili.boxing.BoxingCrop
import com.bilibili.boxing.BoxingMediaLoader
import com.bilibili.boxing.loader.IBoxingCallback
import com.bilibili.boxing.loader.IBoxingCrop
import com.bilibili.boxing.loader.IBoxingMediaLoader
import com.bilibili.boxing.model.config.BoxingConfig
import com.bilibili.boxing.model.config.BoxingCropOption
import com.bilibili.boxing.model.entity.BaseMedia
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.welraria.suembroidery.R
import com.welraria.suembroidery.event.MediaSelectEvent
import com.welraria.suembroidery.fragments.MediaSelectorFragment
import com.welraria.suembroidery.manager.FileResourceManager
import com.welraria.suembroidery.widget.G
import com.dyhdyh.support.fragmenthelper.FragmentHelper
import com.yalantis.ucrop.UCrop
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Registered under this ARouter path so other screens can open it by route instead of by class.
 */
@Route(path = "/main/media_selector")
class MediaSelectorActivity : BaseCompatActivity() {

    /**
     * Assigned in onAfterViews, and onClickTitleView also reads it, so a title click before
     * onAfterViews would throw.
     */
    private lateinit var mMediaSelectorFragment: MediaSelectorFragment

    private lateinit var mConfig: BoxingConfig

    /**
     * Stays null until buildToolbarView runs, and onClickTitleView shows no popup while it is
     * null.
     */
    private var mToolbarView: View? = null

    override fun onBeforeViews() {

        // These are process-wide singletons, so each new instance of this activity re-registers
        // them.
        BoxingMediaLoader.getInstance().init(object : IBoxingMediaLoader {
            override fun displayRaw(img: ImageView, absPath: String, width: Int, height: Int, callback: IBoxingCallback?) {
                G.loadAsBitmap(absPath, img, object : G.BuildRequestCallback<Bitmap> {
                    override fun build(builder: RequestBuilder<Bitmap>): RequestBuilder<Bitmap> {
                        return builder.listener(object : RequestListener<Bitmap> {
                            // Returning true marks the failure as handled, so Glide does not pass
                            // it on to the target. Without a Boxing callback, Glide's own failure
                            // handling runs.
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                                if(callback != null){
                                    callback.onFail(e)
                                    return true
                                }
                                return false
                            }

                            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                               // When both the bitmap and a callback are present, the image is set
                               // here and true stops Glide from also setting it on the target.
                               if(resource != null && callback != null){
                                   img.setImageBitmap(resource)
                                   callback.onSuccess()
                                   return true
                               }
                                return false
                            }

                        })
                    }
                }, object : G.BuildOptionsCallback{
                    override fun build(options: RequestOptions): RequestOptions {
                        // Decodes at twice the requested size, for example 200x150 becomes
                        // 400x300.
                        return options.override(width * 2, height * 2)
                    }
                })
            }

            override fun displayThumbnail(img: ImageView, absPath: String, width: Int, height: Int) {
                G.loadAsBitmap(absPath, img, null, object : G.BuildOptionsCallback{
                    override fun build(options: RequestOptions): RequestOptions {
                        return options.override(width * 2, height * 2)
                    }
                })
            }
        })

        BoxingCrop.getInstance().init(BoxingUcrop())

    }

    override fun onInitIntent(intent: Intent) {
        val config = intent.getParcelableExtra<Parcelable>("config")
        // A missing extra, or a Parcelable of another type, leaves mConfig uninitialised so that
        // the default below applies.
        if (config is BoxingConfig) mConfig = config
        if (!::mConfig.isInitialized) {
            val path = FileResourceManager.getExternalSaveDir()
            // The name is the current time in milliseconds, for example 1234567890.png, so each
            // launch crops to a new file unless two launches share a millisecond.
            val name = String.format("%s.png",System.currentTimeMillis())
            val uri = Uri.fromFile(File(path,name))
            // The default allows one image, offers a camera entry, and limits crop output to
            // 1000x1000 written to that file.
            mConfig = BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
            mConfig.needCamera(R.drawable.ic_media_selector_camera)
                    .withCropOption(BoxingCropOption.with(uri).withMaxResultSize(1000,1000))
                    .withMaxCount(1)
        }
    }

    override fun buildToolbarView(toolbarView: View) {
        super.buildToolbarView(toolbarView)
        mToolbarView = toolbarView
    }

    override fun onAfterViews() {

        mMediaSelectorFragment = MediaSelectorFragment()

        Boxing.of(mConfig).setupFragment(mMediaSelectorFragment, object : Boxing.OnBoxingFinishListener {
            override fun onBoxingFinish(intent: Intent?, medias: MutableList<BaseMedia>?) {
                // An empty or null result returns without finishing, so the picker stays open and
                // no event is sent.
                if (medias == null || medias.isEmpty()) return
                EventBus.getDefault().post(MediaSelectEvent(medias))
                finish()
            }
        })

        // Shows the fragment at index 0, the only one, inside fragment_container.
        FragmentHelper(supportFragmentManager, R.id.fragment_container)
                .setFragments(mMediaSelectorFragment)
                .changeFragment(0)

    }

    override fun onClickTitleView() {
        // The toolbar acts as the anchor view for the album popup.
        if (mToolbarView != null) mMediaSelectorFragment.showAlbumPopupWindow(mToolbarView!!)
    }

    override fun getContentViewId(): Int = R.layout.activity_media_selector

    /**
     * Implements Boxing's crop hook with uCrop. onStartCrop launches the crop through the
     * fragment, and onCropFinish turns the returned Intent into the cropped file's Uri, or null.
     */
    class BoxingUcrop : IBoxingCrop {

        override fun onStartCrop(context: Context, fragment: Fragment, cropConfig: BoxingCropOption, path: String, requestCode: Int) {
            // Wraps the selected path in a file-scheme URI to serve as uCrop's source.
            val uri = Uri.Builder().scheme("file").appendPath(path).build()
            val options = UCrop.Options()
            options.setCompressionFormat(Bitmap.CompressFormat.PNG)
            options.withMaxResultSize(cropConfig.maxWidth, cropConfig.maxHeight)
            options.withAspectRatio(cropConfig.aspectRatioX, cropConfig.aspectRatioY)
            val intent = UCrop.of(uri, cropConfig.destination).withOptions(options).getIntent(context)
            // Keeps uCrop's extras but sends them to ImageCropActivity instead of uCrop's own
            // screen.
            intent.setClass(context, ImageCropActivity::class.java)
            // Starting from the fragment with Boxing's requestCode routes the result back to the
            // fragment, which then calls onCropFinish.
            fragment.startActivityForResult(intent, requestCode)
        }

        override fun onCropFinish(resultCode: Int, data: Intent?): Uri? {
            if (data == null) {
                return null
            }
            // Returns null when uCrop reports an error, otherwise uCrop's output URI.
            return if (UCrop.getError(data) == null) UCrop.getOutput(data) else null
        }
    }

}
