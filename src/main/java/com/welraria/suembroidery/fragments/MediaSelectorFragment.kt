/*
 * Shows a three-column grid of device media for picking, built on the Boxing picker base fragment
 * and its BoxingMediaAdapter. The adapter is created when selected medias are handed in, then
 * wired to the grid, the camera tile and click handlers once the view exists. Loaded pages arrive
 * through showMedia and are appended to the adapter's list, while a scroll listener asks for the
 * next page. Albums fill a popup; picking one clears the grid and reloads it from that album's
 * bucket. Camera and crop results end the selection through onFinish.
 */
package com.welraria.suembroidery.fragments

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bilibili.boxing.AbsBoxingViewFragment
import com.bilibili.boxing.model.BoxingManager
import com.bilibili.boxing.model.config.BoxingConfig
import com.bilibili.boxing.model.entity.AlbumEntity
import com.bilibili.boxing.model.entity.BaseMedia
import com.bilibili.boxing_impl.adapter.BoxingMediaAdapter
import com.bilibili.boxing_impl.view.HackyGridLayoutManager
import com.bilibili.boxing_impl.view.SpacesItemDecoration
import com.welraria.suembroidery.R
import com.welraria.suembroidery.activities.BaseCompatActivity
import com.welraria.suembroidery.manager.FileResourceManager
import com.welraria.suembroidery.widget.T
import com.welraria.suembroidery.widget.popupwindow.AlbumPopupWindow
import com.welraria.suembroidery.widget.view.template.EmptyLayout
import com.dyhdyh.widget.loading.bar.LoadingBar

class MediaSelectorFragment : AbsBoxingViewFragment(), BoxingMediaAdapter.OnMediaCheckedListener {

    /**
     * Request code handed to startCrop from both the single-image click and the camera result.
     */
    private val IMAGE_CROP_REQUEST_CODE = 9087

