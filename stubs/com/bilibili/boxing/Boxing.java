/*
 * Stand-in for Boxing (not served): sets the picker's configuration and where its result goes.
 */
package com.bilibili.boxing;

import android.content.Intent;

import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.List;

public class Boxing {

    private Boxing(BoxingConfig config) {
        BoxingManager.getInstance().setBoxingConfig(config);
    }

    public static Boxing of(BoxingConfig config) {
        return new Boxing(config);
    }

    public Boxing setupFragment(AbsBoxingViewFragment fragment, OnBoxingFinishListener listener) {
        // Unlike Boxing, whose setupFragment also gives the fragment a PickerPresenter, this stub
        // only sets the finish listener.
        fragment.setOnFinishListener(listener);
        return this;
    }

    public interface OnBoxingFinishListener {
        void onBoxingFinish(Intent intent, List<BaseMedia> medias);
    }
}
