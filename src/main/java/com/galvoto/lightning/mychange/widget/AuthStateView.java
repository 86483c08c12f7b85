package com.galvoto.lightning.mychange.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvoto.lightning.R;

/**
 * The state of a certification, shown in the state screen's container: 0 passed, 1 under review,
 * 2 not passed. The kind of certification (authType) needs no other text.
 */
public class AuthStateView {

    public void show(int state, String authType, ViewGroup container) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_auth_state, container, true);
        TextView text = view.findViewById(R.id.stateText);
        switch (state) {
            case 0:
                text.setText(R.string.auth_state_pass);
                break;
            case 2:
                text.setText(R.string.auth_state_fail);
                break;
            default:
                text.setText(R.string.auth_state_review);
                break;
        }
    }
}
