/*
 * Each tab keeps its own keyword, result list and paging state, and its adapter and scroll
 * listener read that same results list. search resets the state from SearchActivity's searchParams
 * and calls loadPage. loadPage maps the tab to one server query, with the three user tabs sharing
 * the user search, and appends whatever comes back. The scroll listener calls loadPage again when
 * the last row is on screen. The coach and talent tabs keep only users whose matching flag is 1,
 * and taps go through open, which picks the detail screen by tab.
 */
package com.galvoto.lightning.activity.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.TopicDetailActivity2;
import com.galvoto.lightning.activity.train.ActionDetailsActivity;
import com.galvoto.lightning.activity.train.MyPlanActivity;
import com.galvoto.lightning.activity.train.TrainDetailActivity;
import com.galvoto.lightning.bean.IdentityBean;
import com.galvoto.lightning.bean.SearchResultBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.ApiService;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.galvoto.lightning.utils.UserProfileNavigator;
import com.galvoto.lightning.widget.CertificationMarkView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * One tab of the find search: the results of SearchActivity's "key" in one category, in the
 * order of SearchActivity's tabs (0 users, 1 coaches, 2 talents, 3 trainings, 4 actions, 5 plans,
 * 6 topics). Coaches and talents are the users found who are personal trainers or talents. Pages
 * of results are asked by offset (curIndex) as the list reaches its end; a tap opens the user,
 * training, action, plan or topic.
 */
public class SearchResultFragment extends Fragment {
    /**
     * position selects the query in request, the row layout in onBindViewHolder and the target
     * screen in open.
     */
    private static final int USERS = 0;
    private static final int COACHES = 1;
    private static final int TALENTS = 2;
    private static final int TRAININGS = 3;
    private static final int ACTIONS = 4;
    private static final int PLANS = 5;
    private static final int TOPICS = 6;

    private int position;
    private List<SearchResultBean> results = new ArrayList<>();
    private ResultAdapter adapter = new ResultAdapter();
    private TextView noResultView;
    private String keyword;
    /**
     * Offset of the next page: how many results the server has given for this keyword.
     */
    private int offset;
    /**
     * Set to false once a page comes back empty, which stops further loads until the next search.
     */
    private boolean hasMore;
    /**
     * True while a request is in flight, so scrolling does not start a second one.
     */
    private boolean loading;

    public SearchResultFragment() {
    }

