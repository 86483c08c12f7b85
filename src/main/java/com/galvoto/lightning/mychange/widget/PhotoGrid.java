package com.galvoto.lightning.mychange.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;

import java.util.Map;

/**
 * The document pictures of the real-name form, laid into the form's container: mode 0 shows the
 * front ("idCardUp") and back ("idCardDown") of an ID card, mode 1 the one page ("passport") of a
 * document of type 5, 7, 8 or 9. The pictures are read from the bound form data on refresh; a
 * tap on a slot goes to the listener.
 */
public class PhotoGrid {

    private Map formData;
    private PhotoGridListener listener;
    private int mode = -1;
    private SimpleDraweeView frontView, backView, passportView;

    public interface PhotoGridListener {
        void onFrontSide();

        void onBackSide();

        void onPassport();
    }

    public void bind(Map formData) {
        this.formData = formData;
    }

    public void setListener(PhotoGridListener listener) {
        this.listener = listener;
    }

    public int getMode() {
        return mode;
    }

    public void setup(int type, LinearLayout container) {
        int newMode = (type == 5 || type == 7 || type == 8 || type == 9) ? 1 : 0;
        if (newMode == mode) {
            return;
        }
        mode = newMode;
        container.removeAllViews();
        frontView = backView = passportView = null;
        if (mode == 0) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_auth_photo_id_card, container, true);
            frontView = view.findViewById(R.id.idCardUp);
            backView = view.findViewById(R.id.idCardDown);
            frontView.setOnClickListener(v -> {
                if (listener != null) listener.onFrontSide();
            });
            backView.setOnClickListener(v -> {
                if (listener != null) listener.onBackSide();
            });
        } else {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_auth_photo_passport, container, true);
            passportView = view.findViewById(R.id.passport);
            passportView.setOnClickListener(v -> {
                if (listener != null) listener.onPassport();
            });
        }
        refresh();
    }

    public void refresh() {
        if (formData == null) {
            return;
        }
        show(frontView, "idCardUp");
        show(backView, "idCardDown");
        show(passportView, "passport");
    }

    private void show(SimpleDraweeView view, String key) {
        Object url = formData.get(key);
        if (view != null && url != null) {
            view.setImageURI(url.toString());
        }
    }
}
