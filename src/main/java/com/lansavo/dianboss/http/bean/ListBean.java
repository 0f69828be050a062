package com.lansavo.dianboss.http.bean;

import java.util.List;

/**
 * Paged list envelope; list holds the items of one page.
 */
public class ListBean<T> {

    public List<T> list;

    public List<T> getList() {
        return list;
    }
}
