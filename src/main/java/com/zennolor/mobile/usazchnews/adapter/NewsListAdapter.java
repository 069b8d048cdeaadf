/*
 * Binds News items to a list, choosing a row layout per item type and filling in the title, source
 * label, release time and images for each row. The base adapter calls convert for each row it
 * binds, and convert switches on the holder's type to fill the matching layout. Video rows also
 * get a player. Its poster clicks and playback events are passed on as row positions to the
 * item-click listener and to two optional listeners set through the setters. Because holders are
 * recycled, each branch resets visibility or clears images so nothing from a previous item stays
 * on screen.
 */
package com.zennolor.mobile.usazchnews.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.zennolor.mobile.lvriqw.holder.NBViewHolder;
import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.listener.VideoInitListener;
import com.zennolor.mobile.usazchnews.listener.VideoStartListener;
import com.zennolor.mobile.usazchnews.model.News;

import java.util.List;

import spa.lyh.cn.ft_videoplayer.SpaPlayer;
import spa.lyh.cn.ft_videoplayer.listener.FirstPlayListener;
import spa.lyh.cn.ft_videoplayer.listener.VideoStatusListener;
import spa.lyh.cn.lib_image.app.ImageLoadUtil;
import spa.lyh.cn.lib_utils.TimeUtils;
import spa.lyh.cn.lib_utils.view.TopCropImageView;

public class NewsListAdapter extends BaseMultiItemQuickAdapter<News, NBViewHolder> implements LoadMoreModule {
    /**
     * Used for every image load and Glide clear in convert.
     */
    private Context context;
    /**
     * Given the row position of a video item when its player fires the first-play callback. It is
     * null until setFirstPlayListener is called, and while null the callback is skipped.
     */
    private VideoInitListener initListener;
    /**
     * Given the row position of a video item when its player enters the preparing state. It is
     * null until setVideoStartListener is called.
     */
    private VideoStartListener startListener;

    /**
     * Each type code maps to one layout. TEXT and URL share the text-only layout, and ATLASLEFT and
     * ATLASRIGHT share the one-big-two-small layout. A News whose type has no entry here is not
     * given a layout by this class.
     */
    public NewsListAdapter(Context context, List<News> data) {
        // The list is handed to the base adapter as the row data. This class keeps no reference of
        // its own.
        super(data);
        this.context = context;
        addItemType(News.AD, R.layout.item_rc_news_0);
        addItemType(News.TEXT, R.layout.item_rc_news_1);
        addItemType(News.URL, R.layout.item_rc_news_1);
        addItemType(News.SMALLIMG, R.layout.item_rc_news_2);
        addItemType(News.ATLASLEFT, R.layout.item_rc_news_3);
        addItemType(News.ATLASRIGHT, R.layout.item_rc_news_4);
        addItemType(News.BIGIMG, R.layout.item_rc_news_5);
        addItemType(News.VIDEO, R.layout.item_rc_news_6);
        addItemType(News.EMPTY, R.layout.error_empty);
    }


