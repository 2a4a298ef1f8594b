/*
 * A grid panel of emoticons that starts loading the list from EmoticonManager as soon as it is
 * constructed. When the list arrives, it installs a 6-column adapter. Each tap is forwarded to the
 * registered OnEmoticonsClickListener, either as a delete action or as the tapped item.
 */
package com.welraria.suembroidery.widget.view.emoji;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.welraria.suembroidery.R;
import com.welraria.suembroidery.listener.OnVisibilityChangedListener;
import com.welraria.suembroidery.observer.ViewObserver;
import com.dyhdyh.adapters.BaseRecyclerAdapter;
import com.dyhdyh.subscriber.rxjava2.RxJava2Observable;

public class EmoticonPanel extends RelativeLayout {

    private RecyclerView mRecyclerView;

    private OnVisibilityChangedListener mOnVisibilityChangedListener;
    private OnEmoticonsClickListener mOnEmoticonsClickListener;

    public EmoticonPanel(Context context) {
        this(context, null);
    }

    public EmoticonPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmoticonPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_emoticon_panel, this);

        mRecyclerView = findViewById(R.id.rv_emoticon);

        // Loading starts in the constructor, so the grid fills without the owner having to call
        // anything.
        loadEmoticons();
    }

    public void loadEmoticons() {
        // The load is composed with io2main and observed through a ViewObserver tied to this
        // panel. The adapter and layout manager are set only when a model is delivered.
        EmoticonManager.getInstance().loadEmoticons(getContext())
                .compose(RxJava2Observable.<EmoticonModel>io2main())
                .subscribe(new ViewObserver<EmoticonModel>(this) {
                    @Override
                    public void onNextResponse(EmoticonModel emoticonModel) {
                        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
                        final EmoticonAdapter adapter = new EmoticonAdapter(emoticonModel.getEmoticons());
                        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseRecyclerAdapter recyclerAdapter, View view, int position) {
                                // The listener field is read at tap time, so a listener set after
                                // loading, as EmojiInputLayout does, still receives clicks.
                                // Without a listener, taps do nothing.
                                if (mOnEmoticonsClickListener != null) {
                                    // view type 1 is the delete key
                                    if (adapter.getItemViewType(position) == EmoticonAdapter.ITEM_TYPE_DELETE) {
                                        mOnEmoticonsClickListener.onEmoticonsClick(null, true);
                                    } else {
                                        EmoticonItem emoticonItem = adapter.getItem(position);
                                        mOnEmoticonsClickListener.onEmoticonsClick(emoticonItem, false);
                                    }
                                }
                            }
                        });
                        mRecyclerView.setAdapter(adapter);
                    }
                });
    }

    public void setOnEmoticonsClickListener(OnEmoticonsClickListener onEmoticonsClickListener) {
        mOnEmoticonsClickListener = onEmoticonsClickListener;
    }

    /**
     * When isDel is true, the item passed is null.
     */
    public interface OnEmoticonsClickListener {
        void onEmoticonsClick(EmoticonItem emoticonItem, boolean isDel);
    }
}
