package com.zennolor.mobile.usazchnews.model;

import com.zennolor.mobile.usazchnews.base.BaseEntity;

import java.util.List;

/**
 * One page of an article's comments; total counts all of them.
 */
public class CommentList extends BaseEntity {

    private List<Comments> list;

    /**
     * Compare the rows loaded with total to know whether more pages remain. For example, 10 loaded
     * of 23 means more are left.
     */
    private int total;

    public List<Comments> getList() {
        return list;
    }

    public void setList(List<Comments> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
