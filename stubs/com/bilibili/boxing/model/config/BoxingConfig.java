/*
 * Stand-in for Boxing (not served): what the picker picks and offers.
 */
package com.bilibili.boxing.model.config;

import android.os.Parcel;
import android.os.Parcelable;

public class BoxingConfig implements Parcelable {
    private final Mode mMode;
    private int mCameraRes;
    private BoxingCropOption mCropOption;
    private int mMaxCount = 1;

    public BoxingConfig(Mode mode) {
        mMode = mode;
    }

    public BoxingConfig needCamera(int cameraRes) {
        mCameraRes = cameraRes;
        return this;
    }

    public BoxingConfig withCropOption(BoxingCropOption cropOption) {
        mCropOption = cropOption;
        return this;
    }

    public BoxingConfig withMaxCount(int count) {
        mMaxCount = count;
        return this;
    }

    public Mode getMode() {
        return mMode;
    }

    public boolean isNeedCamera() {
        // In this stub the camera is on only for a nonzero resource id; in Boxing, needCamera sets
        // a separate flag, so needCamera(0) still turns the camera on.
        return mCameraRes != 0;
    }

    public int getCameraRes() {
        return mCameraRes;
    }

    public BoxingCropOption getCropOption() {
        return mCropOption;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMode.ordinal());
        dest.writeInt(mCameraRes);
        dest.writeParcelable(mCropOption, flags);
        dest.writeInt(mMaxCount);
    }

    public static final Creator<BoxingConfig> CREATOR = new Creator<BoxingConfig>() {
        @Override
        public BoxingConfig createFromParcel(Parcel in) {
            BoxingConfig config = new BoxingConfig(Mode.values()[in.readInt()]);
            config.mCameraRes = in.readInt();
            config.mCropOption = in.readParcelable(BoxingCropOption.class.getClassLoader());
            config.mMaxCount = in.readInt();
            return config;
        }

        @Override
        public BoxingConfig[] newArray(int size) {
            return new BoxingConfig[size];
        }
    };

    public enum Mode {
        SINGLE_IMG, MULTI_IMG, VIDEO
    }
}
