/*
 * Keeps two indexes shared by all rows, each -1 when unused: expandedPosition, the single row
 * whose control bar shows, and playingPosition, the row whose file the single MediaPlayer is
 * playing. Row taps change expandedPosition and redraw the whole list. Play taps go through play()
 * and stopPlaying(). Opening, switching or closing a row, editing or using a recording all stop
 * playback first. The listener gets a lock event only when the list goes from no open row to an
 * open one, and an unlock event only on the way back. Delete-menu events come from each row's
 * horizontal scroll. release() frees the player when the owner is done.
 */
package com.galvoto.lightning.adapter.record;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.AudioListBean;
import com.galvoto.lightning.utils.TimeFormatter;
import com.galvoto.lightning.view.SwipeItemLayout;

import java.io.IOException;
import java.util.List;

/**
 * The saved recordings: name and date, with a delete button under the swipe. A tap opens a row
 * (one at a time) with a play button for listening, an edit button that loads the recording into
 * the recorder and a use button that takes it; while a row is open the swipe is locked and
 * collapse() closes it. Opening and closing a row's delete menu are reported too.
 */
public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.AudioHolder> {
    private Context context;
    private List<AudioListBean> audios;
    private AudioListAdapterListener listener;
    /**
     * -1 when no row is open. Otherwise it is the adapter position whose control bar is visible.
     */
    private int expandedPosition = -1;
    /**
     * At most one player exists at a time. play() creates it, and stopPlaying() releases it and
     * sets it to null.
     */
    private MediaPlayer player;
    /**
     * -1 when nothing plays. Otherwise that row's play button is drawn selected.
     */
    private int playingPosition = -1;

    public AudioListAdapter(Context context, List<AudioListBean> audios) {
        this.context = context;
        this.audios = audios;
    }

    public void setListener(AudioListAdapterListener listener) {
        this.listener = listener;
    }

    public interface AudioListAdapterListener {
        void onSwipeOpened();

        void onSwipeClosed();

        void onDeleteRequested(int index);

        /**
         * Load the recording into the recorder.
         */
        void onItemSelected(int postion);

        /**
         * Take the recording as the action's audio.
         */
        void onItemRenameRequested(int position);

        void onSwipeLocked();

        void onSwipeUnlocked();
    }

    /**
     * The list changed: closes the open row and shows the list again.
     */
    public void refresh() {
        // Collapse first, so an open row or a playing mark from the old list does not carry over
        // to whatever recording now sits at that index.
        collapse();
        notifyDataSetChanged();
    }

    /**
     * Closes the open row, if any, and stops its playing.
     */
    public void collapse() {
        // Playback stops even when no row is open. The unlock event is sent only if a row was
        // actually open, so a second collapse() sends nothing.
        stopPlaying();
        if (expandedPosition != -1) {
            expandedPosition = -1;
            notifyDataSetChanged();
            if (listener != null) listener.onSwipeUnlocked();
        }
    }

    /**
     * Frees the player when the screen closes.
     */
    public void release() {
        stopPlaying();
    }

    @Override
    public AudioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SwipeItemLayout row = (SwipeItemLayout) LayoutInflater.from(context).inflate(R.layout.item_audio_list, parent, false);
        final AudioHolder holder = new AudioHolder(row);
        // The swipe row reports its horizontal offset. Leaving 0 means the delete menu began to
        // show, and returning to 0 means it closed. Moves between two nonzero offsets report
        // nothing: 0→12 opens, 12→40 is silent, 40→0 closes.
        row.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (listener == null) return;
                if (oldScrollX == 0 && scrollX > 0) {
                    listener.onSwipeOpened();
                } else if (oldScrollX > 0 && scrollX == 0) {
                    listener.onSwipeClosed();
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final AudioHolder holder, int position) {
        AudioListBean audio = audios.get(position);
        holder.tvName.setText(audio.getName());
        holder.tvDate.setText(TimeFormatter.format(audio.getLastModified(), "yyyy/MM/dd"));
        // At most one row matches, since expandedPosition holds a single index.
        boolean expanded = position == expandedPosition;
        holder.llControl.setVisibility(expanded ? View.VISIBLE : View.GONE);
        holder.ivPlay.setSelected(position == playingPosition);
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so a row that
                // has moved since binding acts on its current index.
                int pos = holder.getAdapterPosition();
                // Tapping the open row closes it, and tapping another row moves the controls
                // there. The lock event is sent only when no row was open, so switching from row 2
                // to row 5 sends no second lock.
                if (pos == expandedPosition) {
                    collapse();
                } else {
                    stopPlaying();
                    boolean wasCollapsed = expandedPosition == -1;
                    expandedPosition = pos;
                    notifyDataSetChanged();
                    if (wasCollapsed && listener != null) listener.onSwipeLocked();
                }
            }
        });
        holder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // The button toggles. Tapping the playing row stops it, and tapping any other row
                // plays that row's file, which stops the previous one.
                if (pos == playingPosition) {
                    stopPlaying();
                } else {
                    play(pos);
                }
            }
        });
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback stops before the recording is handed to the listener.
                stopPlaying();
                if (listener != null) listener.onItemSelected(holder.getAdapterPosition());
            }
        });
        holder.tvUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlaying();
                if (listener != null) listener.onItemRenameRequested(holder.getAdapterPosition());
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete leaves playback and the open row as they are. refresh() clears both once
                // the list has changed.
                if (listener != null) listener.onDeleteRequested(holder.getAdapterPosition());
            }
        });
    }

    private void play(int position) {
        // Only one recording plays at once. Stopping first releases any earlier player and clears
        // its marker.
        stopPlaying();
        player = new MediaPlayer();
        // When the file ends on its own, the same cleanup runs, so the play button returns to
        // unselected.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
            }
        });
        try {
            player.setDataSource(audios.get(position).getPath());
            // prepare() blocks until the file is ready, so start() only runs on a prepared player.
            // An unreadable file throws here instead.
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            player.release();
            player = null;
            return;
        }
        // The marker is set only after start() succeeded.
        playingPosition = position;
        notifyDataSetChanged();
    }

    private void stopPlaying() {
        if (player != null) {
            // stop() throws IllegalStateException in some player states. Catching it lets
            // release() still run.
            try {
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.release();
            player = null;
        }
        // The list is redrawn only when a row was marked playing, so repeated calls cost nothing.
        if (playingPosition != -1) {
            playingPosition = -1;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return audios == null ? 0 : audios.size();
    }

    static class AudioHolder extends RecyclerView.ViewHolder {
        LinearLayout llContent, llControl;
        TextView tvName, tvDate, tvEdit, tvUse, tvDelete;
        ImageView ivPlay;

        /**
         * The name, date and controls are found inside the content part. The delete button is
         * found on the whole swipe row, outside the content.
         */
        AudioHolder(View itemView) {
            super(itemView);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
            tvName = (TextView) llContent.findViewById(R.id.tv_name);
            tvDate = (TextView) llContent.findViewById(R.id.tv_date);
            llControl = (LinearLayout) llContent.findViewById(R.id.ll_control);
            ivPlay = (ImageView) llControl.findViewById(R.id.iv_play);
            tvEdit = (TextView) llControl.findViewById(R.id.tv_edit);
            tvUse = (TextView) llControl.findViewById(R.id.tv_use);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }
}
