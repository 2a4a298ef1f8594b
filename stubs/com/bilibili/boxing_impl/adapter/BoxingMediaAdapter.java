/*
 * Stand-in for boxing-impl (not served): the picker grid, a camera cell first when the config asks
 * for one. A media cell carries its media as tag and its position under R.id.media_item_check.
 */
package com.bilibili.boxing_impl.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.welraria.suembroidery.R;

import java.util.ArrayList;
import java.util.List;

public class BoxingMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_MEDIA = 1;

    private final Context mContext;
    private final List<BaseMedia> mMedias = new ArrayList<>();
    private final List<BaseMedia> mSelectedMedias = new ArrayList<>();
    private View.OnClickListener mOnCameraClickListener;
    private View.OnClickListener mOnMediaClickListener;
    /**
     * This stub stores the checked listener but never calls it, and its cells hold only an image
     * with no check box; in boxing-impl, a multi-image cell's check box reports through this
     * listener.
     */
    private OnMediaCheckedListener mOnCheckedListener;

    public BoxingMediaAdapter(Context context) {
        mContext = context;
    }

    private int cameraOffset() {
        BoxingConfig config = BoxingManager.getInstance().getBoxingConfig();
        return config != null && config.isNeedCamera() ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < cameraOffset() ? TYPE_CAMERA : TYPE_MEDIA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(mContext);
        int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        ImageView image = new ImageView(mContext);
        image.setScaleType(viewType == TYPE_CAMERA ? ImageView.ScaleType.CENTER : ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    /**
     * The cell carries the media and its position as tags; its image view shows the picture.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewGroup cell = (ViewGroup) holder.itemView;
        ImageView image = (ImageView) cell.getChildAt(0);
        if (getItemViewType(position) == TYPE_CAMERA) {
            image.setImageResource(BoxingManager.getInstance().getBoxingConfig().getCameraRes());
            cell.setOnClickListener(mOnCameraClickListener);
            return;
        }
        int mediaPosition = position - cameraOffset();
        BaseMedia media = mMedias.get(mediaPosition);
        cell.setTag(media);
        cell.setTag(R.id.media_item_check, mediaPosition);
        cell.setOnClickListener(mOnMediaClickListener);
        int size = cell.getLayoutParams().height > 0 ? cell.getLayoutParams().height : 200;
        BoxingMediaLoader.getInstance().displayThumbnail(image, media.getPath(), size, size);
    }

    @Override
    public int getItemCount() {
        return mMedias.size() + cameraOffset();
    }

    public void setOnCameraClickListener(View.OnClickListener listener) {
        mOnCameraClickListener = listener;
    }

    public void setOnCheckedListener(OnMediaCheckedListener listener) {
        mOnCheckedListener = listener;
    }

    public void setOnMediaClickListener(View.OnClickListener listener) {
        mOnMediaClickListener = listener;
    }

    public void setSelectedMedias(List<BaseMedia> selectedMedias) {
        mSelectedMedias.clear();
        if (selectedMedias != null) {
            mSelectedMedias.addAll(selectedMedias);
        }
    }

    public List<BaseMedia> getAllMedias() {
        return mMedias;
    }

    public List<BaseMedia> getSelectedMedias() {
        return mSelectedMedias;
    }

    public interface OnMediaCheckedListener {
        void onChecked(View view, BaseMedia media);
    }
}
