/*
 * Provides a bottom sheet for comments over a dimmed backdrop; the sheet slides up, can be dragged
 * down, and then either snaps back or closes. On the first size change it adds a half-transparent
 * black backdrop and a panel pinned to the bottom, then hides itself. show, hide and snapBack
 * animate translationY and set the animating flag, which refuses overlapping animations. A delayed
 * callback with the same duration clears the flag. Touch handling takes over downward drags once
 * the inner list is at its top and moves the panel with the finger. On release it chooses between
 * hide and snapBack, and a touch that starts above the panel closes it.
 */
package com.galvoto.lightning.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.train.TikTokActivity;

public class ICommentWindow extends RelativeLayout {

    private Context context;
    /**
     * Duration in milliseconds for a full-height move; partial moves scale it by the fraction of
     * contentHeight they cover.
     */
    private long animDuration = 300L;

    private boolean expanded = false;
    private boolean animating = false;

    private int topOffset;  // 顶部边距
    private int contentHeight;  // 可视区域高度
    private CommentView commentView;
    private float downY;   // 按下Y
    private float dragDistance; // 下拉距离
    private RecyclerView recyclerView;
    private float lastY;    // 上次Y
    private ViewInflateListener viewListener;
    /**
     * True when the current gesture began above the panel, in the top strip; such gestures never
     * drag and close the window on release.
     */
    boolean intercepting = false;

    public ICommentWindow(Context context) {
        super(context);
        this.context = context;
    }

    public ICommentWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public boolean isExpanded() {
        return expanded;
    }

    // 展开
    public void show() {
        // Nothing happens before the first size change creates the panel, during an animation, or
        // while already open.
        if (commentView == null) {
            return;
        }

        if (animating) {
            return;
        }

        if (expanded) {
            return;
        }

        expanded = true;
        animating = true;

        setVisibility(View.VISIBLE);

        // 设置评论view位置到初始位置，为动画实现做准备
        commentView.setTop(topOffset);

        // 弹出评论
        float duration = animDuration;
        // The panel starts a full contentHeight below its resting place and slides up to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(commentView, "translationY", contentHeight, 0);
        animator.setDuration((long) duration);
        animator.start();

        // The flag is cleared after the same delay as the animation, so later show, hide and
        // snapBack calls are ignored until then.
        new Handler().postDelayed(this::onShowFinished, (long) duration);
    }

    private void onShowFinished() {
        animating = false;
    }

    // 收起
    public void hide() {
        if (commentView == null) {
            return;
        }

        if (animating) {
            return;
        }

        if (!expanded) {
            return;
        }

        expanded = false;
        animating = true;
        ((TikTokActivity) context).resumeVideo();

        // 捕获变量
        float top = dragDistance;

        // 重置拖拽距离
        dragDistance = 0;

        float duration = animDuration;

        // 收起动画动画时长
        duration = duration * ((contentHeight - top) / contentHeight);
        // Example: contentHeight 1000 and a 400 px drag give 300 × 600 / 1000 = 180 ms for a slide
        // from 0 to 600.
        ObjectAnimator animator = ObjectAnimator.ofFloat(commentView, "translationY", 0, contentHeight - top);
        animator.setDuration((long) duration);
        animator.start();

        new Handler().postDelayed(this::onHideFinished, (long) duration);
    }

    private void onHideFinished() {
        animating = false;
        // Visibility is dropped only after the slide, so the panel is seen leaving.
        setVisibility(GONE);
    }

    // 回弹
    private void snapBack() {
        if (commentView == null) {
            return;
        }

        if (animating) {
            return;
        }

        if (!expanded) {
            return;
        }

        animating = true;

        // 设置评论view位置到初始位置，为动画实现做准备
        commentView.setTop(topOffset);

        float top = dragDistance;
        // With no downward drag recorded, the full height and the full 300 ms are used.
        if (top <= 0) top = contentHeight;

        // 重置拖拽距离
        dragDistance = 0;

        long duration = animDuration;

        // 回弹动画时长
        duration = (long) (duration * (top / contentHeight));

        // 回到展开位置
        ObjectAnimator animator = ObjectAnimator.ofFloat(commentView, "translationY", top, 0);
        // Example: a 200 px drag with contentHeight 1000 snaps back in 60 ms.
        animator.setDuration(duration);
        animator.start();

        new Handler().postDelayed(this::onSnapBackFinished, duration);
    }

    private void onSnapBackFinished() {
        animating = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 设置评论窗口位置
        if (commentView == null) {
            // Runs only on the first size change; later resizes keep the first contentHeight.
            TextView tv = new TextView(context);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tv.setBackgroundColor(Color.parseColor("#000000"));
            tv.setAlpha(0.5f);
            addView(tv);

            topOffset = dpToPx(110);

            // Example: a 2000 px tall view at density 3 gives topOffset 330 and contentHeight
            // 1670.
            contentHeight = h - topOffset;

            // 评论内容view，贴底显示
            commentView = new CommentView(context);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
            params.addRule(ALIGN_PARENT_BOTTOM);
            commentView.setLayoutParams(params);
            addView(commentView);

            // Starts hidden; show makes it visible.
            setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (commentView == null || recyclerView == null) {
            return super.onInterceptTouchEvent(ev);
        }

        float y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastY = y;
                downY = y;
                // Also recorded here because a child may consume the gesture, in which case
                // onTouchEvent never sees the down event.
                intercepting = y < topOffset;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float dy = y - lastY;
                if (Math.abs(dy) > 10) {
                    // Takes over only for a downward move of more than 10 px while the list cannot
                    // scroll further up, so upward swipes and in-list scrolling stay with the
                    // list.
                    if (dy > 0 && !recyclerView.canScrollVertically(-1)) {
                        return true;
                    }
                }
                break;
            }
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (commentView == null) {
            // Returning true consumes every event, so touches never reach views behind this one.
            return true;
        }

        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downY = y;

                intercepting = y < topOffset;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (intercepting) {
                    break;
                }
                // 已经向下拉动则跟随手指移动
                float dy = y - downY;

                // Measured from the down point, not from the previous move.
                dragDistance = dy;

                // Upward drags keep the panel at topOffset; it only moves down.
                int top = dragDistance > 0 ? (int) (topOffset + dragDistance) : topOffset;
                commentView.setTop(top);

                break;
            }
            case MotionEvent.ACTION_UP: {
                if (intercepting) {
                    hide();
                } else if (dragDistance > 10) {
                    // Past half of contentHeight the panel closes, otherwise it springs back.
                    // Drags of 10 px or less leave it where it is.
                    if (commentView.getTop() > contentHeight / 2) {
                        hide();
                    } else {
                        snapBack();
                    }
                }
                break;
            }
            default: {
                break;
            }
        }

        return true;
    }

    private int dpToPx(int dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public void setViewListener(ViewInflateListener listener) {
        this.viewListener = listener;
    }

    private class CommentView extends LinearLayout {

        private TextView closeButton;

        public CommentView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.view_comment_view, this);
            bindViews();
            setListeners();
        }

        private void bindViews() {
            closeButton = findViewById(R.id.close);
            // Sets the outer recyclerView, which interception depends on. The listener is notified
            // only if it was registered before onSizeChanged creates the panel.
            recyclerView = findViewById(R.id.recyclerView);
            if (viewListener != null) {
                viewListener.OnViewInflate(recyclerView);
            }
        }

        private void onCloseClick(View view) {
            hide();
        }

        private void setListeners() {
            closeButton.setOnClickListener(view -> onCloseClick(view));
        }

    }

    public interface ViewInflateListener {
        void OnViewInflate(RecyclerView recyclerView);
    }
}
