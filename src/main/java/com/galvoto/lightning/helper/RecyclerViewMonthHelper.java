/*
 * Tracks the net horizontal scroll of a RecyclerView, snaps cards through CardLinearSnapUtils, and
 * works out which card is current whenever scrolling stops. attachToRecyclerView must be called
 * first to set the widths and install the scroll listener. setOnChangeListener must be set before
 * a position change is detected, since computeCurrentItemPos calls the listener directly with the
 * new and previous index.
 */
package com.galvoto.lightning.helper;

import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;

import com.galvoto.lightning.utils.CardLinearSnapUtils;

public class RecyclerViewMonthHelper {
    private CardLinearSnapUtils mLinearSnapHelper = new CardLinearSnapUtils();
    private int headWidth;
    private int mItemWidth;
    /**
     * Running sum of every signed dx since the view was attached.
     */
    private int mCurrentItemOffset;
    private int mLastCurrentItemPos = 1;
    private int mCurrentItemPos = 1;
    private OnChangeListener listener;

    public interface OnChangeListener {
        void onChangeBackgroundListener(int currentCard, int lastCard);
    }

    /**
     * 当ScrollView停止滑动时，指定滑动到Item位置
     */
    public void attachToRecyclerView(RecyclerView recyclerview, int itemWidth, int linearWidth) {
        this.headWidth = linearWidth;
        this.mItemWidth = itemWidth;
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx > 0) {
                    // right
                    mCurrentItemOffset += dx;//正向滚动
                } else {
                    // left
                    mCurrentItemOffset += dx;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Snapping is skipped at either end: offset 0, or the last item's offset; with
                    // itemWidth 300, headWidth 20 and 5 items that is 300*4 + 40 = 1240.
                    mLinearSnapHelper.mNoNeedToScroll = mCurrentItemOffset == 0 || mCurrentItemOffset == getDestItemOffset(recyclerview.getAdapter().getItemCount() - 1);
                    //确定CardPager是否被选中
                    if (recyclerview.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        computeCurrentItemPos();
                    }
                } else {
                    // We're scrolling.
                    mLinearSnapHelper.mNoNeedToScroll = false;
                }
            }
        });
        mLinearSnapHelper.attachToRecyclerView(recyclerview);
    }

    private int getDestItemOffset(int destIndex) {
        return mItemWidth * destIndex + headWidth*2;
    }

    /**
     * 判断卡片偏移量在第几个item
     */
    private void computeCurrentItemPos() {
        // Guards the division below when the width is not yet set or is zero.
        if (mItemWidth <= 0) {
            return;
        }
        // With width 300, offsets 0 and 600 both give |±300|/300 = 1, and offset 900 gives 2.
        mCurrentItemPos = Math.abs(mCurrentItemOffset - mItemWidth) / mItemWidth;
        if (mLastCurrentItemPos != mCurrentItemPos) {
            Log.i("mCurrentItemPos", "computeCurrentItemPos: " + mCurrentItemPos + "--" + mCurrentItemOffset);
            listener.onChangeBackgroundListener(mCurrentItemPos, mLastCurrentItemPos);
            // Only a change of index fires the listener; an idle state on the same card does
            // nothing.
            mLastCurrentItemPos = mCurrentItemPos;
        }
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }
}
