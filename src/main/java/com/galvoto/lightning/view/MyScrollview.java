/*
 * A HorizontalScrollView that snaps page by page across the children of its single child layout.
 * Each measure rebuilds the page start offsets from the width given to setScreenWidth, and the
 * first measure that finds offsets jumps to the page from setPage. On release, a drag longer than
 * an eighth of the view width turns one page and a shorter one snaps back. Page turns are reported
 * to the listener.
 */
package com.galvoto.lightning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

/**
 * 按页滑动的HorizontalScrollView
 */
public class MyScrollview extends HorizontalScrollView {

    private static final String TAG = "MyScrollview";
    private int subChildCount = 0;
    private ViewGroup firstChild = null;
    private int screenWidth;
    private int downX = 0;
    private int currentPage = 0;
    private ArrayList<Integer> pointList = new ArrayList<>();
    private CurrentImageChangeListener mListener;
    private boolean isFirst = true;
    private int page;

    public MyScrollview(Context context) {
        super(context);
        init();

    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setHorizontalScrollBarEnabled(false); // 水平滚动条不可见
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        receiveChildInfo();
    }

    public void receiveChildInfo() {

        pointList.clear();      //清空
        // 1.得到第一个子Layout
        firstChild = (ViewGroup) getChildAt(0);
        if (firstChild != null) {
            // 2.得到外层Layout的子View数量--就是孙子View数量
            subChildCount = firstChild.getChildCount();

            // 3.按屏幕宽度计算每页的起点坐标，存入pointList
            for (int i = 0; i < subChildCount; i++) {
                // Only children with a nonzero width add an offset, and the offset uses the
                // child's position i. With screenWidth 1080, page 2 starts at 2160.
                if (firstChild.getChildAt(i).getWidth() > 0)
                    pointList.add(screenWidth * i);
            }
            // The initial page is applied once, and only for pages 1 to the last. If no child has
            // a width yet, isFirst stays true and a later measure retries.
            if (isFirst && page <= subChildCount - 1 && page > 0 && pointList.size() > 0) {
                this.scrollTo(pointList.get(page), 0);
                currentPage = page;
                isFirst = false;
            }
        }
    }

    private float xDistance, yDistance, xLast, yLast;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // Distances add up over the whole gesture. Once vertical travel exceeds
                // horizontal, the gesture is left to the children.
                if (xDistance < yDistance) {
                    return false;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // downX is 0 after the last release, or when this view missed the DOWN; the first
                // MOVE then serves as the start point.
                if (downX == 0)
                    downX = (int) ev.getX();
                break;
            // 手势离开时，按滑动距离翻页或归位
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The threshold is the integer width/8, which is 135 px at a width of 1080. A
                // finger moving left from 500 to 300 turns to the next page, and a 100 px move
                // snaps back. Returning false skips the superclass release handling, so the smooth
                // scroll alone sets the final position.
                if (ev.getX() - downX > getWidth() / 8) {    //右滑大于宽度的1/8
                    smoothScrollToPrePage();
                } else if (downX - ev.getX()
                        > getWidth() / 8) {   //左滑大于宽度的1/8
                    smoothScrollToNextPage();
                } else {
                    smoothScrollToCurrent();
                }
                downX = 0;
                return false;

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                downX = (int) ev.getX();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocity) {
        super.fling(velocity);
        Log.i(TAG, "fling: " + velocity);
    }

    private void smoothScrollToCurrent() {
        smoothScrollTo(pointList.get(currentPage), 0);
    }

    private void smoothScrollToNextPage() {
        // The listener is called without a null check, so it must be set before the user can turn
        // pages.
        if (currentPage < subChildCount - 1) {
            currentPage++;
            smoothScrollTo(pointList.get(currentPage), 0);
            mListener.onCurrentImgChanged(currentPage, firstChild.getChildAt(currentPage));
        }
    }

    private void smoothScrollToPrePage() {
        if (currentPage > 0) {
            currentPage--;
            smoothScrollTo(pointList.get(currentPage), 0);
            mListener.onCurrentImgChanged(currentPage, firstChild.getChildAt(currentPage));
        }
    }

    private void smoothScrollFirstPage(int i) {
        if (currentPage > 0) {
            currentPage--;
            smoothScrollTo(pointList.get(i), 0);
            mListener.onCurrentImgChanged(currentPage, getChildAt(currentPage));
        }
    }


    /**
     * 设置初始显示的页面.
     */
    public void setPage(int page) {
        this.page = page;

    }

    public boolean gotoPage(
            final int currentPage) {
        // Accepts only pages strictly between the first and last, scrolling to them without
        // notifying the listener. Any other page returns false and does nothing.
        if (currentPage > 0 && currentPage < subChildCount - 1) {
            smoothScrollTo(pointList.get(currentPage), 0);
            this.currentPage = currentPage;
            return true;
        } else {
            return false;
        }
    }


    public void setCurrentImageChangeListener(CurrentImageChangeListener listener) {
        mListener = listener;
    }

    public void setDelete(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public interface CurrentImageChangeListener {
        void onCurrentImgChanged(int position, View viewIndicator);
    }


}
