package com.galvoto.lightning.mychange.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.CertificationBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;

/**
 * The state of a certification, shown in the state screen's container: 0 passed, 1 under review,
 * 2 not passed. A refused real-name certification (authType "nameAuth", or none from its own form)
 * also shows the reviewer's reason that the server keeps with it (its renewal's when there is one).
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
                if (authType == null || authType.equals("nameAuth")) {
                    NetRequest.send(false, ApiClient.instance().GetProfileAuth(), new NetCallback() {
                        @Override
                        public void onComplete(ResultBean result, int code, String message, int tag) {
                            if (code == 0 && result != null && result.getResult() != null) {
                                CertificationBean cert = (CertificationBean) result.getResult();
                                text.append("\n" + (cert.Renew != null ? cert.Renew.Notes : cert.Notes));
                            }
                        }
                    }, 0);
                }
                break;
            default:
                text.setText(R.string.auth_state_review);
                break;
        }
    }
}
