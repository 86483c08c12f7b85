/*
 * Keeps one posts list that the adapter, the load callbacks and the row actions all share. load
 * chooses the signed-in user's feed or another user's by userId, and its reply goes to showPosts.
 * showPosts replaces or extends the list and updates lastId and more, which the scroll listener
 * reads before asking for the next page. The loading flag is checked only by that listener, not by
 * refresh or the first load. PostActions writes each reply back into the list at the adapter
 * position of the tapped row.
 */
package com.galvoto.lightning.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.DynamicAdapter;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.LikesResult;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.TranslateBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts tab of a profile. The user id comes in the arguments; without one the page shows the
 * signed-in user's own posts. Pages of 10 are loaded by id cursor once scrolling stops on the
 * last row, and a pull on the screen's header loads the first page again.
 */
public class DynamicFragment extends BaseTabFragment {
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    private DynamicAdapter adapter;
    /**
     * Handed to the adapter once at creation and only cleared, added to or shrunk in place, never
     * replaced, so the adapter always reads this same list.
     */
    private List<MessageInfoBean> posts = new ArrayList<>();
    private String userId;
    /**
     * Id of the last post of the latest non-empty page, used as the cursor for the next load; an
     * empty page leaves it unchanged.
     */
    private int lastId;
    /**
     * True only when the latest page came back full (10 or more); the scroll listener asks for
     * more only while it holds.
     */
    private boolean more;
    /**
     * Set when a request starts and cleared when its reply comes, whatever err is, so the scroll
     * listener cannot start a second page request meanwhile.
     */
    private boolean loading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_recycler, container, false);
        // Without arguments userId stays null, and load falls back to the signed-in user's own
        // posts.
        if (getArguments() != null) {
            userId = getArguments().getString("");
        }
        recyclerView = view.findViewById(R.id.v_scroll);
        emptyView = view.findViewById(R.id.rl_nullview);
        TextView infoText = view.findViewById(R.id.tv_info);
        infoText.setText(getResources().getString(R.string.activity_no_post));
        view.findViewById(R.id.tv_addDynamic).setVisibility(View.GONE);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter reads posts directly, so every change to the list below is followed by a
        // notify call.
        adapter = new DynamicAdapter(getActivity(), posts, 6);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickDynamicListener(new PostActions());
        // Posts may already hold a page here, because showPosts fills the list before the view
        // exists, so the empty view follows the list instead of starting shown.
        emptyView.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only once scrolling has stopped, only while the last page was full, and only
                // with no request out.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && more && !loading) {
                    int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // Example: with 20 posts loaded, stopping with row 19 in view asks for the
                    // page after lastId.
                    if (last == posts.size() - 1) {
                        load(lastId);
                    }
                }
            }
        });
        // CityMessageFragment's load ignores fromId 0, so there this call does nothing and the
        // first page comes through setMessages.
        load(0);
        return view;
    }

    /**
     * Loads the first page again.
     */
    public void refresh() {
        load(0);
    }

    @Override
    public void startRefresh() {
        refresh();
    }

    /**
     * fromId 0 asks for the first page; any other value is the id cursor after which the server
     * continues. Subclasses may replace this with their own paging.
     */
    protected void load(final int fromId) {
        loading = true;
        RetrofitHelper.OnListCompletedListener<MessageInfoBean> listener = new RetrofitHelper.OnListCompletedListener<MessageInfoBean>() {
            @Override
            public void onComplete(ResultBean<List<MessageInfoBean>> response, int err, String msg) {
                // Cleared before the err check, so a failed request does not block later paging.
                loading = false;
                if (err == 0) {
                    // The fromId captured at call time decides replace versus append, so a late
                    // first-page reply still clears the list.
                    showPosts(response.getResult(), fromId == 0);
                }
            }
        };
        // A null or empty id selects the signed-in user's own posts.
        if (userId == null || userId.isEmpty()) {
            RetrofitHelper.getInstance().getContentMine(false, fromId, listener);
        } else {
            RetrofitHelper.getInstance().getContentMineId(false, fromId, userId, listener);
        }
    }

    /**
     * Puts a page into the list: a first page replaces it, a later one is appended. A full page of
     * 10 keeps paging on from its last id.
     */
    protected void showPosts(List<MessageInfoBean> page, boolean first) {
        // Runs from load replies and from setMessages, possibly before onCreateView; the list is
        // then only filled and shown once the view exists.
        if (first) {
            posts.clear();
        }
        if (page != null) {
            posts.addAll(page);
            // A short page, say 7 of 10, ends paging; a full one keeps it on even if the next page
            // comes back empty.
            more = page.size() >= 10;
            if (page.size() > 0) {
                lastId = page.get(page.size() - 1).getId();
            }
        } else {
            more = false;
        }
        if (recyclerView != null) {
            emptyView.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getScrollableView() {
        // Null until onCreateView has run.
        return recyclerView;
    }

    /**
     * Report, like, unlike and translate of a row, each answered into the row at its position.
     */
    private class PostActions implements DynamicAdapter.OnClickDynamicListener {
        @Override
        public void onClickReportListener(JSONObject jsonObject, String how, final int position, int type) {
            // Type 0 deletes the post; any other type sends a report.
            if (type == 0) {
                RetrofitHelper.getInstance().getContentDel(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean response, int err, String msg) {
                        // The size check keeps a reply from indexing past the list if it shrank
                        // after the tap.
                        if (err == 0 && position < posts.size()) {
                            posts.remove(position);
                            emptyView.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
                            // A removal shifts the later rows, so the whole list is notified
                            // rather than one item.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            } else {
                RetrofitHelper.getInstance().getFeedbackReport(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean response, int err, String msg) {
                        // The fragment may have left its activity by the time the reply comes, so
                        // the toast needs an activity.
                        if (err == 0 && getActivity() != null) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.report_success), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }

        @Override
        public void onClickAddListener(JSONObject jsonObject, final int position) {
            RetrofitHelper.getInstance().getLikesAdd(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                @Override
                public void onComplete(ResultBean response, int err, String msg) {
                    if (err == 0 && position < posts.size()) {
                        LikesResult result = (LikesResult) response.getResult();
                        // Like id and total both come from the server's reply, so the row shows
                        // the server's count rather than a local tally.
                        posts.get(position).setLikeId(result.getLike());
                        posts.get(position).setLikeCount(result.getTotal());
                        adapter.notifyItemChanged(position);
                    }
                }
            });
        }

        @Override
        public void onClickDeleteListener(JSONObject jsonObject, final int position) {
            RetrofitHelper.getInstance().getLikesDel(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                @Override
                public void onComplete(ResultBean response, int err, String msg) {
                    if (err == 0 && position < posts.size()) {
                        LikesResult result = (LikesResult) response.getResult();
                        // Unliking sets the like id to 0 and takes the new total from the reply.
                        posts.get(position).setLikeId(0);
                        posts.get(position).setLikeCount(result.getTotal());
                        adapter.notifyItemChanged(position);
                    }
                }
            });
        }

        @Override
        public void onClickTranslateListener(JSONObject jsonObject, final int position) {
            RetrofitHelper.getInstance().getTranslateContent(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                @Override
                public void onComplete(ResultBean response, int err, String msg) {
                    if (err == 0 && position < posts.size()) {
                        TranslateBean bean = (TranslateBean) response.getResult();
                        // A translation reply without a body leaves the row unchanged.
                        if (bean.getBody() != null) {
                            posts.get(position).setTranslateBody(bean.getBody());
                            adapter.notifyItemChanged(position);
                        }
                    }
                }
            });
        }
    }
}
