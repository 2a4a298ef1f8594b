/*
 * Uploads local files to Alibaba OSS, naming each object by its content MD5, and offers both
 * blocking and RxJava forms. Callers must call init on the singleton first, which sets the client,
 * the default bucket and the debug flag. Every upload path ends in syncUpload, which builds the
 * object key, performs the PUT and remembers the result per absolute path in a concurrent map.
 * asyncUpload runs that work on the IO scheduler and delivers on the main thread. The batch
 * methods zip the per-file observables into one array, or into a list of object keys, in input
 * order.
 */
package com.welraria.suembroidery.manager.oss;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.welraria.suembroidery.utils.FileUtils;
import com.dyhdyh.subscriber.rxjava2.RxJava2Observable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OSSManager {
    /**
     * Upload results keyed by absolute file path; entries stay for the life of the singleton, so a
     * cached call returns the first result for that path even if the file's contents have since
     * changed.
     */
    private Map<String,UploadFileResult> mCacheKeys = new ConcurrentHashMap<>();
    private static OSSManager mInstance;
    private OSSManager() {
    }

    public static OSSManager getInstance() {
        // Creation happens under the class lock, so concurrent first calls still end up with a
        // single instance.
        synchronized (OSSManager.class) {
            if (mInstance == null) {
                mInstance = new OSSManager();
            }
        }
        return mInstance;
    }

    private String mEndpoint;
    private String mBucketName;
    private OSSClient mOSSClient;
    private boolean mDebug;

    /**
     * Must run before any upload, since mOSSClient and mBucketName stay null until then; debug
     * also turns on SDK logging and puts the "staging" prefix into object keys.
     */
    public void init(Context context, String endpoint,String bucketName, OSSCredentialProvider credentialProvider,boolean debug) {
        mEndpoint = endpoint;
        mBucketName = bucketName;
        mOSSClient = new OSSClient(context,mEndpoint,credentialProvider);
        mDebug = debug;
        if(mDebug){
            OSSLog.enableLog();
        }
    }

    /********************************** 异步上传（根据路径） ***********************************/
    public Observable<List<String>> asyncBatchUploadByPaths(List<String> paths){
        List<File> files = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                // TextUtils.isEmpty is true for null and "", so such entries are dropped and the
                // returned key list can be shorter than the input.
                if(!TextUtils.isEmpty(path)){
                    files.add(new File(path));
                }
            }
        }
        return asyncBatchUploadByFiles(files);
    }

    /********************************** 异步上传（根据文件） ***********************************/
    public Observable<List<String>> asyncBatchUploadByFiles(List<File> files){
        return asyncBatchUpload(files)
                .map(new Function<UploadFileResult[], List<String>>() {
                    @Override
                    public List<String> apply(UploadFileResult[] uploadFileResults){
                        // Keys come out in the same order as the existing files that were passed
                        // in.
                        List<String> keys = new ArrayList<>();
                        for(UploadFileResult result:uploadFileResults){
                            keys.add(result.getObjectKey());
                        }
                        return keys;
                    }
                });
    }

    /********************************** 批量异步上传 ***********************************/
    public Observable<UploadFileResult[]> asyncBatchUpload(List<File> files){
        List<Observable<UploadFileResult>> list = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                //如果文件存在
                if (file.exists()) {
                    // Uses the default bucket with caching on.
                    list.add(OSSManager.getInstance().asyncUpload(file));
                }
            }
        }
        if (list.isEmpty()) {
            // Zipping an empty list would complete without emitting, so an empty array is emitted
            // instead and subscribers still receive onNext.
            return RxJava2Observable.next(new UploadFileResult[0]);
        }
        // zip emits once every upload has emitted, and each upload subscribes on its own IO
        // worker, so they run concurrently; a single failure errors the whole batch.
        return Observable.zip(list, new Function<Object[], UploadFileResult[]>() {
            @Override
            public UploadFileResult[] apply(Object[] objects) throws Exception {
                UploadFileResult[] results = new UploadFileResult[objects.length];
                for(int i=0;i<objects.length;i++){
                    // Zip hands the values over in the order of list, so the casts keep the upload
                    // order.
                    results[i] = (UploadFileResult) objects[i];
                }
                return results;
            }
        });
    }

    /********************************** 异步上传 ***********************************/
    public Observable<UploadFileResult> asyncUpload(File file){
        return asyncUpload(mBucketName,file,true);
    }

    /********************************** 异步上传 ***********************************/
    public Observable<UploadFileResult> asyncUpload(File file,boolean cache){
        return asyncUpload(mBucketName,file,cache);
    }

    /********************************** 异步上传（可切换Bucket） ***********************************/
    public Observable<UploadFileResult> asyncUpload(String bucketName,final File file,boolean cache){
        return Observable.create((ObservableEmitter<UploadFileResult> e) -> {
                try {
                    e.onNext(syncUpload(bucketName,file,cache));
                } catch (Exception exception) {
                    exception.printStackTrace();
                    e.onError(exception);
                }
                // After onError the emitter ignores this call, so a failed upload ends the stream
                // with the error alone.
                e.onComplete();
            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /********************************** 同步上传 ***********************************/
    public UploadFileResult syncUpload(File file,boolean cache) throws Exception{
        return syncUpload(mBucketName,file,cache);
    }

    /********************************** 同步上传（可切换Bucket） ***********************************/
    public UploadFileResult syncUpload(String bucketName,File file,boolean cache) throws Exception{
        String path = file.getAbsolutePath();
        UploadFileResult result = mCacheKeys.get(path);
        // With cache false the cached entry is ignored, and the upload runs again and overwrites
        // it.
        if(cache && result != null){
            return result;
        }
        try {
            // 构造上传路径
            String extensionName = FileUtils.getExtensionName(file.getName());
            String md5Str = BinaryUtil.calculateMd5Str(path); // md5
            // Files with identical content get the same name; e.g. a "photo.jpg" in debug mode
            // becomes "staging/android/<md5>.jpg", and in release "prod/android/<md5>.jpg".
            String fileName = String.format("%s.%s", md5Str,extensionName);
            String objectName = String.format("%s/android/%s",mDebug ? "staging":"prod",fileName);
            // 创建上传请求
            PutObjectRequest put = new PutObjectRequest(bucketName, objectName, path);
            // Blocks until the SDK finishes the PUT.
            PutObjectResult objectResult = mOSSClient.putObject(put);
            UploadFileResult fileResult = new UploadFileResult(path, md5Str, objectName, objectResult);
            mCacheKeys.put(path,fileResult);
            return fileResult;
        } catch (Exception ex) {
            // Rethrown unchanged; a failed upload leaves the cache untouched.
            throw ex;
        }
    }
}
