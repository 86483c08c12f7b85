/*
 * Shows a list of posts (MessageInfoBean) in a one-column RecyclerView, with a placeholder view
 * for an empty list and a button that opens NewDynamicActivity. refresh() replaces the list with a
 * first page. Scrolling to the last item while `more` is true asks getContentMine for the page
 * after curIndex and appends it. Adapter callbacks send delete, like, unlike and translate
 * requests and, on success, patch the shared list in place. onStart applies changes another screen
 * left in MyApp: a pending delete index, or refresh code 5 with new like and reply counts.
 */
package com.galvoto.lightning.viewpagers3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.NewDynamicActivity;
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

public class MyDynamicFragment extends BaseFragment {
    private String TAG = "RecyclerViewGridSimpleCitySelFragment";
    private RecyclerView recyclerView;
    private RelativeLayout rl_nullview;
    private int iv_cityimage_width;
    private View view;
    private DynamicAdapter recyclerAdapter;
    /**
     * Only updated when a page holds ten or more items, so it always points at the last id of the
     * most recent full page.
     */
    private int curIndex;//当前id  上拉加载使用
    /**
     * The same instance is handed to DynamicAdapter, so every change here plus a notify call
     * updates the view; the field must be mutated, never reassigned.
     */
    private List<MessageInfoBean> list = new ArrayList<>();
    private List<MessageInfoBean> dynamicMoreList;
    /**
     * Acts as a load gate: cleared before a next-page request and set again by the response, so
     * only one request runs at a time.
     */
    private boolean more = false;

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

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_common_recycler, null);
        initRecyclerView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //删除刷新
        if (MyApp.instant.getDelIndex() != -1) {
            list.remove(MyApp.instant.getDelIndex());
            MyApp.instant.setDelIndex(-1);
            recyclerAdapter.notifyDataSetChanged();
        } else if (MyApp.instant.getRefreshCode() == 5) {
            int refreshIndex = MyApp.getDetailRefreshBeanInstant().getRefreshIndex();
            // An index outside the list is skipped, but the refresh code is still cleared below,
            // so the update is dropped rather than retried.
            if (refreshIndex < list.size()){
                list.get(refreshIndex).setLikeId(MyApp.getDetailRefreshBeanInstant().getPraise());
                list.get(refreshIndex).setLikeCount(MyApp.getDetailRefreshBeanInstant().getPraiseNumber());
                list.get(refreshIndex).setReplyCount(MyApp.getDetailRefreshBeanInstant().getCommentNumber());
            }
            MyApp.instant.setRefreshCode(0);
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    public void initRecyclerView(View view1) {
        iv_cityimage_width = ((WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth();
        recyclerView = (RecyclerView) view1.findViewById(R.id.v_scroll);
        rl_nullview = (RelativeLayout) view1.findViewById(R.id.rl_nullview);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        TextView tv_info = (TextView) view1.findViewById(R.id.tv_info);
        tv_info.setText(getResources().getString(R.string.fragment_mydynamic_no_post));
        TextView tv_addDynamic = (TextView) view1.findViewById(R.id.tv_addDynamic);
        tv_addDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewDynamicActivity.class);
                intent.putExtra("null", "null");
                startActivity(intent);

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only checks when scrolling stops, not on every scrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && list != null) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // GridLayoutManager extends LinearLayoutManager, so the one-span grid set
                    // below passes this check.
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                        //获取最后一个可见view的位置
                        int lastItemPosition = linearManager.findLastVisibleItemPosition();
                        //获取第一个可见view的位置
                        int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                        Log.i(TAG, list.size() - 1 + "     " + firstItemPosition + "   " + lastItemPosition);
                        // For example, with 10 items and last visible position 9, 10 - 1 == 9 and
                        // the next page is requested. Clearing more first keeps repeated idle
                        // events from sending duplicate requests.
                        if (list.size() - 1 == lastItemPosition && more) {
                            more = false;
                            initRequestData(curIndex);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // A span count of 1 lays items out as a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerAdapter = new DynamicAdapter(getActivity(), list, 5);
        recyclerView.setAdapter(recyclerAdapter);
        //评论点赞接口
        recyclerAdapter.setOnClickDynamicListener(new DynamicAdapter.OnClickDynamicListener() {
            @Override
            public void onClickReportListener(JSONObject jsonObject, String str, final int position, int type) {
                // position is captured when the item is clicked. On code 0 that index is removed,
                // and any other code leaves the list unchanged.
                RetrofitHelper.getInstance().getContentDel(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int code, String resultMsg) {
                        if (code == 0) {
                            list.remove(position);
                            recyclerAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onClickAddListener(JSONObject jsonObject, final int position) {
                RetrofitHelper.getInstance().getLikesAdd(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int code, String resultMsg) {
                        if (code != 0) {
                            return;
                        }
                        // Copies the server's like id and new total onto the item and redraws only
                        // that row.
                        LikesResult result = (LikesResult) resultBean.getResult();
                        list.get(position).setLikeId(result.getLike());
                        list.get(position).setLikeCount(result.getTotal());
                        recyclerAdapter.notifyItemChanged(position);
                    }
                });
            }

            @Override
            public void onClickDeleteListener(JSONObject jsonObject, final int position) {
                RetrofitHelper.getInstance().getLikesDel(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int code, String resultMsg) {
                        if (code != 0) {
                            return;
                        }
                        LikesResult result = (LikesResult) resultBean.getResult();
                        // A like id of 0 marks the item as not liked. The count still comes from
                        // the server's total rather than being decremented locally.
                        list.get(position).setLikeId(0);
                        list.get(position).setLikeCount(result.getTotal());
                        recyclerAdapter.notifyItemChanged(position);
                    }
                });
            }

            @Override
            public void onClickTranslateListener(JSONObject jsonObject, final int position) {
                RetrofitHelper.getInstance().getTranslateContent(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int code, String resultMsg) {
                        if (code == 0) {
                            TranslateBean result = (TranslateBean) resultBean.getResult();
                            // A null body leaves the item and its row untouched.
                            if (result.getBody() != null) {
                                list.get(position).setTranslateBody(result.getBody());
                                recyclerAdapter.notifyItemChanged(position);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Clears and refills the shared list instead of replacing it, so the adapter keeps seeing the
     * same list object.
     */
    public void refresh(List<MessageInfoBean> list1) {
        list.clear();
        list.addAll(list1);
        int size = list1.size();
        if (size > 0) {
            // The empty view is hidden when items arrive and shown for an empty result.
            rl_nullview.setVisibility(View.GONE);
        } else {
            rl_nullview.setVisibility(View.VISIBLE);
        }
        // Ten is treated as a full page. Fewer than ten means the end was reached and no more
        // loads happen. Ten or more sets curIndex to the id of the last item, the cursor for the
        // next request.
        if (size < 10) {
            more = false;
        } else {
            more = true;
            curIndex = list1.get(size - 1).getId();
        }
        recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * The parameter shadows the field, which is why the field is written below through
     * MyDynamicFragment.this.
     */
    private void initRequestData(int curIndex) {
        RetrofitHelper.getInstance().getContentMine(true, curIndex, new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int code, String resultMsg) {
                if (code == 0) {
                    dynamicMoreList = (List<MessageInfoBean>) resultBean.getResult();
                    // An empty page leaves the placeholder visibility as it was. An empty page
                    // also sets more to false below, which stops further loads.
                    if (dynamicMoreList.size() > 0) {
                        rl_nullview.setVisibility(View.GONE);
                    }
                    int size = dynamicMoreList.size();
                    //10 条数据刷新一次
                    if (size < 10) {
                        more = false;
                    } else {
                        more = true;
                        MyDynamicFragment.this.curIndex = dynamicMoreList.get(size - 1).getId();
                    }
                    // Appends after the existing items and redraws the whole list.
                    list.addAll(dynamicMoreList);
                    recyclerAdapter.notifyDataSetChanged();
                } else {
                    // On a failed request more becomes true again, so the next idle stop at the
                    // last item retries with the same curIndex.
                    more = true;
                }
            }
        });
    }


}
