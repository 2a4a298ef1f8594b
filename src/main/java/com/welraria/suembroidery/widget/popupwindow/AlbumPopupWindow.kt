/*
 * Shows a list of albums in a popup sized with setSize(0.7f, 0.5f). onAfterViews builds the
 * RecyclerView and its adapter, and onLoadAlbumsCompleted later fills that adapter, so it must run
 * after onAfterViews. Tapping a different album moves the selected flag, rebinds the old and new
 * rows, reports the album to the registered listener, and then closes the popup.
 */
package com.welraria.suembroidery.widget.popupwindow

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import com.bilibili.boxing.model.entity.AlbumEntity
import com.bilibili.boxing_impl.adapter.BoxingAlbumAdapter
import com.bilibili.boxing_impl.view.SpacesItemDecoration
import com.welraria.suembroidery.R

class AlbumPopupWindow(context: Context) : BaseCompatPopupWindow(context) {

    interface OnAlbumItemSelectedListener {
        fun onAlbumItemSelected(album: AlbumEntity, pos: Int)
    }

    /**
     * Assigned in onAfterViews, so reading it earlier, for example through onLoadAlbumsCompleted,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mAlbumWindowAdapter: BoxingAlbumAdapter

    private var mOnAlbumItemSelectedListener: OnAlbumItemSelectedListener? = null

    override fun getContentViewId(): Int = R.layout.popupwindow_album

    override fun onAfterViews() {
        setSize(0.7f, 0.5f)

        val rvAlbum = contentView.findViewById<RecyclerView>(R.id.rv_album)
        (rvAlbum.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rvAlbum.layoutManager = LinearLayoutManager(context)
        rvAlbum.addItemDecoration(SpacesItemDecoration(2, 1))

        mAlbumWindowAdapter = BoxingAlbumAdapter(context)
        mAlbumWindowAdapter.setAlbumOnClickListener(object : BoxingAlbumAdapter.OnAlbumClickListener {
            override fun onClick(view: View?, position: Int) {
                // Tapping the album that is already current does nothing: the listener is not
                // called and the popup stays open.
                if (mAlbumWindowAdapter.currentAlbumPos != position) {
                    val lastIndex = mAlbumWindowAdapter.currentAlbumPos
                    val albums = mAlbumWindowAdapter.alums
                    mAlbumWindowAdapter.currentAlbumPos = position
                    val album = albums[position]
                    // All flags are cleared before the tapped one is set, so only one album stays
                    // marked.
                    albums.forEach { it.mIsSelected = false }
                    album.mIsSelected = true
                    // Only the two affected rows rebind; moving the selection from 0 to 3
                    // refreshes rows 0 and 3.
                    mAlbumWindowAdapter.notifyItemChanged(lastIndex)
                    mAlbumWindowAdapter.notifyItemChanged(position)
                    if (mOnAlbumItemSelectedListener != null) {
                        mOnAlbumItemSelectedListener!!.onAlbumItemSelected(album, position)
                    }
                    // Dismisses only after the listener has received the new album.
                    dismiss()
                }
            }
        })
        rvAlbum.adapter = mAlbumWindowAdapter
    }

    fun onLoadAlbumsCompleted(albums: List<AlbumEntity?>?) {
        mAlbumWindowAdapter.addAllData(albums)
    }

    fun setOnAlbumItemSelectedListener(listener: OnAlbumItemSelectedListener?) {
        mOnAlbumItemSelectedListener = listener
    }
}
