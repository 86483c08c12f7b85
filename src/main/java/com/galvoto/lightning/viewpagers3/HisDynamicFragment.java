/*
 * Shows one user's posts in a single-column list and pages more of them in as the user scrolls to
 * the end. A host passes the first page through refresh, which fills selectedList and sets the
 * paging cursor. The scroll listener then calls initRequestData with that cursor and the user id
 * from the fragment arguments, and each further page is appended. The adapter's like, unlike,
 * report and translate callbacks send requests, and on code 0 they patch the matching post in
 * place. onStart copies like and comment counts back from a detail screen when the app-wide
 * refresh code asks for it.
 */
package com.galvoto.lightning.viewpagers3;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.DynamicAdapter;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.LikesResult;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.TranslateBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HisDynamicFragment extends BaseFragment {
    private static final String TAG = "HisDynamicFragment";
    private RecyclerView recyclerView;
    private DynamicAdapter recyclerAdapter;
    private RelativeLayout rl_nullview;
    /**
     * Backing list handed to DynamicAdapter at construction; it is cleared and refilled in place
     * rather than replaced, so the adapter keeps reading the same object.
     */
    private List<MessageInfoBean> selectedList = new ArrayList<>();
    /**
     * True when the last page received held at least 10 posts, so another page may exist; it
     * starts false, so nothing loads on scroll until refresh has seen a full page.
     */
    private boolean more = false;
    /**
     * Paging cursor: the id of the last post received, sent as the index of the next request.
     */
    private int curIndex;
    private List<MessageInfoBean> dynamicMoreList;
    /**
     * Guards against duplicate load-more requests: it is cleared when a request is sent and set
     * back when its reply arrives.
     */
    private boolean isLoading = true;
    private String id;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        view = inflater.inflate(R.layout.fragment_common_recycler, null);
        // User whose further pages are requested; getArguments() must be non-null here.
        id = getArguments().getString("id");
        initRecyclerView(view);
        initGetData();
        return view;
    }

    private void initGetData() {

    }

    /**
     * Replaces the shown posts with a first page; userId is not stored, so later pages still use
     * the id from the arguments.
     */
    public void refresh(String userId, List<MessageInfoBean> dynamicList) {
        selectedList.clear();
        if (dynamicList != null) {
            selectedList.addAll(dynamicList);
            int count = dynamicList.size();
            // This is the only place the empty view is touched: hidden for posts, shown for none.
            if (count > 0) {
                rl_nullview.setVisibility(View.GONE);
            } else {
                rl_nullview.setVisibility(View.VISIBLE);
            }
            // For example, 7 posts ends paging; 10 posts keeps it on, re-arms isLoading, and sets
            // curIndex to the id of the tenth post.
            if (count < 10) {
                more = false;
            } else {
                more = true;
                isLoading = true;
                curIndex = dynamicList.get(count - 1).getId();

            }
            recyclerAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // When a detail screen has left refresh code 6 in the app object, its like id, like count
        // and reply count are copied onto the post at the recorded index; the size check skips an
        // index past the end of the list.
        if (MyApp.instant.getRefreshCode() == 6) {
            int index = MyApp.getDetailRefreshBeanInstant().getRefreshIndex();
            if (index < selectedList.size()) {
                selectedList.get(index).setLikeId(MyApp.getDetailRefreshBeanInstant().getPraise());
                selectedList.get(index).setLikeCount(MyApp.getDetailRefreshBeanInstant().getPraiseNumber());
                selectedList.get(index).setReplyCount(MyApp.getDetailRefreshBeanInstant().getCommentNumber());
            }
            // Resetting the code to 0 makes the copy happen once instead of on every later
            // onStart.
            MyApp.instant.setRefreshCode(0);
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    public void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.v_scroll);
        TextView tv_info = view.findViewById(R.id.tv_info);
        TextView tv_addDynamic = view.findViewById(R.id.tv_addDynamic);
        rl_nullview = view.findViewById(R.id.rl_nullview);
        tv_info.setText(getResources().getString(R.string.activity_no_post));
        tv_addDynamic.setVisibility(View.GONE);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A one-column grid; GridLayoutManager extends LinearLayoutManager, so the instanceof test
        // in the scroll listener below still passes.
        GridLayoutManager recyclerManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(recyclerManager);
        recyclerAdapter = new DynamicAdapter(getActivity(), selectedList, 6);
        recyclerView.setAdapter(recyclerAdapter);
        // Each callback acts only on code 0, then updates the post at the adapter position it was
        // given and redraws just that row.
        recyclerAdapter.setOnClickDynamicListener(new DynamicAdapter.OnClickDynamicListener() {
            @Override
            public void onClickReportListener(JSONObject jsonObject, String type, int position, int who) {
                //举报反馈
                RetrofitHelper.getInstance().getFeedbackReport(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int code, String msg) {
                        if (code == 0) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.report_success), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onClickAddListener(JSONObject jsonObject, int position) {
                //点赞
                RetrofitHelper.getInstance().getLikesAdd(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int code, String msg) {
                        if (code != 0) {
                            return;
                        }
                        // The server's like value and total replace the local ones, so the row
                        // shows the server's figures rather than a local increment.
                        LikesResult result = (LikesResult) resultBean.getResult();
                        selectedList.get(position).setLikeId(result.getLike());
                        selectedList.get(position).setLikeCount(result.getTotal());
                        recyclerAdapter.notifyItemChanged(position);
                    }
                });
            }

            @Override
            public void onClickDeleteListener(JSONObject jsonObject, int position) {
                //删除点赞
                RetrofitHelper.getInstance().getLikesDel(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int code, String msg) {
                        if (code != 0) {
                            return;
                        }
                        LikesResult result = (LikesResult) resultBean.getResult();
                        // Unlike sets the like id to 0 and takes the server's new total.
                        selectedList.get(position).setLikeId(0);
                        selectedList.get(position).setLikeCount(result.getTotal());
                        recyclerAdapter.notifyItemChanged(position);
                    }
                });
            }

            @Override
            public void onClickTranslateListener(JSONObject jsonObject, int position) {
                //语言翻译
                RetrofitHelper.getInstance().getTranslateContent(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int code, String msg) {
                        if (code == 0) {
                            TranslateBean bean = (TranslateBean) resultBean.getResult();
                            // A null translated body leaves the post unchanged.
                            if (bean.getBody() != null) {
                                selectedList.get(position).setTranslateBody(bean.getBody());
                                recyclerAdapter.notifyItemChanged(position);
                            }
                        }
                    }
                });
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //newState==0一次滑动事件结束
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if (manager instanceof LinearLayoutManager) {
                        int lastVisibleItem = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                        // Fires only when the final post is on screen, for example position 9 with
                        // 10 posts, and only while more and isLoading are both true.
                        if (null != selectedList && selectedList.size() - 1 == lastVisibleItem && more && isLoading) {
                            initRequestData(curIndex, id);
                            // Cleared right after sending, so further idle events at the list end
                            // send no second request before the reply arrives.
                            isLoading = false;
                        }
                    }
                }
            }
        });
    }

    private void initRequestData(int index, String userId) {
        RetrofitHelper.getInstance().getContentMineId(true, index, userId, new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int code, String msg) {
                // Re-armed after every reply, so the next page can be requested again.
                isLoading = true;
                if (code == 0) {
                    // A page of 10 or more moves the cursor to its last id, and a shorter one
                    // stops paging; either way the page is appended after the posts already shown.
                    dynamicMoreList = (List<MessageInfoBean>) resultBean.getResult();
                    int count = dynamicMoreList.size();
                    if (count < 10) {
                        more = false;
                    } else {
                        more = true;
                        curIndex = dynamicMoreList.get(count - 1).getId();
                    }
                    selectedList.addAll(dynamicMoreList);
                    recyclerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void pullToRefresh() {

    }

    @Override
    public void refreshComplete() {

    }
}
