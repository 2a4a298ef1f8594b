/*
 * A process-wide singleton that loads the emoticon list from the emoji/emoji.json asset. From that
 * list it builds a code-to-item map and an alternation regex for the codes. extractEmoticonKey and
 * buildEmoticonSpannable use the map to turn bracketed codes in text into EmojiSpan images. The
 * regex is exposed for length counting. Until loading has completed, the map and regex are null,
 * so lookups find nothing and text is returned without spans.
 */
package com.welraria.suembroidery.widget.view.emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.welraria.suembroidery.observer.SimpleObserver;
import com.welraria.suembroidery.utils.FileUtils;
import com.dyhdyh.manager.assets.AssetFile;
import com.dyhdyh.subscriber.rxjava2.RxJava2Observable;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonManager {

    private static EmoticonManager mInstance;

    private EmoticonManager() {

    }

    /**
     * The lazy creation is guarded by the class lock, so concurrent first calls still produce a
     * single instance.
     */
    public static EmoticonManager getInstance() {
        synchronized (EmoticonManager.class) {
            if (mInstance == null) {
                mInstance = new EmoticonManager();
            }
        }
        return mInstance;
    }

    private EmoticonModel mEmoticonModel;
    private volatile Map<String, EmoticonItem> mEmoticonMap;

    private String mEmoticonRegex;
    /**
     * This is a generic bracket pattern with a lazy quantifier, so "[a][b]" yields two matches,
     * "[a]" and "[b]", rather than one. Matches that are not known codes are filtered out later.
     */
    private final String regex = "\\[(.+?)\\]";

    public void preloadEmoticons(Context context) {
        loadEmoticons(context).subscribe(new SimpleObserver<EmoticonModel>());
    }

    public Observable<EmoticonModel> loadEmoticons(final Context context) {
        // The cached path is used only when all three are set. An emoticon list that yields an
        // empty regex therefore causes the asset to be reparsed on every call.
        if (mEmoticonModel != null && mEmoticonMap != null && !TextUtils.isEmpty(mEmoticonRegex)) {
            return RxJava2Observable.create(new Function<Object, EmoticonModel>() {
                @Override
                public EmoticonModel apply(Object o) throws Exception {
                    return mEmoticonModel;
                }
            });
        } else {
            return RxJava2Observable.create(new Function<Object, EmoticonModel>() {
                @Override
                public EmoticonModel apply(Object o) throws Exception {
                    AssetFile assetFile = new AssetFile("emoji/emoji.json");
                    String emoticonJson = FileUtils.readAssetFile(context.getAssets(), assetFile.getAssetPath());
                    Gson gson = new Gson();
                    mEmoticonModel = gson.fromJson(emoticonJson, EmoticonModel.class);
                    // LinkedHashMap keeps JSON order. For a duplicate key, the later item replaces
                    // the earlier value but keeps the first position.
                    // Filled before it is published, so a reader never sees it part built.
                    Map<String, EmoticonItem> emoticonMap = new LinkedHashMap<>();
                    StringBuffer regexBuffer = new StringBuffer();
                    for (EmoticonItem emoticonItem : mEmoticonModel.getEmoticons()) {
                        emoticonMap.put(emoticonItem.getChs(), emoticonItem);

                        //append regex
                        regexBuffer.append(String.format("\\[%s\\]|", emoticonItem.getChs().replace("[", "").replace("]", "")));
                    }
                    mEmoticonMap = emoticonMap;
                    if (regexBuffer.length() > 0) {
                        // The trailing "|" is removed, so two codes give \[a\]|\[b\]. The deletion
                        // only runs when there is at least one code.
                        mEmoticonRegex = regexBuffer.deleteCharAt(regexBuffer.length() - 1).toString();
                    }
                    return mEmoticonModel;
                }
            });
        }
    }

    /**
     * This returns false for every key until the map has been loaded.
     */
    public boolean isContains(String key) {
        if (mEmoticonMap != null && mEmoticonMap.containsKey(key)) {
            return true;
        }
        return false;
    }

    public EmoticonItem getEmoticonItem(String key) {
        if (mEmoticonMap != null) {
            return mEmoticonMap.get(key);
        }
        return null;
    }

    /**
     * Each bracketed token is checked against the map, and only known codes are returned with
     * their offsets. For example, "hi[smile]" gives start 2 and end 9 when [smile] is known.
     */
    public List<EmoticonExtractInfo> extractEmoticonKey(String text) {
        List<EmoticonExtractInfo> infoList = new ArrayList<>();

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String key = matcher.group();
            if (isContains(key)) {
                EmoticonExtractInfo info = new EmoticonExtractInfo();
                info.setItem(getEmoticonItem(key));
                info.setStart(matcher.start());
                info.setEnd(matcher.end());
                infoList.add(info);
            }
        }

        return infoList;
    }

    /**
     * Spans are added only when at least one known code is found. If anything throws, any partly
     * built spans are discarded and the original text is returned.
     */
    public CharSequence buildEmoticonSpannable(Context context, CharSequence text) {
        try {
            List<EmoticonExtractInfo> infoList = extractEmoticonKey(text.toString());
            if (!infoList.isEmpty()) {
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                for (EmoticonExtractInfo info : infoList) {
                    AssetFile assetFile = new AssetFile("emoji", info.getItem().getPng());
                    builder.setSpan(new EmojiSpan(context.getResources(), FileUtils.assets2Drawable(context, assetFile.getAssetPath())),
                            info.getStart(), info.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return builder;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return text;
    }

    /**
     * This is null until a load has finished and the emoticon list is non-empty.
     */
    public String getEmoticonRegex() {
        return mEmoticonRegex;
    }
}
