/*
 * Answer shape for the paged list calls in RequestCenter (channel news, micro videos, search,
 * related): the items and page number sit in the nested ArticleList, and the banners sit at the
 * top level.
 */
package com.zennolor.mobile.usazchnews.model;

import com.zennolor.mobile.usazchnews.base.BaseEntity;

import java.util.List;

/**
 * One page of a news list, with the channel's banners (sent with the first page only).
 */
public class NewsList extends BaseEntity {

    private ArticleList articleList;

    /**
     * 轮播图
     */
    private List<News> bannerList;

    public ArticleList getArticleList() {
        return articleList;
    }

    public void setArticleList(ArticleList articleList) {
        this.articleList = articleList;
    }

    public List<News> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<News> bannerList) {
        this.bannerList = bannerList;
    }

    /**
     * Callers copy pageNum into their own counter and request pageNum + 1 next, so it has to be
     * the number of the page just returned.
     */
    public static class ArticleList extends BaseEntity {

        private List<News> list;

        /**
         * 当前页码
         */
        private int pageNum;

        public List<News> getList() {
            return list;
        }

        public void setList(List<News> list) {
            this.list = list;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }
}