    /**
     * The position also goes into the arguments, so a fragment recreated through the empty
     * constructor gets it back in onCreateView.
     */
    public SearchResultFragment(int position) {
        this.position = position;
        Bundle args = new Bundle();
        args.putInt("position", position);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The field value is the fallback when the argument is absent.
            position = getArguments().getInt("position", position);
        }
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        noResultView = (TextView) view.findViewById(R.id.tv_no_result);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_result);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page loads only when scrolling stops with the last result row visible;
                // with 20 results, that is item index 19.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore && !loading
                        && layoutManager.findLastVisibleItemPosition() == results.size() - 1) {
                    loadPage();
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A tab made after the search was typed shows that search at once.
        search();
    }

    /**
     * Searches again for the activity's current "key", from the first page.
     */
    public void search() {
        // noResultView stays null until onCreateView has run, so a search before the view exists
        // is skipped and onViewCreated repeats it later.
        if (noResultView == null || !(getActivity() instanceof SearchActivity)) {
            return;
        }
        Object key = ((SearchActivity) getActivity()).searchParams.get("key");
        String text = key == null ? "" : key.toString();
        // A blank or whitespace-only key leaves the current results untouched.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        keyword = text;
        // Paging restarts from offset 0, and the old rows are cleared before the first page is
        // requested.
        offset = 0;
        hasMore = true;
        results.clear();
        adapter.notifyDataSetChanged();
        loadPage();
    }

    /**
     * Empties the tab (the search text was cleared).
     */
    public void reset() {
        keyword = null;
        offset = 0;
        hasMore = false;
        results.clear();
        adapter.notifyDataSetChanged();
        if (noResultView != null) {
            noResultView.setVisibility(View.GONE);
        }
    }

    /**
     * Users, coaches and talents all use the user search through the default branch, which covers
     * positions 0 to 2.
     */
    private Observable<ResultBean<List<SearchResultBean>>> request(String key, int curIndex) {
        ApiService service = ApiClient.getInstance();
        switch (position) {
            case TRAININGS:
                return service.getFindSearchTrain(key, curIndex);
            case ACTIONS:
                return service.getFindSearchAction(key, curIndex);
            case PLANS:
                return service.getFindSearchPlan(key, curIndex);
            case TOPICS:
                return service.getFindSearchTopic(key, curIndex);
            default:
                return service.getFindSearchUser(key, curIndex);
        }
    }

    private void loadPage() {
        // The keyword is captured so the callback can tell whether a newer search has replaced it.
        final String key = keyword;
        if (key == null) return;
        loading = true;
        NetRequest.request(false, request(key, offset), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                // The flag is cleared before the checks below, so a dropped answer or a nonzero
                // code does not leave paging blocked.
                loading = false;
                // An answer for an older keyword is dropped.
                if (code != 0 || !key.equals(keyword) || !isAdded()) return;
                List<SearchResultBean> page = (List<SearchResultBean>) result.getResult();
                if (page == null || page.size() == 0) {
                    hasMore = false;
                } else {
                    // The offset grows by the full page size, including users the coach and talent
                    // filters drop, so the next request continues after everything the server
                    // sent. For example, a page of 20 with 3 coaches kept moves the offset from 0
                    // to 20 while results grows by 3.
                    offset += page.size();
                    for (SearchResultBean bean : page) {
                        if (position == COACHES && bean.IsPersonalTrainer != 1) continue;
                        if (position == TALENTS && bean.IsTalent != 1) continue;
                        results.add(bean);
                    }
                }
                adapter.notifyDataSetChanged();
                // The empty hint follows the rows kept, not the number the server returned.
                noResultView.setVisibility(results.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Throwable e, int tag) {
                // A failed request only clears the flag, so the next idle scroll at the end asks
                // for the same offset again.
                loading = false;
            }
        }, position);
    }

    private boolean isUserTab() {
        return position == USERS || position == COACHES || position == TALENTS;
    }

    private void open(SearchResultBean bean) {
        Context context = getContext();
        if (context == null) return;
        switch (position) {
            case TRAININGS:
                startActivity(new Intent(context, TrainDetailActivity.class).putExtra("trainId", bean.Id));
                break;
            case ACTIONS:
                startActivity(new Intent(context, ActionDetailsActivity.class).putExtra("actionId", bean.Id));
                break;
            case PLANS:
                startActivity(new Intent(context, MyPlanActivity.class).putExtra("planId", bean.Id).putExtra("hiddenCode", 2));
                break;
            case TOPICS:
                startActivity(new Intent(context, TopicDetailActivity2.class).putExtra("Keyword", bean.Keyword));
                break;
            default:
                // The viewer's own profile id goes to the navigator along with the tapped user's
                // id.
                String myId = new LocalDataStore(context, "").getProfileId("");
                // A zero ProfileId falls back to Id, so a row with ProfileId 0 and Id 57 opens
                // profile 57.
                int profileId = bean.ProfileId != 0 ? bean.ProfileId : bean.Id;
                UserProfileNavigator.open(context, myId, String.valueOf(profileId),
                        new IdentityBean(bean.IsCertified, bean.IsTalent, bean.IsPersonalTrainer, bean.IsSuperStar));
                break;
        }
    }

    private class ResultAdapter extends RecyclerView.Adapter<ResultHolder> {
        @Override
        public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ResultHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false));
        }

        @Override
        public void onBindViewHolder(ResultHolder holder, int index) {
            final SearchResultBean bean = results.get(index);
            // User tabs show the avatar, the nickname and the certification badges; the other tabs
            // hide the badge view.
            if (isUserTab()) {
                holder.ivImage.setImageURI(bean.PhotoUrl);
                holder.tvTitle.setText(bean.NickName);
                holder.tvSubtitle.setText("");
                holder.cmvMark.setVisibility(View.VISIBLE);
                holder.cmvMark.setBadge(bean.IsCertified, bean.IsTalent, bean.IsPersonalTrainer, bean.IsSuperStar);
            } else {
                holder.cmvMark.setVisibility(View.GONE);
                if (position == TOPICS) {
                    holder.ivImage.setImageURI(bean.ImageUrl);
                    holder.tvTitle.setText(bean.Keyword);
                    holder.tvSubtitle.setText(bean.Body);
                } else {
                    // A blocked item (IsBlocked 1) shows a bundled resource image in place of its
                    // own picture.
                    holder.ivImage.setImageURI(bean.IsBlocked == 1 ? "res:///2131559353" : bean.ImageUrl);
                    holder.tvTitle.setText(bean.Title);
                    // The subtitle is PartName for actions and NickName for trainings and plans,
                    // with null shown as empty.
                    holder.tvSubtitle.setText(position == ACTIONS ? (bean.PartName == null ? "" : bean.PartName) : (bean.NickName == null ? "" : bean.NickName));
                }
            }
            // A new listener is set on every bind and captures the bean bound there, so a recycled
            // holder opens its current item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(bean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return results.size();
        }
    }

    private static class ResultHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivImage;
        TextView tvTitle, tvSubtitle;
        CertificationMarkView cmvMark;

        ResultHolder(View itemView) {
            super(itemView);
            ivImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvSubtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            cmvMark = (CertificationMarkView) itemView.findViewById(R.id.cmv_mark);
        }
    }
}
