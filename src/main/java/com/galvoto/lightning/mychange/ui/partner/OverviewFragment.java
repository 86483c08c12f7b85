/*
 * Fetches income analysis for the chosen date range and sums it by source type into four totals
 * and counts. These appear in fixed text views and as shares on an IRingRateView. load runs when
 * the view is created and again on each setTimeRange; before the view exists, setTimeRange only
 * stores the range. COLORS and NAMES are also used by UserFragment, so both rings give each type
 * the same colour and label.
 */
package com.galvoto.lightning.mychange.ui.partner;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.ResIncomeAnalysis;
import com.galvoto.lightning.bean.RingRateBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.galvoto.lightning.mychange.widget.IRingRateView;

import java.util.ArrayList;
import java.util.List;

/**
 * The partner's income in a time range (/v2/Partner/IncomeAnalysis), by source: personal
 * trainers, big shots, talents and users (types 0 to 3). The ring shows each source's share of
 * the total; each source's row its amount and how many paid.
 */
public class OverviewFragment extends Fragment {

    /**
     * Indexed by type 0 to 3; these must keep the same length and order as TOTAL_IDS and
     * COUNT_IDS.
     */
    static final int[] COLORS = {Color.parseColor("#FF7A45"), Color.parseColor("#FFC53D"), Color.parseColor("#36CFC9"), Color.parseColor("#597EF7")};
    static final int[] NAMES = {R.string.my_coach, R.string.big_cafe, R.string.talent, R.string.activity_search_users};
    private static final int[] TOTAL_IDS = {R.id.coachIncome, R.id.bigCafeIncome, R.id.talentIncome, R.id.userIncome};
    private static final int[] COUNT_IDS = {R.id.coachCount, R.id.bigCafeCount, R.id.talentCount, R.id.userCount};
    private View view;
    /**
     * Stay empty strings until setTimeRange sets them; load sends whatever they hold.
     */
    private String start = "", end = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_partner_overview, container, false);
        load();
        return view;
    }

    /** Times as the time picker shows them (yyyy/MM/dd). */
    public void setTimeRange(String start, String end) {
        // Changes yyyy/MM/dd into yyyy-MM-dd for the request.
        this.start = start.replace("/", "-");
        this.end = end.replace("/", "-");
        load();
    }

    private void load() {
        if (view == null) {
            return;
        }
        NetRequest.request(true, ApiClient.getInstance().GetIncomeAnalysis(start, end), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                if (code != 0 || result.getResult() == null || view == null) {
                    return;
                }
                List<ResIncomeAnalysis> list = (List<ResIncomeAnalysis>) result.getResult();
                long all = 0;
                int[] totals = new int[4];
                int[] counts = new int[4];
                for (ResIncomeAnalysis item : list) {
                    // Rows typed outside 0 to 3 are skipped and add nothing to the overall total.
                    // Several rows of one type add up.
                    if (item.Type >= 0 && item.Type < 4) {
                        totals[item.Type] += item.TotalRevenue;
                        counts[item.Type] += item.RevenueCount;
                        all += item.TotalRevenue;
                    }
                }
                List<RingRateBean> rates = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    ((TextView) view.findViewById(TOTAL_IDS[i])).setText(String.valueOf(totals[i]));
                    ((TextView) view.findViewById(COUNT_IDS[i])).setText(String.valueOf(counts[i]));
                    // Each type's share of the overall total: totals of 30 and 70 give 0.3 and
                    // 0.7. With no income every share is 0 instead of a division by zero.
                    rates.add(new RingRateBean().rate(all == 0 ? 0 : totals[i] / (float) all).color(COLORS[i]).name(getString(NAMES[i])));
                }
                ((TextView) view.findViewById(R.id.totalIncome)).setText(String.valueOf(all));
                ((IRingRateView) view.findViewById(R.id.ringRateView)).setList(rates);
            }
        }, 0);
    }
}
