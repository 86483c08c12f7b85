/*
 * Shows a paged, pull-to-refresh list of people for one of six list kinds, chosen by the integer
 * "code" intent extra from 0 to 5. onCreate reads the extras, wires the views and the list
 * adapter, then requests the first page. The SpringView listener asks for a fresh first page on
 * pull-down and for the next page on pull-up. Every response follows one paging rule: a request
 * sent with lastId 0 replaces the shared items list, a page of 10 or more entries keeps paging
 * open and moves the cursor to the last entry's id, and a shorter page ends paging. Tapping a row
 * opens that person's profile through UserProfileNavigator.
 */
package com.galvoto.lightning.activity.train;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.common.TalentListAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.IdentityBean;
import com.galvoto.lightning.bean.TrainingTalentBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.springview.header.SpringFooter;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.utils.UserProfileNavigator;

import java.util.ArrayList;
import java.util.List;

public class TrainingTalentActivity extends BaseActivity implements View.OnClickListener {
    private SpringView springView;
    private ImageView backView;
    private TextView titleView;
    private RecyclerView recyclerView;
    /**
     * typeCode selects the title, the API call and the tap behaviour. targetId is forwarded to the
     * APIs for kinds 1 to 5. lastId is the paging cursor: 0 means the first page, and each full
     * page advances it to that page's last id.
     */
    private int userId, typeCode, targetId, lastId;
    private LocalDataStore userPrefs;
    /**
     * Starts true so the first load-more is allowed. It turns false once a page returns fewer than
     * 10 entries and is reset to true on refresh.
     */
    private boolean hasMore = true;
    private TalentListAdapter adapter;
    /**
     * Passed to the adapter at creation. The callbacks clear and append to this list in place and
     * then call notifyDataSetChanged, and row taps index into it by position.
     */
    private List<TrainingTalentBean> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_talent);
        // Order matters. readIntent must set typeCode before initViews picks the title and
        // initList builds the adapter, and the adapter must exist before a loadData callback calls
        // notifyDataSetChanged.
        readIntent();
        initViews();
        initList();
        // The lastId field is still 0 here, so the first response replaces the list instead of
        // appending to it.
        loadData(lastId, typeCode);
    }

    private void readIntent(){
        // When the extra is absent the default 0 selects the first list kind.
        typeCode = getIntent().getIntExtra("code", 0);
        targetId = getIntent().getIntExtra("", 0);
    }

    private void initViews() {
        userPrefs = new LocalDataStore(this, "");
        // The stored string must parse as a decimal int; otherwise Integer.parseInt throws
        // NumberFormatException and onCreate fails.
        userId = Integer.parseInt(userPrefs.getString(""));
        springView = (SpringView) findViewById(R.id.sv_training_talent);
        backView = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_training_talent);

        // Pull-down and pull-up gestures on the SpringView reach loadData through this listener.
        RefreshListener relationshipListener = new RefreshListener();
        springView.setHeader(new SpringHeader(this));
        springView.setFooter(new SpringFooter(this));
        springView.setListener(relationshipListener);

        backView.setOnClickListener(this);
        String title = null;
        // Codes 1 and 2 share one title. A code outside 0 to 5 matches no case, so title stays
        // null when it is passed to setText.
        switch (typeCode) {
            case 0://训练牛人
                title = getResources().getString(R.string.tv_training_talent);
                break;
            case 1:
            case 2:
                title = getResources().getString(R.string.txt_likes_title);
                break;
            case 4://我的训练粉
                title = getResources().getString(R.string.tv_my_train_fans);
                break;
            case 5://TA的救人记录
                title = getResources().getString(R.string.tv_save_the_person);
                break;
            case 3://近期训练的人
                title = getResources().getString(R.string.tv_training_people);
                break;
        }
        titleView.setText(title);
    }

    private void initList(){
        LinearLayoutManager messageLayoutManager = new LinearLayoutManager(this);
        messageLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(messageLayoutManager);
        adapter = new TalentListAdapter(this, items, userId, 1, typeCode);
        recyclerView.setAdapter(adapter);
        // Kinds 2 and 4 open the entry's profile id, while kinds 0, 1, 3 and 5 open the entry's
        // id. Any other code ignores the tap. position indexes items directly, so items must match
        // what the adapter shows.
        adapter.setOnItemClickListener(position -> {
            if (typeCode == 0 || typeCode == 1) {
                openIdentity(items.get(position).getId(), items.get(position));
            } else if (typeCode == 2) {
                openIdentity(items.get(position).getProfileId(), items.get(position));
            } else if (typeCode == 4) {
                openIdentity(items.get(position).getProfileId(), items.get(position));
            } else if (typeCode == 5) {
                openIdentity(items.get(position).getId(), items.get(position));
            } else if (typeCode == 3) {
                openIdentity(items.get(position).getId(), items.get(position));
            }
        });
    }

    /**
     * Reads the stored int profile id again on each tap. It builds an IdentityBean from the
     * entry's certified, talent, personal-trainer and superstar flags, then passes the stored id
     * and the tapped id to the navigator as decimal strings.
     */
    private void openIdentity(int id, TrainingTalentBean bean) {
        LocalDataStore userPrefs = new LocalDataStore(this, "");
        int profileId = userPrefs.getInt("");
        IdentityBean identityBean = new IdentityBean(bean.getIsCertified(), bean.getIsTalent(),
                bean.getIsPersonalTrainer(), bean.getIsSuperStar());
        UserProfileNavigator.openProfile(this,
                String.valueOf(profileId),
                String.valueOf(id), identityBean);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Bridges the SpringView gestures to the paging logic. Refresh always restarts from cursor 0,
     * while load-more goes through loadMore and its hasMore check.
     */
    private class RefreshListener implements SpringView.SpringListener {

        @Override
        public void onRefresh() {
            // Paging is re-enabled because an earlier short page may have turned it off. Passing 0
            // makes the response clear the old rows.
            hasMore = true;
            loadData(0, typeCode);
            // Called right after the request is started rather than from its callback, so closing
            // the header or footer does not wait for the response.
            springView.finishDelayed(300);
        }

        @Override
        public void onLoadMore() {
            loadMore();
            springView.finishDelayed(300);
        }
    }

    /**
     * Dispatches to one API per kind. The lastId parameter shadows the field, so each callback
     * sees the cursor its request was sent with and writes the new cursor through
     * TrainingTalentActivity.this.lastId. Kind 0 delegates to onDataLoaded, and kinds 1 to 5
     * repeat the same logic inline. A change to the paging rule therefore has to be made in all
     * six places.
     */
    private void loadData(int lastId, int typeCode) {
        switch (typeCode) {
            case 0:
                ApiClient.getInstance().getTrainingTalents(false, lastId,
                        (resultBean, errorCode, message, status) ->
                                onDataLoaded(lastId, resultBean, errorCode, message, status));
                break;
            case 1:
                // Kind 1 passes true and puts lastId before targetId. Kinds 2 to 5 pass false and
                // put targetId first.
                ApiClient.getInstance().getTrainedLikes(true, lastId, targetId,
                        (resultBean, errorCode, message, status) -> {
                            if (errorCode != 0) {
                                return;
                            }
                            if (lastId == 0) {
                                items.clear();
                            }
                            List<TrainingTalentBean> data = (List<TrainingTalentBean>) resultBean.getResult();
                            if (data != null) {
                                if (data.size() < 10) {
                                    hasMore = false;
                                } else {
                                    hasMore = true;
                                    // Example: a page of 10 entries whose last entry has id 57
                                    // sets the cursor to 57 for the next load-more.
                                    TrainingTalentActivity.this.lastId = data.get(data.size() - 1).getId();
                                }
                                items.addAll(data);
                                adapter.notifyDataSetChanged();
                            }
                        });
                break;
            case 2:
                ApiClient.getInstance().getProfileLikes(false, targetId, lastId,
                        (resultBean, errorCode, message, status) -> {
                            if (errorCode != 0) {
                                return;
                            }
                            if (lastId == 0) {
                                items.clear();
                            }
                            List<TrainingTalentBean> data = (List<TrainingTalentBean>) resultBean.getResult();
                            if (data != null) {
                                if (data.size() < 10) {
                                    hasMore = false;
                                } else {
                                    hasMore = true;
                                    TrainingTalentActivity.this.lastId = data.get(data.size() - 1).getId();
                                }
                                items.addAll(data);
                                adapter.notifyDataSetChanged();
                            }
                        });
                break;
            case 3:
                ApiClient.getInstance().getRecentTrainingPeople(false, targetId, lastId,
                        (resultBean, errorCode, message, status) -> {
                            if (errorCode != 0) {
                                return;
                            }
                            if (lastId == 0) {
                                items.clear();
                            }
                            List<TrainingTalentBean> data = (List<TrainingTalentBean>) resultBean.getResult();
                            if (data != null) {
                                if (data.size() < 10) {
                                    hasMore = false;
                                } else {
                                    hasMore = true;
                                    TrainingTalentActivity.this.lastId = data.get(data.size() - 1).getId();
                                }
                                items.addAll(data);
                                adapter.notifyDataSetChanged();
                            }
                        });
                break;
            case 4:
                ApiClient.getInstance().getTrainingFans(false, targetId, lastId,
                        (resultBean, errorCode, message, status) -> {
                            if (errorCode != 0) {
                                return;
                            }
                            if (lastId == 0) {
                                items.clear();
                            }
                            List<TrainingTalentBean> data = (List<TrainingTalentBean>) resultBean.getResult();
                            if (data != null) {
                                if (data.size() < 10) {
                                    hasMore = false;
                                } else {
                                    hasMore = true;
                                    TrainingTalentActivity.this.lastId = data.get(data.size() - 1).getId();
                                }
                                items.addAll(data);
                                adapter.notifyDataSetChanged();
                            }
                        });
                break;
            case 5:
                ApiClient.getInstance().getRescueRecords(false, targetId, lastId,
                        (resultBean, errorCode, message, status) -> {
                            if (errorCode != 0) {
                                return;
                            }
                            if (lastId == 0) {
                                items.clear();
                            }
                            List<TrainingTalentBean> data = (List<TrainingTalentBean>) resultBean.getResult();
                            if (data != null) {
                                if (data.size() < 10) {
                                    hasMore = false;
                                } else {
                                    hasMore = true;
                                    TrainingTalentActivity.this.lastId = data.get(data.size() - 1).getId();
                                }
                                items.addAll(data);
                                adapter.notifyDataSetChanged();
                            }
                        });
                break;
        }
    }

    /**
     * A non-zero errorCode drops the response and leaves items, hasMore and the cursor unchanged.
     * message and status are not read.
     */
    private void onDataLoaded(int lastId, ResultBean resultBean, int errorCode, String message, int status) {
        if (errorCode != 0) {
            return;
        }
        // A cursor of 0 marks a first-page or refresh response, so old rows are cleared before the
        // new page is added. Later pages only append.
        if (lastId == 0) {
            items.clear();
        }
        // This is an unchecked cast. If the result holds anything other than TrainingTalentBean
        // elements, a ClassCastException only appears later, when an element is used.
        List<TrainingTalentBean> data = (List<TrainingTalentBean>) resultBean.getResult();
        if (data != null) {
            // a page shorter than 10 entries is the last one
            if (data.size() < 10) {
                hasMore = false;
            } else {
                hasMore = true;
                // Example: 10 entries ending with id 57 set the cursor to 57 and keep hasMore
                // true. 4 entries set hasMore to false and leave the cursor as it was.
                this.lastId = data.get(data.size() - 1).getId();
            }
            items.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Public entry point for the pull-up gesture. Once hasMore is false it does nothing, so no
     * request goes out after the last short page.
     */
    public void loadMore() {
        if (hasMore) {
            loadData(lastId, typeCode);
        }
    }
}
