/*
 * Waits until its child records list is attached, then loads the history and passes the summary
 * and achievements to that child. A header pull loads the history again in the same way.
 * getScrollableView forwards to the child, so the header scrolls the child's list.
 */
package com.galvoto.lightning.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.galvoto.lightning.R;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.HistoryRecordBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.viewpagers3.MyOrHisRecordsFragment;

/**
 * Records tab of a profile: the sport summaries and achievements of the user whose id comes in
 * the arguments, or of the signed-in user without one. It loads the history and hands it to the
 * records list of the profile pages (MyOrHisRecordsFragment), which it holds as its child.
 */
public class RecordFragment extends BaseTabFragment {
    /**
     * Created and added in onViewCreated; until then it is null and getScrollableView returns
     * null.
     */
    private MyOrHisRecordsFragment recordsFragment;
    private String userId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_tab, container, false);
        if (getArguments() != null) {
            userId = getArguments().getString("");
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recordsFragment = new MyOrHisRecordsFragment();
        // commitNow attaches the child at once, so the reply to the load below finds it added.
        getChildFragmentManager().beginTransaction().add(R.id.fl_records, recordsFragment).commitNow();
        load();
    }

    @Override
    public void startRefresh() {
        load();
    }

    private void load() {
        RetrofitHelper.OnCompletedListener listener = new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean response, int err, String msg) {
                // Drops failed replies and replies that come after the child has been removed.
                if (err != 0 || recordsFragment == null || !recordsFragment.isAdded()) {
                    return;
                }
                HistoryRecordBean history = (HistoryRecordBean) response.getResult();
                // Both parts must be present; a partial history leaves the list as it was.
                if (history != null && history.getSummary() != null && history.getAchievement() != null) {
                    recordsFragment.refresh(history.getSummary(), history.getAchievement());
                }
            }
        };
        if (userId == null || userId.isEmpty()) {
            RetrofitHelper.getInstance().getContentMineHistory(false, listener);
        } else {
            RetrofitHelper.getInstance().getContentMineHistoryId(false, userId, listener);
        }
    }

    @Override
    public View getScrollableView() {
        return recordsFragment == null ? null : recordsFragment.getScrollableView();
    }
}
