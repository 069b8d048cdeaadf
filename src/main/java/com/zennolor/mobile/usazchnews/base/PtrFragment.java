/*
 * Gives subclasses a swipe-to-refresh list. onCreateView inflates the subclass layout, finds the
 * list and refresh views, and wires a swipe to getPulldownData. It also auto-refreshes when
 * CanDoAutoRefresh allows. setBaseAdapter hooks the adapter's load-more to getPullupData.
 * Load-more starts disabled and is switched on, per CanDoLoadMore, only after a pull-down result.
 * Subclasses report results through the pullDown and pullUp methods, which must be called only
 * after onCreateView, since handler and swipeFrame are null before it.
 */
package com.zennolor.mobile.usazchnews.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.zennolor.mobile.usazchnews.R;

public abstract class PtrFragment extends BaseFragment {
    /**
     * Inflated from LayoutResId. The layout must contain item_recy and swipe_layout.
     */
    private View ptrView;

    public RecyclerView item_recy;  //子类列表

    private SwipeRefreshLayout swipeFrame;

    /**
     * Null until setBaseAdapter is called. checkLoadMore and the pullUp methods do nothing while
     * it is null.
     */
    private BaseQuickAdapter BQadapter;  //子类适配器

    /**
     * Created in initView on the main looper, so posted runnables touch views on the UI thread
     * even when results arrive from another thread.
     */
    public Handler handler;  //微延迟处理

    /**
     * 设置ptr适配器
     *
     * @param adapter
     */
    public void setBaseAdapter(BaseQuickAdapter adapter) {
        this.BQadapter = adapter;
        this.BQadapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getPullupData();
            }
        });

        // Disabled so a scroll cannot load more before the first pull-down finishes. checkLoadMore
        // decides later.
        this.BQadapter.getLoadMoreModule().setEnableLoadMore(false);
    }

    /**
     * Called after each pull-down result. loadMoreComplete resets the load-more state so the next
     * scroll to the end can load again.
     */
    private void checkLoadMore() {
        if (BQadapter == null) {
            return;
        }
        if (CanDoLoadMore()) {
            BQadapter.getLoadMoreModule().setEnableLoadMore(true);
            BQadapter.getLoadMoreModule().loadMoreComplete();
        } else {
            BQadapter.getLoadMoreModule().setEnableLoadMore(false);
        }
    }

    /****************各种 抽象方法 !!!!!!**********************************************************************/
    public abstract int LayoutResId();   //fragment 框架layout id

    public abstract void getPullupData();   //上拉加载 回调

    public abstract void getPulldownData();  //下拉刷新 回调

    public abstract boolean CanDoRefresh();   //能否触发下拉刷新

    public abstract boolean CanDoLoadMore();   //能否触发上拉加载更多

    public abstract boolean CanDoAutoRefresh();   //是否初始化后自动执行下拉刷新

    /****************各种 抽象方法 !!!!!!**********************************************************************/


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ptrView = inflater.inflate(LayoutResId(), container, false);
        // initView must come first, because loadData uses the views it finds.
        initView();
        loadData();
        return ptrView;
    }

    /**
     * 执行下拉刷新
     */
    public void DoRefresh() {
        // setRefreshing(true) does not fire the refresh listener, so getPulldownData is called
        // directly after the spinner starts, 100 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeFrame.setRefreshing(true);
                getPulldownData();
            }
        }, 100);
    }

    /**
     * 下拉刷新完成
     */
    public void pullDownComplete() {
        // checkLoadMore runs at once, before this posted stop. A call at time t updates load-more
        // at t and stops the spinner at t plus 50 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeFrame.setRefreshing(false);
                pullUpComplete();
            }
        }, 50);
        checkLoadMore();
    }

    /**
     * 下拉刷新失败
     */
    public void pullDownFailure() {
        // Failure is handled the same way as completion, so the spinner stops and load-more is
        // re-evaluated.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeFrame.setRefreshing(false);
                pullUpComplete();
            }
        }, 50);
        checkLoadMore();
    }

    /**
     * 上拉加载完成
     */
    public void pullUpComplete() {
        if (BQadapter != null) {
            BQadapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    /**
     * 上拉加载失败
     */
    public void pullUpFailure() {
        if (BQadapter != null) {
            // Puts the footer into its failed state instead of completing it.
            BQadapter.getLoadMoreModule().loadMoreFail();
        }
    }

    /**
     * 上拉加载没有多余数据
     */
    public void pullUpEnd() {
        if (BQadapter != null) {
            // Marks that no more pages exist, so scrolling stops triggering getPullupData.
            BQadapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    //初始化各种View
    private void initView() {
        item_recy = ptrView.findViewById(R.id.item_recy);
        swipeFrame = ptrView.findViewById(R.id.swipe_layout);

        handler = new Handler(Looper.getMainLooper());
    }


    private void loadData() {
        item_recy.setLayoutManager(new LinearLayoutManager(getActivity()));

        swipeFrame.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright), getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_red_light));
        swipeFrame.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPulldownData();
            }
        });
        // A disabled layout ignores swipes, so getPulldownData then comes only from DoRefresh.
        swipeFrame.setEnabled(CanDoRefresh());

        // DoRefresh does not check CanDoRefresh, so an auto refresh still runs when swiping is
        // disabled.
        if (CanDoAutoRefresh()) {
            DoRefresh();
        }

    }


}
