/*
 * Page-number pagination built on PagingHelper with the constructor arguments 1 and 20, turned
 * into page and per_page request parameters.
 */
package com.welraria.suembroidery.helper.paging;

import com.dyhdyh.helper.recyclerview.paging.PagingHelper;

import java.util.HashMap;
import java.util.Map;

public class SimplePagingHelper extends PagingHelper {
    public SimplePagingHelper() {
        super(1, 20);
    }

    /**
     * Both values are read from PagingHelper's current page and page count each time, so the map
     * reflects the page reached so far.
     */
    public Map<String, String> getPagingMap() {
        final Map<String, String> params = new HashMap<>();
        params.put("page", getPage().toString());
        params.put("per_page", getPageCount() + "");
        return params;
    }
}
