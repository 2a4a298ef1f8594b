/*
 * Stand-in for Boxing (not served): one album (media store bucket); a null bucket id is all images.
 */
package com.bilibili.boxing.model.entity;

public class AlbumEntity {
    public String mBucketId;
    public String mBucketName;
    public boolean mIsSelected;
    public int mCount;

    public AlbumEntity(String bucketId, String bucketName) {
        mBucketId = bucketId;
        mBucketName = bucketName;
    }
}
