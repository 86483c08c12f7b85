/*
 * Shows a pull-down option list that slides in from above, tied to an index the caller supplies.
 * showAt sizes the RecyclerView, records the index and slides the list from minus its height down
 * to zero; hide, or a tap on the background, slides it back up and then sets the view GONE. A
 * Handler callback posted for the animation's length clears isAnimating, and while that flag is
 * set both showAt and hide return at once. The listener hears each show and hide through
 * onVisibilityChanged, and row picks through the adapter's onItemSelected, which carries the index
 * given to showAt.
 */
package com.galvoto.lightning.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.PullDownItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉
 *
 */
public class IPullDownDialog extends LinearLayout {

    private Context context;
    private RecyclerView recyclerView;

    private PullDownAdapter adapter;
    /**
     * True from the start of a show until a hide begins; checkIndexAndHide reads it to tell
     * whether a list is open.
     */
    private boolean showing = false;
    private OnOptionListener optionListener;
    /**
     * Index the list was last shown for, or -1 once hidden; a second request with the same index
     * closes the list instead of reopening it.
     */
    private int selectedIndex = -1;


    private long showAnimDuration = 300;
    private long hideAnimDuration = 300;
    /**
     * Height passed to the last showAt, reused as the slide distance in both directions so the
     * hide ends where the show began.
     */
    private int currentHeight = 0;
    /**
     * Set for the length of a timed slide and cleared by the delayed Handler callback, not by an
     * animator listener.
     */
    private boolean isAnimating = false;

