/*
 * Shows a centred, full-window dialog holding a name field prefilled with the given name. Save
 * passes the trimmed text and leaves the dialog open. Cancel dismisses before notifying.
 */
package com.galvoto.lightning.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.galvoto.lightning.R;

/**
 * Asks the name a recording is saved under, starting from the name the screen proposes. Save
 * hands the typed name to the screen, which closes the dialog once the file is saved; cancel
 * closes it.
 */
public class SaveAudioDialog extends PopupWindow {

    private SaveAudioListener listener;

    public SaveAudioDialog(Context context, View parent, String name) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_save_audio, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = getContentView();
        final EditText nameInput = (EditText) view.findViewById(R.id.et_audio_name);
        nameInput.setText(name);
        // The cursor goes to the end so typing extends the proposed name rather than inserting
        // before it.
        nameInput.setSelection(nameInput.getText().length());
        view.findViewById(R.id.tv_audio_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Trimmed, so a name of only spaces arrives as an empty string. Nothing here
                    // checks it, and the dialog stays open, so the listener must reject an empty
                    // name itself.
                    listener.onSave(nameInput.getText().toString().trim());
                }
            }
        });
        view.findViewById(R.id.tv_audio_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before onCancel, so the listener sees the dialog already closed.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // Focusable so that the name field can take keyboard input inside the popup.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Called after the constructor has already shown the dialog. A tap before this is set does
     * nothing.
     */
    public void setListener(SaveAudioListener listener) {
        this.listener = listener;
    }

    public interface SaveAudioListener {
        void onSave(String text);

        void onCancel();
    }
}
