/*
 * Generic holder for one page of results: page number, page size, total pages, total records and
 * that page's item list.
 */
package com.talvetor.server.entity;

import java.io.Serializable;
import java.util.List;

public class PageEntity<T> implements Serializable {
    private int pageNo;
    private int pageSize;
    /**
     * The counts are stored as given and never recomputed; with recordCount 45 and pageSize 20,
     * pageCount stays whatever was set, not 3.
     */
    private int pageCount;
    private int recordCount;
    /**
     * Null until setItems runs.
     */
    private List<T> items;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
