/*
 * Pairs one top-level Comment with a list of secondary Comment objects.
 */
package com.zennolor.mobile.usazchnews.model;

import com.zennolor.mobile.usazchnews.base.BaseEntity;

import java.util.List;

/**
 * 评论类
 */


public class Comments extends BaseEntity {

    /**
     * 一级评论
     */
    private Comment parentBean;
    /**
     * 次级评论
     */
    private List<Comment> secoundBeans;

    public Comment getParentBean() {
        return parentBean;
    }

    public void setParentBean(Comment parentBean) {
        this.parentBean = parentBean;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object; it is null
     * until setSecoundBeans runs.
     */
    public List<Comment> getSecoundBeans() {
        return secoundBeans;
    }

    public void setSecoundBeans(List<Comment> secoundBeans) {
        this.secoundBeans = secoundBeans;
    }

    @Override
    public String toString() {
        return "Comments{" +
                "parentBean=" + parentBean +
                ", secoundBeans=" + secoundBeans +
                '}';
    }
}
