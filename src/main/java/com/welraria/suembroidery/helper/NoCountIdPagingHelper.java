/*
 * Reuses IdPagingHelper's id tracking but builds request parameters holding just the "after" key.
 */
package com.welraria.suembroidery.helper;

import com.welraria.suembroidery.helper.paging.IdPagingHelper;

import java.util.HashMap;
import java.util.Map;

public class NoCountIdPagingHelper extends IdPagingHelper {
    public NoCountIdPagingHelper(GetIdCallback getIdCallback) {
        super(getIdCallback);
    }

    /**
     * 只传 after 参数的分页方式
     */
    @Override
    public Map<String, String> getPagingMap() {
        Map<String, String> params = new HashMap<>();
        // The value is getPage() turned into a string, replacing whatever map the parent would
        // build.
        params.put("after", String.valueOf(getPage()));
        return params;
    }
}
