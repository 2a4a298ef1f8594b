package com.welraria.suembroidery.response.model;

import java.util.List;

/**
 * One page of a list; is_last is true on the last page.
 */
public class PagingData<T> {
    private List<T> list;
    private boolean is_last;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public boolean isIs_last() {
        return is_last;
    }
}
