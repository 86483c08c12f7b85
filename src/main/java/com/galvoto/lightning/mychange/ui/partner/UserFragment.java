/*
 * Fetches invited-user analysis for a date range and shows the overall invited, paid and average
 * figures. It then shows invited and paid counts per type and a ring of each type's share of all
 * invited users. load runs when the view is created and on each setTimeRange; before the view
 * exists, setTimeRange only stores the range. Colours and names come from OverviewFragment, so
 * types look the same on both pages.
 */
package com.galvoto.lightning.mychange.ui.partner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.ResInvitedAnalysis;
import com.galvoto.lightning.bean.RingRateBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.galvoto.lightning.mychange.widget.IRingRateView;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the partner invited in a time range (/v2/Partner/InvitedAnalysis): how many, how many
 * paid, the average income from them, and the same by kind of user (types 0 to 3), with a ring of
 * each kind's share of the invited users.
 */
public class UserFragment extends Fragment {

    /**
     * Position i belongs to type i, matching the order of OverviewFragment's COLORS and NAMES.
     */
    private static final int[] INVITED_IDS = {R.id.coachInvited, R.id.bigCafeInvited, R.id.talentInvited, R.id.userInvited};
    private static final int[] PAID_IDS = {R.id.coachPaid, R.id.bigCafePaid, R.id.talentPaid, R.id.userPaid};
    private View view;
    private String start = "", end = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_partner_user, container, false);
        load();
        return view;
    }

    /** Times as the time picker shows them (yyyy/MM/dd). */
    public void setTimeRange(String start, String end) {
        // Changes yyyy/MM/dd into the yyyy-MM-dd form sent to the request.
        this.start = start.replace("/", "-");
        this.end = end.replace("/", "-");
        load();
    }

    private void load() {
        if (view == null) {
            return;
        }
        NetRequest.request(true, ApiClient.getInstance().GetInvitedAnalysis(start, end), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                if (code != 0 || result.getResult() == null || view == null) {
                    return;
                }
                ResInvitedAnalysis analysis = (ResInvitedAnalysis) result.getResult();
                ((TextView) view.findViewById(R.id.totalInvited)).setText(String.valueOf(analysis.TotalInvitedCount));
                ((TextView) view.findViewById(R.id.totalPaid)).setText(String.valueOf(analysis.TotalRevenueUserCount));
                ((TextView) view.findViewById(R.id.averageIncome)).setText(String.valueOf(analysis.AverageRevenue));
                // Resets every per-type count to 0 first, so a type missing from this response
                // does not keep an earlier value.
                for (int i = 0; i < INVITED_IDS.length; i++) {
                    ((TextView) view.findViewById(INVITED_IDS[i])).setText("0");
                    ((TextView) view.findViewById(PAID_IDS[i])).setText("0");
                }
                List<RingRateBean> rates = new ArrayList<>();
                // A null breakdown leaves the counts at 0 and gives the ring an empty list.
                if (analysis.InvitedAnalysis != null) {
                    for (ResInvitedAnalysis.InvitedAnalysisBean item : analysis.InvitedAnalysis) {
                        // Types outside 0 to 3 would index past the arrays, so they are skipped.
                        if (item.Type < 0 || item.Type >= 4) {
                            continue;
                        }
                        ((TextView) view.findViewById(INVITED_IDS[item.Type])).setText(String.valueOf(item.InvitedCount));
                        ((TextView) view.findViewById(PAID_IDS[item.Type])).setText(String.valueOf(item.RevenueUserCount));
                        // Share of all invited users: 25 of 100 gives 0.25. It is 0 when the total
                        // is 0, avoiding a division by zero.
                        float rate = analysis.TotalInvitedCount == 0 ? 0 : item.InvitedCount / (float) analysis.TotalInvitedCount;
                        // Ring segments follow response order, one for each in-range row, so a
                        // type listed twice gives two segments.
                        rates.add(new RingRateBean().rate(rate).color(OverviewFragment.COLORS[item.Type]).name(getString(OverviewFragment.NAMES[item.Type])));
                    }
                }
                ((IRingRateView) view.findViewById(R.id.ringRateView)).setList(rates);
            }
        }, 0);
    }
}
