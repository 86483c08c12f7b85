/*
 * Draws the per-day new and total invited user counts of one week on an IWeekCurveView.
 * onCreateView wires the four tabs to selectType, sets the week to the current Sunday-to-Saturday
 * range unless one was already set, and selects tab 0. selectType and setWeekRange both call load,
 * which rebuilds data and redraws. The curve's render listener re-sends data when its size changes
 * and fills the two labels from the touched day.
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
import com.galvoto.lightning.bean.CalendarBean;
import com.galvoto.lightning.bean.PartnerUesrData;
import com.galvoto.lightning.bean.ResNewInvitedAnalysis;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.galvoto.lightning.mychange.widget.IWeekCurveView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * New invited users day by day over a week (/v2/Partner/NewInvitedAnalysis), for one kind of user
 * (types 0 to 3, chosen by its tab), drawn as a curve; a touched day shows its numbers. The week
 * is this week until the calendar picks another.
 */
public class NewUserFragment extends Fragment {

    /**
     * Index i of both arrays belongs to type i, which keeps the tab, the request type and the
     * curve mode aligned.
     */
    private static final int[] TAB_IDS = {R.id.coachTab, R.id.bigCafeTab, R.id.talentTab, R.id.userTab};
    private static final IWeekCurveView.Mode[] MODES = {IWeekCurveView.Mode.MY_COACH, IWeekCurveView.Mode.BIG_CAFE, IWeekCurveView.Mode.TALENT, IWeekCurveView.Mode.USER};
    private View view;
    private IWeekCurveView curveView;
    /**
     * Replaced on each response rather than changed in place; starts empty so the size callback
     * can draw before the first reply.
     */
    private List<PartnerUesrData> data = new ArrayList<>();
    private int type;
    /**
     * Week bounds sent to the request as yyyy-MM-dd strings; null until a week is chosen or
     * defaulted.
     */
    private String start, end;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_partner_new_user, container, false);
        curveView = view.findViewById(R.id.weekCurveView);
        curveView.setRenderListener(new IWeekCurveView.RenderListener() {
            @Override
            public void onViewSizeChanged() {
                // A size change re-sends the current data so the curve is laid out for the new
                // size.
                curveView.setData(data, MODES[type]);
            }

            // Both labels are cleared when no point is selected.
            @Override
            public void onPointSelected(boolean selected, PartnerUesrData day, int index) {
                ((TextView) view.findViewById(R.id.newUser)).setText(selected ? String.valueOf(day.newUser) : "");
                ((TextView) view.findViewById(R.id.totalUser)).setText(selected ? String.valueOf(day.todayUser) : "");
            }
        });
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int tab = i;
            view.findViewById(TAB_IDS[i]).setOnClickListener(v -> selectType(tab));
        }
        // Keeps a week that setWeekRange set before the view existed.
        if (start == null) {
            Calendar day = Calendar.getInstance();
            // Moves back to this week's Sunday. DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7),
            // so on a Wednesday (4) it adds 1 - 4 = -3 days; adding 6 then gives the Saturday.
            day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
            start = format(day);
            day.add(Calendar.DAY_OF_MONTH, 6);
            end = format(day);
        }
        // Always starts on tab 0 when the view is made, which also triggers the first load.
        selectType(0);
        return view;
    }

    private static String format(Calendar day) {
        // Calendar months start at 0, hence the +1; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%04d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    private static String format(CalendarBean day) {
        // The month is used as it is, without the +1 that Calendar needs.
        return String.format(Locale.US, "%04d-%02d-%02d", day.year, day.month, day.day);
    }

    /**
     * Loads at once if the view exists. Otherwise load returns early, and onCreateView later loads
     * with these bounds.
     */
    public void setWeekRange(CalendarBean start, CalendarBean end) {
        this.start = format(start);
        this.end = format(end);
        load();
    }

    private void selectType(int type) {
        this.type = type;
        for (int i = 0; i < TAB_IDS.length; i++) {
            view.findViewById(TAB_IDS[i]).setSelected(i == type);
        }
        load();
    }

    private void load() {
        if (view == null) {
            return;
        }
        NetRequest.request(true, ApiClient.getInstance().GetNewInvitedAnalysis(type, start, end), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                // A failed or empty response leaves the previous curve in place.
                if (code != 0 || result.getResult() == null || view == null) {
                    return;
                }
                data = new ArrayList<>();
                for (ResNewInvitedAnalysis day : (List<ResNewInvitedAnalysis>) result.getResult()) {
                    // Each response row becomes one curve point, in response order: newUser from
                    // NewUser and todayUser from TotalUser.
                    data.add(new PartnerUesrData().newUser(day.NewUser).todayUser(day.TotalUser));
                }
                curveView.setData(data, MODES[type]);
                curveView.invalidate();
            }
        }, 0);
    }
}
