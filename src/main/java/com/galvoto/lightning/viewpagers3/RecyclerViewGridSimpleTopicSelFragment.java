/*
 * Lists the recommended posts for one keyword in a one-column RecyclerView and adds further pages
 * when the user stops scrolling at the last item. Paging stays off until refresh delivers a first
 * page of at least 10 posts. After that, the offset sent with each request is the current list
 * size, and a reply is kept only if that size has not changed. Adapter taps trigger server calls
 * for delete, report, like, unlike and translate, and a reply changes the list only when its code
 * is 0. When the view becomes visible again, onStart picks up edits made elsewhere through state
 * held on MyApp.instant.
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

public class RecyclerViewGridSimpleTopicSelFragment extends BaseFragment {

    /**
     * The list given to DynamicAdapter; each change to it is followed by notifyDataSetChanged.
     */
    private List<MessageInfoBean> list = new ArrayList<>();
    /**
     * The last page received; each successful page replaces it.
     */
    private List<MessageInfoBean> selectedMoreList = new ArrayList<>();
    private DynamicAdapter recyclerAdapter;
    private RecyclerView mlv_topic;
    private View view;
    private int curIndex;
    /**
     * Not assigned anywhere in this class, so it stays 0 and any vertical scroll passes the
     * threshold test.
     */
    private int mScrollThreshold;
    private String TAG = "RecyclerViewGridSimpleTopicSelFragment";
    private String value;
    /**
     * Defaults to false, so scrolling to the end requests nothing until refresh receives 10 or
     * more posts.
     */
    public boolean more;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root attributes of the layout are not applied against
        // the container.
        view = inflater.inflate(R.layout.fragment_topic, null);
        Log.i(TAG, "RecyclerViewGridSimpleCitySelFragment: ");
        // A missing arguments bundle makes getArguments return null, and this line throws.
        value = getArguments().getString("keyword");
        // Builds the RecyclerView and adapter before onStart can run, since onStart calls
        // recyclerAdapter.
        initRecyclerView(view);
        return view;
    }

    @Override
    public View getScrollableView() {
        return mlv_topic;
    }

    @Override
    public void pullToRefresh() {

    }

    @Override
    public void refreshComplete() {

    }

    @Override
    public void onStart() {
        super.onStart();
      // Because of the else-if, a pending deletion is applied first and the refresh code waits for
      // the next onStart.
      if (MyApp.instant.getDelIndex()!=-1){//是否在详情页中删除了该条心情 -1:否 其他：是
          list.remove(MyApp.instant.getDelIndex());
          MyApp.instant.setDelIndex(-1);
          recyclerAdapter.notifyDataSetChanged();
      }else if (MyApp.instant.getRefreshCode()==10){
          int index = MyApp.getDetailRefreshBeanInstant().getRefreshIndex();
          // Only indexes below list.size() are updated; the code is cleared either way, so an
          // out-of-range update is dropped.
          if (index < list.size()) {
              list.get(index).setLikeId(MyApp.getDetailRefreshBeanInstant().getPraise());
              list.get(index).setLikeCount(MyApp.getDetailRefreshBeanInstant().getPraiseNumber());
              list.get(index).setReplyCount(MyApp.getDetailRefreshBeanInstant().getCommentNumber());
          }
          MyApp.instant.setRefreshCode(0);
          recyclerAdapter.notifyDataSetChanged();
      }
    }

    public void initRecyclerView(View v) {
        mlv_topic = (RecyclerView) v.findViewById(R.id.mlv_scroll);
        mlv_topic.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mlv_topic.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // Only a LinearLayoutManager, or a subclass of it, enables paging here.
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                        int lastItemPosition = linearManager.findLastVisibleItemPosition();
                        int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                        if (list != null) {
                            // Example: 20 posts with position 19 visible last triggers a load. An
                            // empty list gives -1, which equals NO_POSITION, so it also triggers
                            // once more is true.
                            if ((list.size() - 1) == lastItemPosition) {
                                // The offset is the number of posts loaded, so a failed page is
                                // asked again. With no more pages, reaching the end sends no
                                // request and resets the offset to 0.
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
                boolean toShowToolbarTab = Math.abs(dy) > mScrollThreshold;

                // An upward scroll shows the topic animation and a downward one hides it. The host
                // activity must be a TopicDetailActivity2, or the cast throws.
                if (toShowToolbarTab) {
                    if (dy < 0) {
                        ((TopicDetailActivity2) getActivity()).showTopicAnimation();
                    } else {
                        ((TopicDetailActivity2) getActivity()).hideTopicAnimation();
                    }
                }

            }
        });

        // One column, so the grid behaves as a vertical list.
        ScrollGridLayoutManager recyclerViewGridLayoutManager = new ScrollGridLayoutManager(getActivity(), 1);//列数设置

        mlv_topic.setLayoutManager(recyclerViewGridLayoutManager);

        //实例化适配器
        recyclerAdapter = new DynamicAdapter(getActivity(), list, 10);
        // The adapter is constructed with list and 10 before it is attached to mlv_topic.
        mlv_topic.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnClickDynamicListener(new DynamicAdapter.OnClickDynamicListener() {
            @Override
            public void onClickReportListener(JSONObject object, String reason, final int position, int type) {
                // Type 0 deletes the post; all other types send a feedback report.
                if (type == 0) {
                    // The post is captured before the request so the reply removes that post, not
                    // whatever sits at the position later.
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
                                // Runs only on code 0 and needs the fragment attached for
                                // getActivity and getResources.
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
                        // The reply is cast to LikesResult, and both the like id and the total are
                        // copied onto the tapped post.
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
                        // Unliking sets the like id to 0 locally and takes only the new total from
                        // the reply.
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
                        if (code == 0) {
                            TranslateBean translateBean = (TranslateBean) result.getResult();
                            // A null body means no change and no redraw.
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
     * roffset is final so the callback can compare it with the current list size when the reply
     * arrives.
     */
    private void initRequestDataGet(final int roffset, String content) {
        RetrofitHelper.getInstance().getContentSubjectRecommand(true, roffset, content, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean result, int code, String msg) {
                // A response whose offset no longer matches the loaded count is dropped.
                if (code == 0 && roffset == list.size()){
                    List<MessageInfoBean> resultList = (List<MessageInfoBean>) result.getResult();
                    // A null list ends paging without touching the posts; a short list ends it
                    // after the posts are appended.
                    if (resultList!=null){
                        selectedMoreList = resultList;
                        // Example: 10 loaded and 4 returned gives 14 posts and sets more to false;
                        // exactly 10 returned keeps paging on.
                        if (selectedMoreList.size() < 10) {
                            more = false;
                        }
                        list.addAll(selectedMoreList);
                        recyclerAdapter.notifyDataSetChanged();
                    }else {
                        more=false;
                    }
                }
            }
        });
    }


    /**
     * Resets the offset and replaces the list with the page from the owner; a null selectedList
     * throws at size().
     */
    public void refresh(List<MessageInfoBean> selectedList) {
        curIndex = 0;
        list.clear();
        // At least 10 posts is a full page, so paging is turned on; fewer turns it off.
        if (selectedList.size() >= 10) {
            more = true;
        } else {
            more = false;
        }
        list.addAll(selectedList);
        recyclerAdapter.notifyDataSetChanged();
    }
}
