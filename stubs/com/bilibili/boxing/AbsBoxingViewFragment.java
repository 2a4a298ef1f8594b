/*
 * Stand-in for Boxing (not served): the picker fragment. It asks for the storage permission, loads
 * the images of the device's media store page by page and by album, hands a camera capture or a
 * crop over, and reports the picked media to the listener set by Boxing.setupFragment.
 */
package com.bilibili.boxing;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.AlbumEntity;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsBoxingViewFragment extends Fragment {
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    private static final int REQUEST_PERMISSION = 233;
    private static final int REQUEST_CAMERA_CAPTURE = 8086;
    private static final int PAGE_SIZE = 60;

    private Boxing.OnBoxingFinishListener mOnFinishListener;
    private int mCropRequestCode = -1;
    private File mCameraFile;
    private boolean mLoadStarted;
    private int mPage;
    private String mBucketId;
    private int mTotalCount;
    private int mLoadedCount;

    void setOnFinishListener(Boxing.OnBoxingFinishListener listener) {
        mOnFinishListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always starts with an empty selection, whereas Boxing restores the previously selected
        // medias from the saved state or the fragment arguments.
        onCreateWithSelectedMedias(savedInstanceState, new ArrayList<BaseMedia>());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mLoadStarted) {
            mLoadStarted = true;
            if (hasPermissions(STORAGE_PERMISSIONS)) {
                startLoading();
            } else {
                requestPermissions(STORAGE_PERMISSIONS, REQUEST_PERMISSION);
            }
        }
    }

    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION || permissions.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                onRequestPermissionError(permissions, new SecurityException("permission denied: " + permissions[0]));
                return;
            }
        }
        onRequestPermissionSuc(requestCode, permissions, grantResults);
    }

    public abstract void startLoading();

    public abstract void onCreateWithSelectedMedias(Bundle savedInstanceState, List<BaseMedia> selectedMedias);

    public abstract void showMedia(List<BaseMedia> medias, int allCount);

    public abstract void showAlbum(List<AlbumEntity> albums);

    public abstract void onRequestPermissionError(String[] permissions, Exception e);

    public abstract void onRequestPermissionSuc(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onCameraFinish(BaseMedia media);

    public abstract void onCameraError();

    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView()");
        }
        return view;
    }

    public void loadMedias() {
        loadMedias(0, null);
    }

    /**
     * Loads one page of images, newest first; page 0 of a bucket starts that album anew.
     */
    public void loadMedias(int page, String bucketId) {
        mPage = page;
        mBucketId = bucketId;
        if (page == 0) {
            mLoadedCount = 0;
        }
        List<BaseMedia> medias = new ArrayList<>();
        // The query runs on the calling thread and returns only when the page is read, whereas
        // Boxing loads media in the background.
        try (Cursor cursor = queryImages(bucketId)) {
            mTotalCount = cursor == null ? 0 : cursor.getCount();
            if (cursor != null && cursor.moveToPosition(page * PAGE_SIZE)) {
                do {
                    medias.add(new BaseMedia(cursor.getString(0)));
                } while (medias.size() < PAGE_SIZE && cursor.moveToNext());
            }
        }
        mLoadedCount += medias.size();
        showMedia(medias, mTotalCount);
    }

    public void loadAlbum() {
        Map<String, AlbumEntity> albums = new LinkedHashMap<>();
        AlbumEntity all = new AlbumEntity(null, null);
        all.mIsSelected = true;
        albums.put("", all);
        try (Cursor cursor = queryImages(null)) {
            while (cursor != null && cursor.moveToNext()) {
                String bucketId = cursor.getString(1);
                AlbumEntity album = albums.get(bucketId);
                if (album == null) {
                    album = new AlbumEntity(bucketId, cursor.getString(2));
                    albums.put(bucketId, album);
                }
                album.mCount++;
                all.mCount++;
            }
        }
        showAlbum(new ArrayList<>(albums.values()));
    }

    /**
     * Only images are queried, so a video mode lists nothing extra here, unlike Boxing.
     */
    private Cursor queryImages(String bucketId) {
        ContentResolver resolver = getContext().getContentResolver();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        String selection = bucketId == null ? null : MediaStore.Images.Media.BUCKET_ID + "=?";
        String[] args = bucketId == null ? null : new String[]{bucketId};
        return resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, args,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }

    public boolean hasNextPage() {
        return mLoadedCount < mTotalCount;
    }

    public boolean canLoadNextPage() {
        // Loading here finishes before it returns, so no load is ever in progress and being added
        // to an activity is the only check.
        return isAdded();
    }

    public void onLoadNextPage() {
        loadMedias(mPage + 1, mBucketId);
    }

    /**
     * Empty here, so no loaded media is marked as already selected, whereas Boxing marks the
     * entries that match the selected list.
     */
    public void checkSelectedMedia(List<BaseMedia> allMedias, List<BaseMedia> selectedMedias) {
    }

    public boolean hasCropBehavior() {
        BoxingConfig config = BoxingManager.getInstance().getBoxingConfig();
        return config != null && config.getMode() == BoxingConfig.Mode.SINGLE_IMG && config.getCropOption() != null;
    }

    public void startCrop(BaseMedia media, int requestCode) {
        mCropRequestCode = requestCode;
        BoxingCrop.getInstance().onStartCrop(getContext(), this,
                BoxingManager.getInstance().getBoxingConfig().getCropOption(), media.getPath(), requestCode);
    }

    /**
     * Takes a photo with the camera app into subFolder (the pictures folder when null).
     */
    public void startCamera(Activity activity, Fragment fragment, String subFolder) {
        if (!hasPermissions(CAMERA_PERMISSIONS)) {
            requestPermissions(CAMERA_PERMISSIONS, REQUEST_PERMISSION);
            return;
        }
        File dir = subFolder != null ? new File(subFolder)
                : getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        mCameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".file.provider", mCameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA_CAPTURE) {
            if (resultCode == Activity.RESULT_OK && mCameraFile != null) {
                onCameraFinish(new BaseMedia(mCameraFile.getAbsolutePath()));
            } else {
                onCameraError();
            }
        } else if (requestCode == mCropRequestCode && resultCode == Activity.RESULT_OK) {
            Uri output = BoxingCrop.getInstance().onCropFinish(resultCode, data);
            if (output != null) {
                List<BaseMedia> medias = new ArrayList<>();
                medias.add(new BaseMedia(output.getPath()));
                onFinish(medias);
            }
        }
    }

    public void onFinish(List<BaseMedia> medias) {
        if (mOnFinishListener != null) {
            // The intent passed is empty, whereas Boxing puts the picked media list into it as the
            // result extra.
            mOnFinishListener.onBoxingFinish(new Intent(), medias);
        }
    }
}
