/*
 * Describes one feed item. Through the adapter library's MultiItemEntity contract, a list adapter
 * can render it with a layout chosen by type. getItemType returns contentTypeId unchanged, so the
 * content type and the view type are the same number, and the int constants below name the values
 * the code expects. A News can also carry a nested list of News, an ad payload, share data and a
 * MyStringBuilder of styled text. Being Serializable, the whole object, nested list included, is
 * written field by field.
 */
package com.zennolor.mobile.usazchnews.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class News implements Serializable, MultiItemEntity {
    /***普通文本新闻*/
    public static final int TEXT = 1100;
    /**
     * 小图片新闻
     */
    public static final int SMALLIMG = 1101;

    /**
     * 大图片新闻
     */
    public static final int BIGIMG = 1200;

    /**
     * 图集左新闻
     */
    public static final int ATLASLEFT = 1103;

    /**
     * 图集右新闻
     */
    public static final int ATLASRIGHT = 3;

    /**
     * url链接
     */
    public static final int URL = 1104;

    /**
     * 视频
     */
    public static final int VIDEO = 1300;

    /**
     * 广告
     */
    public static final int AD = 2100;

    /**
     * 图片广告
     */
    public static final int AD_PIC = 2101;


    /**
     * google广告
     */
    public static final int AD_GOOGLE = 9999;

    /***用户自己发的带有图片列表的布局*/
    public static final int USER_IMGS = 7;
    /***用户自己发的无图片的布局*/
    public static final int USER_TEXT = 8;
    /***用户自己发的大图列表的布局*/
    public static final int USER_BIGIMG = 9;
    /***用户自己发的视频列表的布局*/
    public static final int USER_VIDEO = 10;
    /***视频频道列表的布局*/
    public static final int VIDEO_LIST = 12;

    /**
     * 状态页面
     */
    public static final int EMPTY = 100;


    /**
     * adInfo and share are set only through setters and stay null until then; when non-null, Java
     * serialization needs their classes to be Serializable too.
     */
    private AdInfo adInfo;

    private MyStringBuilder builder;

    //赞的数量
    private int agrees;

    /**
     * 评论数量
     */
    private int comments;

    /**
     * 作者
     */
    private String contentAuthor;

    /**
     * contentId is a long defaulting to 0, so an item built without it reports id 0.
     */
    private long contentId;

    /**
     * With contentTypeId never set this returns 0, which matches none of the constants above.
     */
    @Override
    public int getItemType() {

        return contentTypeId;
    }


    //图片的集合
    private List<String> contentListImg;

    //内容的发布时间
    private long contentReleaseTime;

    //内容来源
    private String contentSource;

    private String contentStaticPage;

    //内容的标题
    private String contentTitle;

    //内容的类型，同时作为列表条目类型
    private int contentTypeId;

    private int duration;

    /**
     * is_agree, is_attention and is_collect are ints defaulting to 0; this class only stores and
     * returns them.
     */
    private int is_agree;

    private int is_attention;

    private int is_collect;

    //新闻的list列表
    private List<News> list;

    private String mediaUrl;

    private String modified;

    private int pv;

    private int sourceid;

    private String source_img;


    //分享的内容
    private ShareBean share;


    public AdInfo getAdInfo() {
        return adInfo;
    }

    public int getAgrees() {
        return agrees;
    }

    public MyStringBuilder getBuilder() {
        return builder;
    }

    public int getComments() {
        return comments;
    }

    public String getContentAuthor() {
        return contentAuthor;
    }

    public long getContentId() {
        return contentId;
    }

    public List<String> getContentListImg() {
        return contentListImg;
    }

    public long getContentReleaseTime() {
        return contentReleaseTime;
    }

    public String getContentSource() {
        return contentSource;
    }

    public String getContentStaticPage() {
        return contentStaticPage;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public int getContentTypeId() {
        return contentTypeId;
    }

    public int getDuration() {
        return duration;
    }

    public int getIs_agree() {
        return is_agree;
    }

    public int getIs_attention() {
        return is_attention;
    }

    public int getIs_collect() {
        return is_collect;
    }


    /**
     * Returns the stored list itself, whose News may hold their own lists; serializing a News
     * walks this whole tree.
     */
    public List<News> getList() {
        return list;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getModified() {
        return modified;
    }

    public int getPv() {
        return pv;
    }

    public ShareBean getShare() {
        return share;
    }

    public String getSource_img() {
        return source_img;
    }

    public int getSourceid() {
        return sourceid;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setAgrees(int agrees) {
        this.agrees = agrees;
    }

    public void setBuilder(MyStringBuilder builder) {
        this.builder = builder;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setContentAuthor(String contentAuthor) {
        this.contentAuthor = contentAuthor;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public void setContentListImg(List<String> contentListImg) {
        this.contentListImg = contentListImg;
    }

    public void setContentReleaseTime(long contentReleaseTime) {
        this.contentReleaseTime = contentReleaseTime;
    }

    public void setContentSource(String contentSource) {
        this.contentSource = contentSource;
    }

    public void setContentStaticPage(String contentStaticPage) {
        this.contentStaticPage = contentStaticPage;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    /**
     * Changing this also changes getItemType, e.g. setting 1300 makes the item report the VIDEO
     * type.
     */
    public void setContentTypeId(int contentTypeId) {
        this.contentTypeId = contentTypeId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIs_agree(int is_agree) {
        this.is_agree = is_agree;
    }

    public void setIs_attention(int is_attention) {
        this.is_attention = is_attention;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }


    public void setList(List<News> list) {
        this.list = list;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }


    public void setShare(ShareBean share) {
        this.share = share;
    }

    public void setSource_img(String source_img) {
        this.source_img = source_img;
    }

    public void setSourceid(int sourceid) {
        this.sourceid = sourceid;
    }
}
