/*
 * Shows a list of News items as swipeable banner pages, each with its first list image and its
 * title. BannerAdapter inflates one page per position from the shared bannerList, and a tap on a
 * page calls openNews. openNews picks a detail screen by content type and starts it with the
 * context given to the constructor. The list is kept by reference, not copied, and read again each
 * time the adapter asks for its count.
 */
package com.zennolor.mobile.usazchnews.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.activity.detail.ImgsWebActivity;
import com.zennolor.mobile.usazchnews.activity.detail.NewsWebActivity;
import com.zennolor.mobile.usazchnews.activity.detail.VideoActivity;
import com.zennolor.mobile.usazchnews.model.News;

import java.util.List;

import spa.lyh.cn.ft_webview.webview.WebViewActivity;
import spa.lyh.cn.lib_image.app.ImageLoadUtil;
import spa.lyh.cn.lib_utils.view.TopCropImageView;

/**
 * Banner header of a news list: swipes through the banners' pictures and titles; a tap opens the
 * banner's article by its type, as the list rows do.
 */
public class CarouselView extends FrameLayout {
    private Context context;
    /**
     * Read by BannerAdapter for both the count and each page's News.
     */
    private List<News> bannerList;

    public CarouselView(Context context, List<News> bannerList) {
        super(context);
        this.context = context;
        this.bannerList = bannerList;
        // attachToRoot is true, so view_carousel's views are added under this FrameLayout and
        // vp_banner can be found at once.
        LayoutInflater.from(context).inflate(R.layout.view_carousel, this, true);
        ViewPager vp_banner = findViewById(R.id.vp_banner);
        vp_banner.setAdapter(new BannerAdapter());
    }

    /**
     * The order of the checks sets which screen opens. URL items go to WebViewActivity even when
     * their static page is empty. Any other type with an empty page shows a toast and starts
     * nothing, except VIDEO, which still opens VideoActivity. For example, a TEXT item with an
     * empty page only shows the toast, while a BIGIMG item with a page opens ImgsWebActivity.
     */
    private void openNews(News news) {
        Intent intent;
        if (news.getContentTypeId() == News.URL) {
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", news.getContentStaticPage());
            intent.putExtra("title", news.getContentTitle());
        } else if (TextUtils.isEmpty(news.getContentStaticPage()) && news.getContentTypeId() != News.VIDEO) {
            Toast.makeText(context, "服务器没有生成链接", Toast.LENGTH_SHORT).show();
            return;
        } else if (news.getContentTypeId() == News.BIGIMG) {
            intent = new Intent(context, ImgsWebActivity.class);
            intent.putExtra("news", news);
        } else if (news.getContentTypeId() == News.VIDEO) {
            intent = new Intent(context, VideoActivity.class);
            intent.putExtra("news", news);
        } else {
            intent = new Intent(context, NewsWebActivity.class);
            intent.putExtra("news", news);
        }
        context.startActivity(intent);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return bannerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is the page view itself, returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final News news = bannerList.get(position);
            View page = LayoutInflater.from(context).inflate(R.layout.item_banner, container, false);
            TopCropImageView iv_banner = page.findViewById(R.id.iv_banner);
            TextView tv_banner_title = page.findViewById(R.id.tv_banner_title);
            // Only the first list image is used; with none, the image view keeps whatever its
            // layout shows.
            if (news.getContentListImg() != null && news.getContentListImg().size() > 0) {
                ImageLoadUtil.displayImage(context, news.getContentListImg().get(0), iv_banner);
            }
            tv_banner_title.setText(news.getContentTitle());
            // The listener holds this position's News, so a tap opens that item whichever page is
            // showing.
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNews(news);
                }
            });
            // The page has to be added to the container here; the ViewPager does not add it.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A page dropped by the ViewPager is removed, and it is inflated again if the user
            // comes back to it.
            container.removeView((View) object);
        }
    }
}