    /**
     * Created in onCreateWithSelectedMedias; onViewCreated dereferences it with !!, so that call
     * must come first or view setup throws.
     */
    private var mMediaAdapter: BoxingMediaAdapter? = null
    private lateinit var mAlbumPopupWindow: AlbumPopupWindow
    /**
     * Each grid item carries its BaseMedia as the plain view tag and its position under the
     * R.id.media_item_check key; the handler reads both and dispatches on the configured picker
     * mode.
     */
    private val mMediaClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val media = v.tag as BaseMedia
            val pos = v.getTag(R.id.media_item_check) as Int
            val config = BoxingManager.getInstance().boxingConfig
            when (config.mode) {
                BoxingConfig.Mode.VIDEO -> videoClick(media)
                BoxingConfig.Mode.SINGLE_IMG -> singleImageClick(media)
                BoxingConfig.Mode.MULTI_IMG -> multiImageClick(pos)
            }
        }

        // A video selection finishes at once with a one-element list.
        private fun videoClick(media: BaseMedia) {
            val list = ArrayList<BaseMedia>()
            list.add(media)
            onFinish(list)
        }

        private fun multiImageClick(pos: Int) {

        }

        // With crop configured the image goes to the crop screen and the list is not passed on;
        // otherwise selection finishes with just this image.
        private fun singleImageClick(media: BaseMedia) {
            val list = ArrayList<BaseMedia>()
            list.add(media)
            if (hasCropBehavior()) {
                startCrop(media, IMAGE_CROP_REQUEST_CODE)
            } else {
                onFinish(list)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_media_selector, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val manager = HackyGridLayoutManager(activity, 3)
        manager.isSmoothScrollbarEnabled = true
        (requireView().findViewById<RecyclerView>(R.id.rv_media).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        requireView().findViewById<RecyclerView>(R.id.rv_media).layoutManager = manager
        // The second argument matches the three grid columns so spacing is spread evenly across
        // each row.
        requireView().findViewById<RecyclerView>(R.id.rv_media).addItemDecoration(
            SpacesItemDecoration(
                resources.getDimensionPixelOffset(R.dimen.boxing_media_margin),
                3
            )
        )
        mMediaAdapter!!.setOnCameraClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Photos taken from the camera tile are saved under the external directory from
                // FileResourceManager.
                startCamera(
                    activity, this@MediaSelectorFragment,
                    FileResourceManager.getExternalSaveDir().absolutePath
                )
            }
        })
        mMediaAdapter!!.setOnCheckedListener(this)
        mMediaAdapter!!.setOnMediaClickListener(mMediaClickListener)
        requireView().findViewById<RecyclerView>(R.id.rv_media).adapter =
            mMediaAdapter
        // Load the next page once the last item becomes visible
        requireView().findViewById<RecyclerView>(R.id.rv_media).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only attached children are counted, so the last child is the bottom-most visible
                // item; with 60 items loaded, seeing position 59 triggers a load if another page
                // exists and loading is allowed.
                val childCount = recyclerView.childCount
                if (childCount > 0) {
                    val lastChild = recyclerView.getChildAt(childCount - 1)
                    val lastAdapter = recyclerView.adapter
                    val lastPosition = recyclerView.getChildAdapterPosition(lastChild)
                    if (lastPosition == lastAdapter!!.getItemCount() - 1 && hasNextPage() && canLoadNextPage()) {
                        onLoadNextPage()
                    }
                }
            }
        })
        // Created here, so showAlbum and showAlbumPopupWindow must not run before the view is set
        // up.
        mAlbumPopupWindow = AlbumPopupWindow(activity!!)
    }

    override fun startLoading() {
        // The loading bar covers the main container until showMedia cancels it or replaces it with
        // the empty view.
        LoadingBar.make(requireView().findViewById<ConstraintLayout>(R.id.main_container)).show()
        loadMedias()
        loadAlbum()
    }

    override fun onCreateWithSelectedMedias(
        savedInstanceState: Bundle?,
        selectedMedias: List<BaseMedia>?
    ) {
        mMediaAdapter = BoxingMediaAdapter(context)
        mMediaAdapter!!.setSelectedMedias(selectedMedias)
    }

    override fun showMedia(medias: List<BaseMedia>?, allCount: Int) {
        if (medias != null) {
            // An empty page shows the empty view only if the adapter also holds nothing, so a
            // later empty page keeps earlier items on screen.
            if (isEmptyData(medias) && isEmptyData(mMediaAdapter?.getAllMedias())) {
                showEmptyData()
                return
            }
            LoadingBar.cancel(requireView().findViewById<ConstraintLayout>(R.id.main_container))
            // Pages are appended, not replaced; the album switch clears the list before reloading.
            mMediaAdapter?.getAllMedias()?.addAll(medias)
            mMediaAdapter?.notifyDataSetChanged()
            // Marks newly loaded items that are already in the adapter's selected list.
            checkSelectedMedia(medias, mMediaAdapter?.getSelectedMedias())
        } else {
            showEmptyData()
        }
    }

    override fun showAlbum(albums: List<AlbumEntity>?) {
        if (albums != null && !albums.isEmpty()) {
            // The first album is used for the initial title.
            setActivityTitle(albums[0])
        }
        mAlbumPopupWindow.onLoadAlbumsCompleted(albums)
    }

    private fun showEmptyData() {
        val emptyView = EmptyLayout.createMatch(context, R.string.message_empty_media)
            .setIntercept(false)
        LoadingBar.make(
            requireView().findViewById<ConstraintLayout>(R.id.main_container),
            emptyView
        ).show()
    }

    private fun isEmptyData(medias: List<BaseMedia>?): Boolean {
        // Returns true only for a non-null empty list when no camera tile is configured; a null
        // list or a camera tile counts as not empty.
        return medias != null && medias.isEmpty() && !BoxingManager.getInstance().getBoxingConfig().isNeedCamera
    }

    fun showAlbumPopupWindow(toolbarView: View) {
        // The listener is set again on each call, replacing any earlier one.
        mAlbumPopupWindow.setOnAlbumItemSelectedListener(object : AlbumPopupWindow.OnAlbumItemSelectedListener {
            override fun onAlbumItemSelected(album: AlbumEntity, pos: Int) {
                setActivityTitle(album)
                mMediaAdapter?.getAllMedias()?.clear()
                // Loads page 0 of the chosen album's bucket into the list that was just cleared.
                loadMedias(0, album.mBucketId)
            }
        })
        mAlbumPopupWindow.showAsDropDown(toolbarView)
    }

    private fun setActivityTitle(album: AlbumEntity) {
        if (activity is BaseCompatActivity) {
            (activity as BaseCompatActivity).setToolbarTitle(if (album.mBucketName != null) album.mBucketName!! else getString(R.string.boxing_default_album_name))
        }
    }

    override fun onChecked(v: View?, iMedia: BaseMedia?) {

    }

    override fun onRequestPermissionError(permissions: Array<out String>?, e: Exception?) {
        // Only the first denied permission decides which message is shown.
        if (permissions != null && permissions.isNotEmpty()) {
            if (permissions[0] == "android.permission.WRITE_EXTERNAL_STORAGE") {
                T.showSnackbar(view, R.string.boxing_storage_permission_deny)
                // With a camera tile configured, the grid stays in place so the camera can still
                // be used.
                if (!BoxingManager.getInstance().getBoxingConfig().isNeedCamera) {
                    showEmptyData()
                }
            } else if (permissions[0] == "android.permission.CAMERA") {
                T.showSnackbar(view, R.string.boxing_camera_permission_deny)
            }

        }
    }

    override fun onRequestPermissionSuc(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Storage approval starts the media and album load; camera approval opens the camera with
        // no save directory given.
        if (permissions[0] == STORAGE_PERMISSIONS[0]) {
            startLoading()
        } else if (permissions[0] == CAMERA_PERMISSIONS[0]) {
            startCamera(
                activity,
                this@MediaSelectorFragment,
                null
            )
        }
    }

    override fun onCameraFinish(media: BaseMedia?) {
        if (media == null) {
            return
        }
        // A crop step takes priority; otherwise the photo is added to the adapter's selected
        // medias and the whole selection is returned.
        if (hasCropBehavior()) {
            startCrop(media, IMAGE_CROP_REQUEST_CODE)
        } else if (mMediaAdapter != null && mMediaAdapter!!.selectedMedias != null) {
            val selectedMedias = mMediaAdapter!!.selectedMedias
            selectedMedias.add(media)
            onFinish(selectedMedias)
        }
    }

    override fun onCameraError() {

    }
}
