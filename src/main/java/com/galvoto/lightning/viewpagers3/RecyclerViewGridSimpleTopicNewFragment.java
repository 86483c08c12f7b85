/*
 * Shows the posts for one keyword in a one-column RecyclerView and loads more pages as the user
 * scrolls. The owner supplies the first page through refresh, which turns paging on only for a
 * full page of 10 or more. After that, each idle scroll that shows the last item requests the next
 * page at an offset equal to the number of posts already held. Taps forwarded from DynamicAdapter
 * send delete, report, like, unlike and translate requests, and the list is changed only when the
 * reply has code 0. onStart applies edits made on another screen, using flags held on
 * MyApp.instant.
 */
package com.galvoto.lightning.viewpagers3;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.TopicDetailActivity2;
import com.galvoto.lightning.adapter.DynamicAdapter;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.LikesResult;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.TranslateBean;
import com.galvoto.lightning.view.ScrollGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecyclerViewGridSimpleTopicNewFragment extends BaseFragment {

    /**
     * The list handed to DynamicAdapter; every change to it here is followed by
     * notifyDataSetChanged.
     */
    private List<MessageInfoBean> list = new ArrayList<>();
    /**
     * Holds the most recent page returned by a paging request; it is replaced, not added to, on
     * each success.
     */
    private List<MessageInfoBean> selectedMoreList = new ArrayList<>();
    private DynamicAdapter recyclerAdapter;
    private RecyclerView recyclerView;
    private View view;
    /**
     * Offset for the next page request: list.size() before a request, and 0 after refresh or when
     * no pages remain.
     */
    private int curIndex;
    /**
     * Keyword read from the fragment arguments and sent with every page request.
     */
    private String value;
    private String TAG = "RecyclerViewGridSimpleTopicNewFragment";
    /**
     * Starts true here, and is cleared once a page comes back with fewer than 10 posts.
     */
    public boolean more = true;
    /**
     * Never assigned in this class, so it stays 0 and any nonzero vertical scroll passes the check
     * in onScrolled.
     */
    private int mScrollThreshold;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent means the root layout parameters of the layout are not resolved against
        // the container.
        view = inflater.inflate(R.layout.fragment_topic, null);
        // Needs an arguments bundle; if the fragment was created without one, getArguments returns
        // null and this throws.
        value = getArguments().getString("keyword");
        // Runs before the view is returned, so recyclerAdapter already exists when onStart uses it
        // later in the lifecycle.
        initRecyclerView(view);
        return view;
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * Empty because this fragment has no pull-to-refresh of its own.
     */
    @Override
    public void pullToRefresh() {

    }

    @Override
    public void refreshComplete() {

    }

    @Override
    public void onStart() {
        super.onStart();
        if (MyApp.instant.getDelIndex() != -1) {//是否在详情页中删除了该条心情 -1:否 其他：是
            list.remove(MyApp.instant.getDelIndex());
            // Deletion wins over the refresh code: when both are set, only the removal is applied,
            // and the refresh code stays set for a later onStart.
            MyApp.instant.setDelIndex(-1);
            recyclerAdapter.notifyDataSetChanged();
        } else if (MyApp.instant.getRefreshCode() == 9) {
            int index = MyApp.getDetailRefreshBeanInstant().getRefreshIndex();

            // Only the upper bound is checked: with 5 posts, index 5 is skipped, but the code is
            // still reset and the view is redrawn.
            if (index < list.size()) {
                list.get(index).setLikeId(MyApp.getDetailRefreshBeanInstant().getPraise());
                list.get(index).setLikeCount(MyApp.getDetailRefreshBeanInstant().getPraiseNumber());
                list.get(index).setReplyCount(MyApp.getDetailRefreshBeanInstant().getCommentNumber());
            }
            MyApp.instant.setRefreshCode(0);
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    public void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.mlv_scroll);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // Paging runs only if the installed manager is a LinearLayoutManager or a
                    // subclass of it; otherwise reaching the end does nothing.
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                        int lastItemPosition = linearManager.findLastVisibleItemPosition();
                        int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                        if (list != null) {
                            Log.i(TAG, (list.size() - 1) + "     " + firstItemPosition + "   " + lastItemPosition);
                            // Example: with 10 posts and position 9 visible last, this fires. An
                            // empty list gives -1, which equals NO_POSITION, so an empty list at
                            // rest also fires a request at offset 0 while more is true.
                            if ((list.size() - 1) == lastItemPosition) {
                                Log.i(TAG, "onScrollStateChanged: 更多  " + more);

                                // The offset is the number of posts loaded: after a first refresh
                                // of 10 the request uses 10, and a failed page is asked again. Once
                                // more is false, reaching the end only resets the offset and sends
                                // nothing.
                                if (more) {
                                    curIndex = list.size();
                                    initRequestDataGet(curIndex, value);
                                } else {
                                    curIndex = 0;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Log.i(TAG, "onScrolled: " + dy);

                boolean toShowToolbarTab = Math.abs(dy) > mScrollThreshold;

                // Scrolling up (negative dy) shows the topic animation and scrolling down hides
                // it. The cast needs the fragment to be attached to a TopicDetailActivity2.
                if (toShowToolbarTab) {
                    if (dy < 0) {
                        ((TopicDetailActivity2) getActivity()).showTopicAnimation();
                    } else {
                        ((TopicDetailActivity2) getActivity()).hideTopicAnimation();
                    }
                }

            }
        });

        // A span count of 1 makes the grid lay out as a single vertical list.
        ScrollGridLayoutManager recyclerViewGridLayoutManager = new ScrollGridLayoutManager(getActivity(), 1);//列数设置

        recyclerView.setLayoutManager(recyclerViewGridLayoutManager);

        //实例化适配器
        recyclerAdapter = new DynamicAdapter(getActivity(), list, 9);
        // The adapter is built with list and 9 before it is attached, so the first layout already
        // has data to show.
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnClickDynamicListener(new DynamicAdapter.OnClickDynamicListener() {
            @Override
            public void onClickReportListener(JSONObject object, String reason, final int position, int type) {
                // Type 0 deletes the post on the server; any other type files a report.
                if (type == 0) {
                    // The post object is captured now, not its position, so the removal finds the
                    // right post even if the list shifts before the reply arrives.
                    final MessageInfoBean item = list.get(position);
                    RetrofitHelper.getInstance().getContentDel(true, object, new RetrofitHelper.OnCompletedListener() {
                        @Override
                        public void onComplete(ResultBean result, int code, String msg) {
                            if (code==0){
                                list.remove(item);
                                recyclerAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    RetrofitHelper.getInstance().getFeedbackReport(true, object, new RetrofitHelper.OnCompletedListener() {
                        @Override
                        public void onComplete(ResultBean result, int code, String msg) {
                            if (code==0){
                                // Needs the fragment to still be attached when the reply comes,
                                // because both getActivity and getResources are used.
                                Toast.makeText(getActivity(),getResources().getString(R.string.report_success),Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

            }

            @Override
            public void onClickAddListener(JSONObject object, final int position) {
                RetrofitHelper.getInstance().getLikesAdd(true, object, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int code, String msg) {
                        if (code != 0) {
                            return;
                        }
                        // Unlike deletion, these like callbacks use the position from the time of
                        // the tap.
                        LikesResult likesResult = (LikesResult) result.getResult();
                        list.get(position).setLikeId(likesResult.getLike());
                        list.get(position).setLikeCount(likesResult.getTotal());
                        recyclerAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onClickDeleteListener(JSONObject object, final int position) {
                RetrofitHelper.getInstance().getLikesDel(true, object, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int code, String msg) {
                        if (code != 0) {
                            return;
                        }
                        LikesResult likesResult = (LikesResult) result.getResult();
                        // The like id is reset to 0 locally; only the new total is taken from the
                        // server's LikesResult.
                        list.get(position).setLikeId(0);

                        list.get(position).setLikeCount(likesResult.getTotal());
                        recyclerAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onClickTranslateListener(JSONObject object, final int position) {
                RetrofitHelper.getInstance().getTranslateContent(true, object, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int code, String msg) {
                        if (code==0){
                            TranslateBean translateBean = (TranslateBean) result.getResult();
                            // A null body leaves the post and the view unchanged.
                            if (translateBean.getBody() != null) {
                                list.get(position).setTranslateBody(translateBean.getBody());
                                recyclerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches one page starting at roffset for the keyword; a successful reply is added to the end
     * of list.
     */
    private void initRequestDataGet(int roffset, String content) {
        RetrofitHelper.getInstance().getContentSubject(true, roffset, content, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean result, int code, String msg) {
                // A response whose offset no longer matches the loaded count is dropped.
                if (code==0 && roffset == list.size()){
                    selectedMoreList = (List<MessageInfoBean>) result.getResult();
                    // Example: 10 loaded plus 7 returned gives 17 posts and more becomes false. A
                    // page of exactly 10 keeps more true, so one more request may come back empty.
                    if (selectedMoreList.size() < 10) {
                        more = false;
                    }
                    list.addAll(selectedMoreList);
                    recyclerAdapter.notifyDataSetChanged();
                }
            }
        });

    }


    /**
     * Replaces the whole list with a first page from the owner; selectedList must not be null.
     */
    public void refresh(List<MessageInfoBean> selectedList) {
        curIndex = 0;
        list.clear();
        // 10 is the page size: a full page of 10 keeps paging on, and 9 turns it off.
        if (selectedList.size() >= 10) {
            more = true;
        } else {
            more = false;
        }
        list.addAll(selectedList);
        recyclerAdapter.notifyDataSetChanged();
    }

}