    public IPullDownDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setVisibility(GONE);
        // The inflated layout must contain the RecyclerView with id recyclerView that
        // initRecyclerView looks up.
        inflate(context, R.layout.view_widget_pull_down_dialog, this);
        initRecyclerView();
        setupListeners();
    }

    /**
     * 点击事件
     */
    private void setupListeners() {
        // A tap that reaches this view rather than a row's text closes the list.
        setOnClickListener(v -> onBackgroundClick(v));
    }

    private void onBackgroundClick(View v) {
        hide();
    }

    /**
     * 设置适配器
     */
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PullDownAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Toggle helper for use before showAt. Example: showing for index 2, a call with 2 slides the
     * list up and returns false, so the caller should not reopen; a call with 1 hides at once and
     * returns true. With nothing showing it just returns true.
     */
    public boolean checkIndexAndHide(int index) {
        if (showing) {
            if (selectedIndex == index) {
                hide();
                return false;
            }

            // Duration 0 skips the slide and clears isAnimating, so an immediate showAt is
            // not blocked.
            hideAnimated(0);
        }
        return true;
    }


    public void setItems(List<PullDownItemBean> items
            , PullDownItemBean selected) {
        // A null or empty list leaves the current rows as they are. Otherwise the first row whose
        // id and isLocal both match selected is marked checked, and the adapter's list is replaced
        // in place.
        if (items != null && items.size() > 0) {
            if (selected != null) {
                for (PullDownItemBean item : items) {
                    if (item.id == selected.id && item.isLocal == selected.isLocal) {
                        item.checked = true;
                        break;
                    }
                }
            }
            adapter.getItems().clear();
            adapter.getItems().addAll(items);
            adapter.notifyDataSetChanged();
        }


    }


    /**
     * index is the selection index reported to the listener. Negative values are ignored, and so
     * is any call made during an animation.
     */
    public void showAt(int index, int height) {
        if (index < 0) {
            return;
        }
        if (isAnimating) {
            return;
        }
        // The cast holds only if the RecyclerView's parent in the inflated layout is a
        // LinearLayout; the height, in pixels, fixes both the list size and the slide distance.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) recyclerView.getLayoutParams();
        layoutParams.height = height;
        currentHeight = height;
        recyclerView.setLayoutParams(layoutParams);

        selectedIndex = index;
        if (adapter != null) {
            adapter.setSelectedIndex(index);
        }

        startShowAnimation();
    }

    public void hide() {
        if (isAnimating) {
            return;
        }
        hideAnimated(hideAnimDuration);
    }

    private void startShowAnimation() {
        // The listener is told before the animation starts, with the new index.
        if (optionListener != null) {
            optionListener.onVisibilityChanged(true, selectedIndex);
        }
        isAnimating = true;
        showing = true;

        // Made visible before the slide so the list is drawn from its first frame; e.g. a height
        // of 600 starts the list 600px above its resting place.
        setVisibility(VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(recyclerView, View.TRANSLATION_Y, -currentHeight, 0f);
        animator.setDuration(showAnimDuration);
        animator.start();
        // Clears the animating state after the same delay as the animation; a Handler made this
        // way binds to the calling thread's looper, so showAt must run on a looper thread,
        // normally the main thread.
        new Handler().postDelayed(this::onShowAnimationEnd, showAnimDuration);
    }

    private void onShowAnimationEnd() {
        isAnimating = false;
    }

    /**
     * Shared by hide and checkIndexAndHide: the index and showing are cleared and the listener
     * told at once, whatever the duration.
     */
    private void hideAnimated(long duration) {
        selectedIndex = -1;
        if (optionListener != null) {
            optionListener.onVisibilityChanged(false, -1);
        }
        showing = false;
        // A positive duration slides the list up by currentHeight and hides the view when the
        // delayed callback fires; zero or less skips the slide and hides now.
        if (duration > 0) {
            isAnimating = true;
            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(recyclerView, View.TRANSLATION_Y, 0f, -currentHeight);
            translationAnimator.setDuration(duration);
            translationAnimator.start();
            new Handler().postDelayed(this::onHideAnimationEnd, duration);
        } else {
            isAnimating = false;
            setVisibility(GONE);
        }
    }

    private void onHideAnimationEnd() {
        isAnimating = false;
        setVisibility(GONE);
    }



    public void setOnOptionListener(OnOptionListener listener) {
        optionListener = listener;
        if (adapter != null) {
            adapter.setOptionListener(listener);
        }
    }


    /**
     * Row list for the dialog; setItems fills its items list in place, and selectedIndex mirrors
     * the dialog's index so clicks can report it.
     */
    private static class PullDownAdapter extends RecyclerView.Adapter<PullDownAdapter.PullDownViewHolder> {
        private Context context;
        private OnOptionListener optionListener;

        private int selectedIndex;
        private List<PullDownItemBean> items = new ArrayList<>();

        public void setOptionListener(OnOptionListener listener) {
            this.optionListener = listener;
        }

        public List<PullDownItemBean> getItems() {
            return items;
        }

        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }


        @Override
        public PullDownViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Context is kept from the parent so onBindViewHolder can resolve colour resources.
            context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.view_adapter_i_pull_down_dialog, parent, false);
            return new PullDownViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PullDownViewHolder holder, int position) {
            PullDownItemBean item = items.get(position);
            holder.textView.setText(item.text);

            // Checked rows use one colour resource, all others a second.
            holder.textView.setTextColor(context.getResources().getColor(item.checked ? R.color.color_12bcb5 : R.color.color_242424));
            holder.textView.setOnClickListener(v -> onItemClicked(position, item, v));
        }

        private void onItemClicked(int position, PullDownItemBean item, View v) {
            // Only the clicked item stays checked
            for (int i = 0; i < items.size(); i++) {
                items.get(i).checked = i == position;
            }
            notifyDataSetChanged();
            if (optionListener != null) {
                // Reports the index from showAt, not the row position; the picked row is passed as
                // item.
                optionListener.onItemSelected(item, selectedIndex);
            }
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        static class PullDownViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;

            PullDownViewHolder(View itemView) {
                super(itemView);
                // Initialize view properties
                textView = itemView.findViewById(R.id.text);
            }
        }
    }

    public interface OnOptionListener {
        void onItemSelected(PullDownItemBean item, int index);

        void onVisibilityChanged(boolean show, int index);
    }
}
