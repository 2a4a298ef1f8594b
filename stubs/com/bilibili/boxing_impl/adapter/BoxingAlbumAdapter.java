/*
 * Stand-in for boxing-impl (not served): the album list, one row of name and count each; a null
 * name is the default album's.
 */
package com.bilibili.boxing_impl.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bilibili.boxing.model.entity.AlbumEntity;
import com.welraria.suembroidery.R;

import java.util.ArrayList;
import java.util.List;

public class BoxingAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<AlbumEntity> mAlbums = new ArrayList<>();
    private int mCurrentAlbumPos;
    private OnAlbumClickListener mAlbumOnClickListener;

    public BoxingAlbumAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unlike boxing-impl's album row, which inflates an item layout showing the album's cover
        // image, this stub's row is a plain TextView with 12dp padding.
        TextView view = new TextView(mContext);
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        AlbumEntity album = mAlbums.get(position);
        String name = album.mBucketName != null ? album.mBucketName : mContext.getString(R.string.boxing_default_album_name);
        ((TextView) holder.itemView).setText(name + " (" + album.mCount + ")");
        holder.itemView.setSelected(album.mIsSelected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlbumOnClickListener != null) {
                    mAlbumOnClickListener.onClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAlbums.size();
    }

    public void setAlbumOnClickListener(OnAlbumClickListener listener) {
        mAlbumOnClickListener = listener;
    }

    public int getCurrentAlbumPos() {
        return mCurrentAlbumPos;
    }

    public void setCurrentAlbumPos(int currentAlbumPos) {
        mCurrentAlbumPos = currentAlbumPos;
    }

    public List<AlbumEntity> getAlums() {
        return mAlbums;
    }

    public void addAllData(List<AlbumEntity> albums) {
        mAlbums.clear();
        mAlbums.addAll(albums);
        notifyDataSetChanged();
    }

    public interface OnAlbumClickListener {
        void onClick(View view, int position);
    }
}
