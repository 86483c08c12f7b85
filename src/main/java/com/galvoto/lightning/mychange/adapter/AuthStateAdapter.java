/*
 * Lays out a fixed block of four certification rows followed by the reason rows the caller fills
 * through getData(). Positions 0 to 3 index AUTH_TYPES, and each later position p reads data at p
 * minus 4. The screen fills getAuthStateMap() and getData() in place and then notifies the
 * adapter. Binding a certification row sets its title and state text, and also captures that state
 * in the row's click listener. A tap therefore routes on the state seen at the last bind, and a
 * later map change only takes effect once the row is rebound.
 */
package com.galvoto.lightning.mychange.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.ResourceItemBean;
import com.galvoto.lightning.mychange.ui.auth.AuthApplyActivity;
import com.galvoto.lightning.mychange.ui.auth.AuthBigShotActivity;
import com.galvoto.lightning.mychange.ui.auth.AuthNameActivity;
import com.galvoto.lightning.mychange.ui.auth.AuthPersonalTrainingActivity;
import com.galvoto.lightning.mychange.ui.auth.AuthStateActivity;
import com.galvoto.lightning.mychange.ui.auth.AuthSuccessActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The certification centre: one row for each certification (real name, talent, personal trainer,
 * big shot) with its state from getAuthStateMap (1 certified, 0 not applied, other values under
 * review or refused), then the reasons to certify (getData). A certified row opens its success
 * page, one not applied its application, any other its state page.
 */
public class AuthStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The order fixes which row each certification takes, and each entry is the key looked up in
     * authStateMap. The array's length is the offset of the first reason row.
     */
    private static final String[] AUTH_TYPES = {"nameAuth", "talentAuth", "coachAuth", "bigCafeAuth"};
    private static final int TYPE_AUTH = 0;
    private static final int TYPE_REASON = 1;
    /**
     * The screen fills this through getAuthStateMap(). It is read on each bind, so a change shows
     * only after the adapter is notified.
     */
    private Map<String, Integer> authStateMap = new HashMap<>();
    private List<ResourceItemBean> data = new ArrayList<>();

    public Map<String, Integer> getAuthStateMap() {
        return authStateMap;
    }

    public List<ResourceItemBean> getData() {
        return data;
    }

    @Override
    public int getItemViewType(int position) {
        // With four auth types, positions 0 to 3 are certification rows and position 4 onward are
        // reasons.
        return position < AUTH_TYPES.length ? TYPE_AUTH : TYPE_REASON;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_AUTH) {
            return new AuthHolder(inflater.inflate(R.layout.item_auth_state, parent, false));
        }
        return new ReasonHolder(inflater.inflate(R.layout.item_auth_reason, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReasonHolder) {
            ReasonHolder h = (ReasonHolder) holder;
            // Reason rows reuse PrivilegeAdapter's binding and are shifted past the fixed rows, so
            // position 5 reads data index 1.
            PrivilegeAdapter.bindItem(h.ivIcon, h.tvName, data.get(position - AUTH_TYPES.length));
            return;
        }
        final AuthHolder h = (AuthHolder) holder;
        final Context context = h.itemView.getContext();
        final String authType = AUTH_TYPES[position];
        Integer value = authStateMap.get(authType);
        // A missing key counts as 0, so a certification the map doesn't mention offers the
        // application.
        final int state = value == null ? 0 : value;
        h.tvTitle.setText(titleOf(authType));
        // Any value other than 1 or 0, for example 2, falls through to the review text.
        if (state == 1) {
            h.tvState.setText(R.string.adapter_auth_state_certified);
        } else if (state == 0) {
            h.tvState.setText(R.string.adapter_auth_state_apply);
        } else {
            h.tvState.setText(R.string.adapter_auth_state_check);
        }
        // state and authType are final locals fixed at bind time, and the listener uses them
        // rather than rereading the map.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (state == 1) {
                    intent = new Intent(context, AuthSuccessActivity.class).putExtra("authType", authType);
                } else if (state == 0) {
                    // The application screen is chosen by type alone, and no extras are passed to
                    // it.
                    intent = new Intent(context, applyScreenOf(authType));
                } else {
                    // The state page receives both the numeric state and the type, so it can tell
                    // which certification and which outcome to show.
                    intent = new Intent(context, AuthStateActivity.class).putExtra("authState", state).putExtra("authType", authType);
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * Any type other than the first three, including bigCafeAuth, gets the last title;
     * applyScreenOf uses the same fallback.
     */
    private static int titleOf(String authType) {
        switch (authType) {
            case "nameAuth":
                return R.string.activity_apply_auth;
            case "talentAuth":
                return R.string.activity_auth_name_tip1;
            case "coachAuth":
                return R.string.activity_auth_name_tip2;
            default:
                return R.string.activity_auth_name_tip3;
        }
    }

    private static Class<?> applyScreenOf(String authType) {
        switch (authType) {
            case "nameAuth":
                return AuthNameActivity.class;
            case "talentAuth":
                return AuthApplyActivity.class;
            case "coachAuth":
                return AuthPersonalTrainingActivity.class;
            default:
                return AuthBigShotActivity.class;
        }
    }

    @Override
    public int getItemCount() {
        // Four fixed rows plus the reasons, so an empty data list still shows the four
        // certification rows.
        return AUTH_TYPES.length + data.size();
    }

    static class AuthHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvState;

        AuthHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }

    static class ReasonHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        ReasonHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
