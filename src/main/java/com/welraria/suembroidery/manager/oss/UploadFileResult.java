package com.welraria.suembroidery.manager.oss;

import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * One uploaded file: its local path, the MD5 of its content, its object key and the upload result.
 */
public class UploadFileResult {
    private final String path;
    private final String md5;
    private final String objectKey;
    private final PutObjectResult result;

    public UploadFileResult(String path, String md5, String objectKey, PutObjectResult result) {
        this.path = path;
        this.md5 = md5;
        this.objectKey = objectKey;
        this.result = result;
    }

    public String getObjectKey() {
        return objectKey;
    }
}
