/*
 * One serializable page of articles, with its page number, page size and page count.
 */
package com.talvetor.server.entity;

import java.io.Serializable;
import java.util.List;

public class AdviceListEntity implements Serializable {
    public int pageNo;
    public int pageSize;
    public int pageCount;
    public List<AdviceEntity> articles;
}
