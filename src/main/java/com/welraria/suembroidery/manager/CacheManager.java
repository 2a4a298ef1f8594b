/*
 * Tracks a set of distinct cache directories and exposes their combined size and their deletion as
 * RxJava Observables. create registers each given directory through addCacheDir, which drops
 * anything that is not a directory and any path already present. Both operations read mCacheDirs
 * when their function runs.
 */
package com.welraria.suembroidery.manager;

import com.welraria.suembroidery.utils.FileUtils;
import com.dyhdyh.subscriber.rxjava2.RxJava2Observable;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CacheManager {
    private List<File> mCacheDirs = new ArrayList<>();

    private CacheManager() {

    }

    public static CacheManager create(File... cacheDirs) {
        final CacheManager cacheManager = new CacheManager();
        for (File cacheDir : cacheDirs) {
            cacheManager.addCacheDir(cacheDir);
        }
        return cacheManager;
    }

    public void addCacheDir(File cacheDir) {
        // Null, plain files and missing paths are ignored. Duplicates are matched by absolute
        // path, so the same directory passed twice is kept once.
        if (cacheDir != null && cacheDir.isDirectory()) {
            for (File file : mCacheDirs) {
                if (file.getAbsolutePath().equals(cacheDir.getAbsolutePath())) {
                    return;
                }
            }
            mCacheDirs.add(cacheDir);
        }
    }

    public Observable<Long> getSize() {
        return RxJava2Observable.create(new Function<Object, Long>() {
            @Override
            public Long apply(Object object) throws Exception {
                // The result is the sum of FileUtils.getFileSize over each directory: 3 MB and 5
                // MB give 8 MB, and an empty list gives 0.
                long size = 0;
                for (File file : mCacheDirs) {
                    size += FileUtils.getFileSize(file);
                }
                return size;
            }
        });
    }

    public Observable<boolean[]> clearAll() {
        return RxJava2Observable.create(new Function<Object, boolean[]>() {
            @Override
            public boolean[] apply(Object object) throws Exception {
                // results[i] holds the deletion outcome for mCacheDirs.get(i), so the indexes
                // follow registration order.
                boolean[] results = new boolean[mCacheDirs.size()];
                for (int i = 0; i < mCacheDirs.size(); i++) {
                    results[i] = FileUtils.deleteFile(mCacheDirs.get(i));
                }
                return results;
            }
        });
    }
}
