/*
 * Lists selected posts for the bundled cityCode in a one-column RecyclerView whose DynamicAdapter
 * reads this fragment's list. refresh installs the first page and decides whether more pages
 * exist. Once scrolling stops on the last item while more is true, initRequestDataGet requests the
 * next page from getContentCityPartner, starting at the current item count, and appends it.
 * DynamicAdapter callbacks send delete, report, like, unlike and translate calls through
 * RetrofitHelper and update the item only on state 0. onStart takes pending changes from MyApp: a
 * removal index, or detail counts when the refresh code is 8.
 */
package com.galvoto.lightning.viewpagers3;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class RecyclerViewGridSimpleCitySelFragment extends BaseFragment {

    /**
     * Items the adapter displays; every change here ends with notifyDataSetChanged.
     */
    private List<MessageInfoBean> list = new ArrayList<MessageInfoBean>();
    private RecyclerView recyclerView;
    private String TAG = "RecyclerViewGridSimpleCitySelFragment";
    private DynamicAdapter recyclerAdapter;
    private View view;
    /**
     * Passed as the recommend argument of each page request from this fragment.
     */
    private final int SELECTED = 1;
    /**
     * False until refresh receives at least 10 items; any later page shorter than 10 resets it.
     */
    boolean more = false;//是否有更多数据 即是否应该显示底部加载布局
    private int curIndex = 0;//下一次加载请求的偏移量
    /**
     * Holds the most recent page returned by initRequestDataGet before it is appended.
     */
    private List<MessageInfoBean> selectedMoreList;
    /**
     * Read from the "cityCode" argument in onCreateView and sent with every page request.
     */
    private String cityCode;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_common_recycler, null);
        // The empty-state placeholder is hidden regardless of the list contents.
        view.findViewById(R.id.rl_nullview).setVisibility(View.GONE);
        Bundle bundle = getArguments();

        // Arguments must be present; with no bundle this line throws before the view is set up.
        cityCode = bundle.getString("cityCode");
        curIndex = 0;
        initRecyclerView(view);
        return view;
    }

    /**
     * Only one kind of pending change is handled per start: a removal takes precedence over count
     * updates.
     */
    @Override
    public void onStart() {
        super.onStart();
        // A value other than -1 names the item to drop; resetting it to -1 keeps the removal from
        // repeating on the next start.
        if (MyApp.instant.getDelIndex() != -1) {
            list.remove(MyApp.instant.getDelIndex());
            MyApp.instant.setDelIndex(-1);
            recyclerAdapter.notifyDataSetChanged();

        } else {
            // Code 8 equals the value given to the adapter below; like id, like count and reply
            // count are copied from the detail values at the saved index before the code goes back
            // to 0.
            if (MyApp.instant.getRefreshCode() == 8) {
                int index = MyApp.getDetailRefreshBeanInstant().getRefreshIndex();
                list.get(index).setLikeId(MyApp.getDetailRefreshBeanInstant().getPraise());
                list.get(index).setLikeCount(MyApp.getDetailRefreshBeanInstant().getPraiseNumber());
                list.get(index).setReplyCount(MyApp.getDetailRefreshBeanInstant().getCommentNumber());
                MyApp.instant.setRefreshCode(0);
                recyclerAdapter.notifyDataSetChanged();
            }

        }
    }

    public void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.v_scroll);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checking only when the list is idle means one end-of-list check per completed
                // scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    // GridLayoutManager is a LinearLayoutManager, so the manager installed below
                    // always passes this test.
                    if (lm instanceof LinearLayoutManager) {
                        LinearLayoutManager linearManager = (LinearLayoutManager) lm;
                        int lastItem = linearManager.findLastVisibleItemPosition();//获取最后一个可见的itemposition
                        int firstItem = linearManager.findFirstVisibleItemPosition();
                        if (list != null) {
                            Log.i(TAG, list.size() - 1 + "     " + firstItem + "   " + lastItem);
                            // Matches when the final loaded row is visible; for example, with 20
                            // items, lastItem must be 19.
                            if (list.size() - 1 == lastItem) {
                                Log.i(TAG, "onScrollStateChanged: 更多  " + more);
                                if (more) {
                                    // The offset is the number of items already loaded. After a
                                    // first page of 10, curIndex becomes 10 and the request starts
                                    // there.
                                    curIndex = list.size();
                                    initRequestDataGet(3, SELECTED);
                                } else {
                                    // Nothing more is expected, so the offset resets to 0 and no
                                    // request is sent.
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
            }
        });
        // A span count of 1 gives a plain vertical list.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(manager);
        // The 8 passed here is the refresh code that onStart checks.
        recyclerAdapter = new DynamicAdapter(getActivity(), list, 8);
        recyclerView.setAdapter(recyclerAdapter);

        recyclerAdapter.setOnClickDynamicListener(new DynamicAdapter.OnClickDynamicListener() {
            //动态举报或删除
            @Override
            public void onClickReportListener(JSONObject jsonObject, String feedbackType, final int position, int type) {
                // Type 0 removes the post on the server; any other type sends a report and only
                // shows a toast.
                if (type == 0) {
                    // The item is taken before the call, so the removal targets this object even
                    // if the list changes before the reply.
                    final MessageInfoBean item = list.get(position);
                    RetrofitHelper.getInstance().getContentDel(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                        @Override
                        public void onComplete(ResultBean resultBean, int stateCode, String message) {
                            if (stateCode == 0) {
                                // Runs only after the server reports state 0, and removes the item
                                // that was at the clicked position.
                                list.remove(item);
                                recyclerAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    RetrofitHelper.getInstance().getFeedbackReport(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                        @Override
                        public void onComplete(ResultBean resultBean, int stateCode, String message) {
                            if (stateCode == 0) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.report_success), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }

            //添加喜欢
            @Override
            public void onClickAddListener(final JSONObject jsonObject, final int position) {
                RetrofitHelper.getInstance().getLikesAdd(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int stateCode, String message) {
                        // On a non-zero state the item keeps its old like data.
                        if (stateCode != 0) {
                            return;
                        }
                        // Both the like id and the total are taken from the server response.
                        LikesResult bean = (LikesResult) resultBean.getResult();
                        list.get(position).setLikeId(bean.getLike());
                        list.get(position).setLikeCount(bean.getTotal());
                        recyclerAdapter.notifyDataSetChanged();
                    }
                });
            }

            //删除喜欢
            @Override
            public void onClickDeleteListener(JSONObject jsonObject, final int position) {
                RetrofitHelper.getInstance().getLikesDel(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int stateCode, String message) {
                        if (stateCode != 0) {
                            return;
                        }
                        LikesResult bean = (LikesResult) resultBean.getResult();
                        // Setting like id to 0 clears the liked mark, and the count becomes the
                        // server total.
                        list.get(position).setLikeId(0);
                        list.get(position).setLikeCount(bean.getTotal());
                        recyclerAdapter.notifyDataSetChanged();
                    }
                });
            }

            //点击翻译
            @Override
            public void onClickTranslateListener(JSONObject jsonObject, final int position) {
                RetrofitHelper.getInstance().getTranslateContent(true, jsonObject, new RetrofitHelper.OnCompletedListener() {

                    @Override
                    public void onComplete(ResultBean resultBean, int stateCode, String message) {
                        if (stateCode == 0) {
                            TranslateBean translateBean = (TranslateBean) resultBean.getResult();
                            // When the body is null, nothing is written and no redraw happens.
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


    private void initRequestDataGet(int delay, final int recommend) {
        // Saves the starting index so the callback can check the list size; for example, a request
        // sent at 20 is ignored if refresh has since left 12 items.
        final int offset = curIndex;
        RetrofitHelper.getInstance().getContentCityPartner(true, curIndex, cityCode, recommend, new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int stateCode, String message) {
                // A response whose offset no longer matches the loaded count is dropped.
                if (stateCode == 0 && offset == list.size()) {
                    selectedMoreList = (List<MessageInfoBean>) resultBean.getResult();
                    // Fewer than 10 items means the last page was reached: 20 items plus a page of
                    // 4 gives 24, and more becomes false.
                    if (selectedMoreList.size() < 10) {
                        more = false;

                    }

                    list.addAll(selectedMoreList);
                    recyclerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void refresh(List<MessageInfoBean> newList) {
        // The list is replaced rather than extended, so the next scroll load starts at
        // newList.size().
        list.clear();
        // Exactly 10 items already counts as possibly having more; 9 or fewer set more to false.
        if (newList.size() >= 10) {
            more = true;
        } else {
            more = false;
        }
        list.addAll(newList);
        recyclerAdapter.notifyDataSetChanged();
    }


    @Override
    public View getScrollableView() {
        // Returns the RecyclerView from initRecyclerView, which is null before onCreateView.
        return recyclerView;
    }


    /**
     * Left empty; new content arrives through refresh.
     */
    @Override
    public void pullToRefresh() {

    }


    /**
     * Nothing happens when a refresh finishes.
     */
    @Override
    public void refreshComplete() {

    }
}