    @Override
    protected void convert(NBViewHolder holder, News data) {

        // The holder's type is the key registered with addItemType, so each case fills only the
        // views of its own layout.
        switch (holder.getItemType()) {
            case News.AD:
                // ad item
                ImageView bigImage = holder.getView(R.id.img_big);
                // The big image is shown and loaded only when the ad type is the string "2", and
                // it is hidden for any other type. getAdInfo() and its type must be non-null here,
                // since equals is called on the type.
                if (data.getAdInfo().getType().equals("2")) {
                    bigImage.setVisibility(View.VISIBLE);
                    ImageLoadUtil.displayImage(context, data.getAdInfo().getImg(), bigImage);
                } else {
                    bigImage.setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_new_title, data.getAdInfo().getTitle());
                break;
            case News.ATLASLEFT:
            case News.ATLASRIGHT:
                // one big and two small images
                TopCropImageView img_big = holder.getView(R.id.img_big);
                TopCropImageView img_small1 = holder.getView(R.id.img_small1);
                TopCropImageView img_small2 = holder.getView(R.id.img_small2);
                // All three images are loaded only when there are at least three URLs. With fewer,
                // none are loaded and the views are cleared of any image from their previous item.
                if (data.getContentListImg() != null && data.getContentListImg().size() > 2) {
                    ImageLoadUtil.displayImage(context, data.getContentListImg().get(0), img_big);
                    ImageLoadUtil.displayImage(context, data.getContentListImg().get(1), img_small1);
                    ImageLoadUtil.displayImage(context, data.getContentListImg().get(2), img_small2);
                } else {
                    Glide.with(context).clear(img_big);
                    Glide.with(context).clear(img_small1);
                    Glide.with(context).clear(img_small2);
                }
                holder.setText(R.id.tv_new_title, data.getContentTitle());
                TextView textView_type = holder.getView(R.id.tv_news_type);

                // An empty or null source hides the label. The non-empty branch sets VISIBLE again
                // because a recycled holder may have hidden it for an earlier item.
                if (TextUtils.isEmpty(data.getContentSource())) {
                    textView_type.setVisibility(View.GONE);
                } else {
                    textView_type.setVisibility(View.VISIBLE);
                    textView_type.setText(data.getContentSource());
                }
                // The release time is passed to TimeUtils.getShowTime, and its result is shown as
                // returned.
                holder.setText(R.id.tv_news_time, TimeUtils.getShowTime(data.getContentReleaseTime()));
                break;
            case News.TEXT:
            case News.URL:
                // text only
                holder.setText(R.id.tv_new_title, data.getContentTitle());
                TextView textView_typeText = holder.getView(R.id.tv_news_type);
                if (TextUtils.isEmpty(data.getContentSource())) {
                    textView_typeText.setVisibility(View.GONE);
                } else {
                    textView_typeText.setVisibility(View.VISIBLE);
                    textView_typeText.setText(data.getContentSource());
                }
                holder.setText(R.id.tv_news_time, TimeUtils.getShowTime(data.getContentReleaseTime()));
                break;
            case News.SMALLIMG:
                // Small-image rows use only the first URL in the image list.
                TopCropImageView imageView = holder.getView(R.id.iv_news_ico);
                // With no image URL the icon is cleared of a recycled item's picture.
                if (data.getContentListImg() != null && data.getContentListImg().size() > 0) {

                    ImageLoadUtil.displayImage(context, data.getContentListImg().get(0), imageView);
                } else {
                    Glide.with(context).clear(imageView);
                }
                holder.setText(R.id.tv_new_title, data.getContentTitle());
                TextView textView_type1 = holder.getView(R.id.tv_news_type);
                if (TextUtils.isEmpty(data.getContentSource())) {
                    textView_type1.setVisibility(View.GONE);
                } else {
                    textView_type1.setVisibility(View.VISIBLE);
                    textView_type1.setText(data.getContentSource());
                }
                holder.setText(R.id.tv_news_time, TimeUtils.getShowTime(data.getContentReleaseTime()));

                break;
            case News.BIGIMG:
                // This follows the same rule as the small-image row: the first URL goes to the big
                // image, and a null or empty list clears it.
                TopCropImageView img_big1 = holder.getView(R.id.img_big);
                if (data.getContentListImg() != null && data.getContentListImg().size() > 0) {
                    ImageLoadUtil.displayImage(context, data.getContentListImg().get(0), img_big1);
                } else {
                    Glide.with(context).clear(img_big1);
                }
                holder.setText(R.id.tv_new_title, data.getContentTitle());
                TextView textView_type2 = holder.getView(R.id.tv_news_type);
                if (TextUtils.isEmpty(data.getContentSource())) {
                    textView_type2.setVisibility(View.GONE);
                } else {
                    textView_type2.setVisibility(View.VISIBLE);
                    textView_type2.setText(data.getContentSource());
                }
                holder.setText(R.id.tv_news_time, TimeUtils.getShowTime(data.getContentReleaseTime()));
                break;
            case News.VIDEO:
                // video item
                String url = data.getMediaUrl();
                SpaPlayer spaPlayer = holder.getView(R.id.spaplayer);
                // setUp runs only when the player has no data source yet or its source does not
                // contain this item's URL. Rebinding a holder to the same video therefore skips a
                // second setUp.
                if (spaPlayer.jzDataSource == null) {
                    spaPlayer.setUp(url, "");
                } else if (!spaPlayer.jzDataSource.containsTheUrl(url)) {
                    spaPlayer.setUp(url, "");
                }
                // The poster view shows the first image URL, or is cleared when there is none.
                if (data.getContentListImg() != null && data.getContentListImg().size() > 0) {
                    ImageLoadUtil.displayImage(context, data.getContentListImg().get(0), spaPlayer.posterImageView);
                } else {
                    Glide.with(context).clear(spaPlayer.posterImageView);
                }
                holder.setText(R.id.tv_new_title, data.getContentTitle());
                TextView textView_type3 = holder.getView(R.id.tv_news_type);
                if (TextUtils.isEmpty(data.getContentSource())) {
                    textView_type3.setVisibility(View.GONE);
                } else {
                    textView_type3.setVisibility(View.VISIBLE);
                    textView_type3.setText(data.getContentSource());
                }
                holder.setText(R.id.tv_news_time, TimeUtils.getShowTime(data.getContentReleaseTime()));
                // The listeners below are set again on every bind, replacing those left by the
                // holder's previous item. Each one reads holder.getItemPosition() when it fires,
                // not when it is bound, so it reports the row's position at that moment.
                spaPlayer.posterImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A poster click goes to the adapter's item-click listener, if one is set,
                        // with the row position. When getHeaderLayoutCount() is above zero the
                        // position is lowered by one. For example, with a header present, a row at
                        // holder position 4 is reported as 4 - 1 = 3.
                        if (getOnItemClickListener() != null) {
                            if (getHeaderLayoutCount() > 0) {
                                getOnItemClickListener().onItemClick(NewsListAdapter.this, v, holder.getItemPosition() - 1);
                            } else {
                                getOnItemClickListener().onItemClick(NewsListAdapter.this, v, holder.getItemPosition());
                            }
                        }
                    }
                });
                spaPlayer.setFirstPlayListener(new FirstPlayListener() {
                    @Override
                    public void init() {
                        // This uses the same header adjustment as the poster click and passes the
                        // position to initListener when the player's first-play callback fires.
                        if (initListener != null) {
                            if (getHeaderLayoutCount() > 0) {
                                initListener.init(holder.getItemPosition() - 1);
                            } else {
                                initListener.init(holder.getItemPosition());
                            }
                        }
                    }
                });
                spaPlayer.setOnStatusListener(new VideoStatusListener() {
                    @Override
                    public void onStatePreparing() {
                        // Only the preparing state is forwarded, to startListener, with the same
                        // header adjustment. The other states below are ignored.
                        if (startListener != null) {
                            if (getHeaderLayoutCount() > 0) {
                                startListener.onStart(holder.getItemPosition() - 1);
                            } else {
                                startListener.onStart(holder.getItemPosition());
                            }
                        }
                    }

                    @Override
                    public void onStatePlaying() {
                    }

                    @Override
                    public void onStatePause() {
                    }

                    @Override
                    public void onStateNormal() {
                    }

                    @Override
                    public void onStateError() {
                    }

                    @Override
                    public void onComplete() {
                    }

                });

                break;

            // Types without a case here, such as EMPTY, have nothing bound.
            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops first-play callbacks from being forwarded.
     */
    public void setFirstPlayListener(VideoInitListener initListener) {
        this.initListener = initListener;
    }

    /**
     * Replaces any earlier listener. Passing null stops preparing-state callbacks from being
     * forwarded.
     */
    public void setVideoStartListener(VideoStartListener startListener) {
        this.startListener = startListener;
    }
}
