/*
 * Edits getData() in place: each input writes its text into the string at its own position. The
 * screen adds or removes entries in response to add and delete taps, and then notifies the
 * adapter. The text watcher is attached once per holder in onCreateViewHolder and finds its slot
 * through the holder's current adapter position, so one watcher serves whichever row the holder
 * shows. A per-holder binding flag keeps the setText made during bind from being written back as
 * typing.
 */
package com.galvoto.lightning.mychange.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The professional qualifications typed by a personal trainer, one input each with a delete
 * button; the last row also has the add button. Typing writes into getData() and reports whether
 * at least one qualification is filled in.
 */
public class QualificationAdapter extends RecyclerView.Adapter<QualificationAdapter.InputHolder> {
    private Context context;
    private List<String> data = new ArrayList<>();
    private QualificationAdapterListener listener;

    public QualificationAdapter(Context context) {
        this.context = context;
    }

    public List<String> getData() {
        return data;
    }

    public void setListener(QualificationAdapterListener listener) {
        this.listener = listener;
    }

    public interface QualificationAdapterListener {
        void onAddClick();

        void onDeleteClick(int position);

        void onValidChanged(boolean valid);
    }

    @Override
    public InputHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The watcher is added here rather than in onBindViewHolder, so a recycled holder never
        // collects a second watcher.
        final InputHolder holder = new InputHolder(LayoutInflater.from(context).inflate(R.layout.item_qualification, parent, false));
        holder.etQualification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int pos = holder.getAdapterPosition();
                // Ignores text set by bind, and any position outside the list, for example -1
                // while the row is being removed.
                if (holder.binding || pos < 0 || pos >= data.size()) return;
                // Overwrites the entry, so the list always mirrors what is typed.
                data.set(pos, s.toString());
                // Validity is recomputed over the whole list after each edit.
                if (listener != null) listener.onValidChanged(isValid());
            }
        });
        return holder;
    }

    /**
     * Returns true as soon as any entry has text, so an empty list is invalid. Whitespace alone
     * counts as filled, because TextUtils.isEmpty only checks length.
     */
    private boolean isValid() {
        for (String qualification : data) {
            if (!TextUtils.isEmpty(qualification)) return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(final InputHolder holder, int position) {
        // The flag brackets setText because afterTextChanged fires synchronously inside it.
        holder.binding = true;
        holder.etQualification.setText(data.get(position));
        holder.binding = false;
        ((View) holder.ivAdd.getParent()).setVisibility(position == data.size() - 1 ? View.VISIBLE : View.GONE);
        holder.ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAddClick();
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so earlier deletions don't point this row at
                // the wrong entry.
                if (listener != null) listener.onDeleteClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class InputHolder extends RecyclerView.ViewHolder {
        EditText etQualification;
        ImageView ivAdd, ivDelete;
        /**
         * True only while onBindViewHolder is setting the text.
         */
        boolean binding;

        InputHolder(View itemView) {
            super(itemView);
            etQualification = (EditText) itemView.findViewById(R.id.et_qualification);
            ivAdd = (ImageView) itemView.findViewById(R.id.iv_add);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
}
