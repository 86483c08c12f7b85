/*
 * Binds music beans to rows and drives one shared MediaPlayer for previews. A row tap first
 * notifies the listener, then either stops the preview if that row is the one playing or starts
 * the row's preview through play, which stops any earlier preview first. playingIndex and the
 * bean's play flag record which row is playing. play sets them once preparation is requested and
 * stopPlaying clears them, and each follows with a full refresh so the play icon keeps up. The
 * owner calls release when done so the player is freed.
 */
package com.galvoto.lightning.adapter.train;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.MusicBackgroundListBean;
import com.galvoto.lightning.utils.TimeFormatter;

import java.io.IOException;
import java.util.List;

/**
 * Background music to choose for a training: cover, title, artist and length. Tapping a row
 * highlights it (the screen sets isClick) and plays or stops its preview; the highlighted row
 * shows the "use" button, which reports the choice (the screen sets isChoose).
 */
public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.MusicHolder> {
    private Context context;
    private List<MusicBackgroundListBean> musics;
    private MusicItemListener listener;
    /**
     * At most one player exists at a time; null when nothing plays.
     */
    private MediaPlayer player;
    /**
     * Adapter position of the row whose preview plays, -1 for none; the tapped position is
     * compared with it to decide between stop and play.
     */
    private int playingIndex = -1;

    public MusicListAdapter(Context context, List<MusicBackgroundListBean> musics) {
        this.context = context;
        this.musics = musics;
    }

    public void setMusicItemListener(MusicItemListener listener) {
        this.listener = listener;
    }

    public interface MusicItemListener {
        void onItemClick(int index);

        void onItemChoose(int index);
    }

    @Override
    public MusicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicHolder(LayoutInflater.from(context).inflate(R.layout.item_music_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final MusicHolder holder, int position) {
        MusicBackgroundListBean music = musics.get(position);
        holder.ivCover.setImageURI(music.getCoverUrl());
        holder.tvTitle.setText(music.getTitle());
        holder.tvArtist.setText(music.getArtist());
        holder.tvTime.setText(TimeFormatter.formatDuration(music.getPlayTime()));
        holder.ivPlay.setSelected(music.isPlay());
        holder.itemView.setSelected(music.isClick());
        // The use button shows on the highlighted row and also stays, marked selected, on the
        // chosen row even while another row is highlighted.
        holder.tvChoose.setVisibility(music.isClick() || music.isChoose() ? View.VISIBLE : View.GONE);
        holder.tvChoose.setSelected(music.isChoose());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than bind time, so it stays right after
                // rows move.
                int index = holder.getAdapterPosition();
                if (listener != null) listener.onItemClick(index);
                // Tapping the playing row again stops it; tapping any other row switches the
                // preview to that row.
                if (playingIndex == index) {
                    stopPlaying();
                } else {
                    play(index);
                }
            }
        });
        holder.tvChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemChoose(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Plays the preview of one row; the previous preview stops.
     */
    private void play(int index) {
        // stopPlaying releases the old player and clears the old row's flag, so only one player
        // and one flagged row exist at once.
        stopPlaying();
        MusicBackgroundListBean music = musics.get(index);
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // prepareAsync returns before the media is ready, so playback starts here once preparing
        // finishes.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        // At the end of the track the row is reset the same way as a manual stop.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
            }
        });
        try {
            player.setDataSource(music.getUrl());
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            player.release();
            player = null;
            return;
        }
        // The state is set as soon as preparation is requested, so a row shows as playing while it
        // is still buffering.
        playingIndex = index;
        music.setPlay(true);
        notifyDataSetChanged();
    }

    /**
     * Stops the preview that is playing, if any.
     */
    public void stopPlaying() {
        if (player != null) {
            try {
                // stop throws IllegalStateException when the player never reached a stoppable
                // state, for example while still preparing; the exception is only logged so
                // release still runs.
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.release();
            player = null;
        }
        // The size check keeps an index left over from a longer list from going out of bounds.
        if (playingIndex != -1 && playingIndex < musics.size()) {
            musics.get(playingIndex).setPlay(false);
            notifyDataSetChanged();
        }
        playingIndex = -1;
    }

    /**
     * Frees the player when the screen closes.
     */
    public void release() {
        stopPlaying();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return musics == null ? 0 : musics.size();
    }

    static class MusicHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivCover;
        TextView tvTitle, tvArtist, tvTime, tvChoose;
        ImageView ivPlay;

        MusicHolder(View itemView) {
            super(itemView);
            ivCover = (SimpleDraweeView) itemView.findViewById(R.id.iv_cover);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvArtist = (TextView) itemView.findViewById(R.id.tv_artist);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvChoose = (TextView) itemView.findViewById(R.id.tv_choose);
            ivPlay = (ImageView) itemView.findViewById(R.id.iv_play);
        }
    }
}
