// Stand-in for the ft_newspaper module's e-paper list: the server's issues (title and date); a tap opens the page.
package spa.lyh.cn.ft_newspaper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennolor.mobile.usazchnews.network.RequestCenter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.ft_newspaper.model.Paper;
import spa.lyh.cn.ft_webview.webview.WebViewActivity;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;

public class PaperListFragment extends Fragment {
    private final List<Paper> list = new ArrayList<>();
    private BaseQuickAdapter<Paper, BaseViewHolder> adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new BaseQuickAdapter<Paper, BaseViewHolder>(android.R.layout.simple_list_item_2, list) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, Paper paper) {
                holder.setText(android.R.id.text1, paper.title);
                holder.setText(android.R.id.text2, paper.date);
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> a, @NonNull View view, int position) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", list.get(position).url);
                intent.putExtra("title", list.get(position).title);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RequestCenter.getPaperList(getActivity(), new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object response) {
                JsonFromServer json = (JsonFromServer) response;
                if (json.code == 200) {
                    list.addAll((List<Paper>) json.info);
                    adapter.notifyDataSetChanged();
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), json.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
