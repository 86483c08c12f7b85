/*
 * A SurfaceView that draws a scrolling audio waveform from a list of AudioBean entries over a
 * fixed set of horizontal grid lines. Each entry is a vertical bar at leftMargin +
 * barSpacing*index + startOffset + changeX, with a half-height from getMaxVoice, plus an optional
 * seconds label, calibration tick, selected-area stroke and chosen marker. A fixed indicator line
 * sits at leftMargin + indicatorOffset + startOffset. moveWave, syncChangeX and applyScrollDelta
 * report, through onScroll, the distance left until changeX reaches maxScroll, or 0 when that
 * would be negative. One of the setWaveData methods must run before the first draw, since onDraw
 * reads audioList without a null check.
 */
package com.galvoto.lightning.view.recordaudio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.galvoto.lightning.model.recordaudio.AudioBean;

import java.util.List;

public class RecordAudioView extends SurfaceView {
	private static final String LOG_TAG = "GameView";
	private int zeroPx;//0DP的px值
	private int barSpacing;//柱子间隔
	/**
	 * maxScroll is recomputed only by moveWave. syncChangeX, applyScrollDelta and scrollToLeft
	 * compare against whatever moveWave last stored.
	 */
	private int endOverflow, maxScroll;
	private int dotRadius;//圆点半径
	private int leftMargin;//距离左边的空白
	private int currentPosition;//listview滑动的当前位置
	/**
	 * Horizontal scroll offset in px. It is added to every bar, label, tick and marker, but not to
	 * the indicator.
	 */
	private float changeX;//Y轴左右偏移量
	/**
	 * Recomputed on each draw by drawIndicator. The scroll limits in moveWave and syncChangeX read
	 * its last drawn value, so it is 0 before the first draw.
	 */
	private int indicatorX;//Y轴的坐标
	private int indicatorOffset;//指示器偏移量
	private int startOffset;//开始的偏移量
	private int lastPosition;//上一次的位置
	private int highlightIndex;
	private List<AudioBean> audioList ;
	//网格轴
	private int calibrationTopY;
	private int textY;
	private int minorTickY;
	private int topLineY;
	private int midLineY;
	private int bottomLineY;

	private Paint gridPaint;
	private Paint textPaint;
	private Paint redPaint;// 波纹
    private Paint areaPaint;
	private Paint wavePaint;

	private ScrollType scrollType = ScrollType.STOP;

	/**
	 * Only the value 2 enables touch handling and position capture in setTouchState.
	 */
	private int scrollState;
	private float lastTouchX;
	private int calibrationValue;
	private OnScrollListener scrollListener;
	private OnScrollLeftListener scrollLeftListener;
	public RecordAudioView(Context context) {
		super(context);
		init();
	}
	public RecordAudioView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RecordAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	private void init() {
		initPaints();
		initDimens();
	}

	private void initPaints() {
		gridPaint = new Paint();//网格
		gridPaint.setColor(Color.rgb(85, 85, 85));
		gridPaint.setStrokeWidth(dpToPx(1f));

		textPaint = new Paint();//刻度文字
		textPaint.setStrokeWidth(dpToPx(1.5f));
		textPaint.setColor(Color.rgb(255, 255, 255));
		textPaint.setTextSize(dpToPx(11));

		wavePaint = new Paint();//波纹(经历时间前的颜色)
		wavePaint.setStrokeWidth(dpToPx(1.3f));
		wavePaint.setColor(Color.rgb(18, 188, 188));
		wavePaint.setAntiAlias(true);

		redPaint = new Paint();//Y轴指针、波纹(经历时间后的颜色)
		redPaint.setStrokeWidth(dpToPx(1.3f));
		redPaint.setColor(Color.rgb(255, 0, 29));
		redPaint.setAntiAlias(true);

        areaPaint = new Paint();//选中区域
        areaPaint.setStrokeWidth(dpToPx(4));
        areaPaint.setColor(Color.parseColor("#33aaaaaa"));
        areaPaint.setAntiAlias(true);
	}

	private void initDimens() {
		zeroPx = dpToPx(0);
		barSpacing = dpToPx(1.3f);
		endOverflow = dpToPx(2f);
		dotRadius = dpToPx(2.5f);//2.5
		calibrationValue = dpToPx(4f);
		leftMargin = dpToPx(13f);//13
		calibrationTopY = dpToPx(17f);//17
		textY = dpToPx(26);//文字
		minorTickY = dpToPx(30);//次要
		topLineY = dpToPx(34f);//34
		midLineY = dpToPx(99f);
		bottomLineY = dpToPx(164f);//164
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawGrid(canvas);// 画网格
		// Per entry, the label, bar, tick, area and marker are drawn in that order, so the chosen
		// marker paints over the area stroke and the bar. The indicator is drawn last, on top of
		// everything.
		if (audioList.size()>0){
			for (int i = 0; i < audioList.size(); i++) {
				String newSeconds = audioList.get(i).getNewSeconds();
				// Only entries with a non-empty seconds string get a label.
				if (!newSeconds.equals(""))
					drawSecondsLabel(canvas,i,newSeconds); // 画刻度
				drawBar(canvas,i); // 画当前段
				drawCalibration(canvas,i);
				if (audioList.get(i).getChooseArea()!= 0){
					drawArea(canvas,i);
				}
				if (audioList.get(i).getChoose() != 0){
				    drawChoose(canvas,i);
                }
			}
			drawIndicator(canvas); // 画指示
		}
	}

    private void drawArea(Canvas canvas, int i) {
			canvas.drawLine(leftMargin+barSpacing*i+startOffset+changeX, topLineY, leftMargin+barSpacing*i+startOffset+changeX, bottomLineY, areaPaint);
    }

    private void drawChoose(Canvas canvas, int i) {
        //绘制Y标记指针
        canvas.drawCircle(leftMargin+barSpacing*i+startOffset+changeX,topLineY,dotRadius,redPaint);
        canvas.drawCircle(leftMargin+barSpacing*i+startOffset+changeX,bottomLineY,dotRadius,redPaint);
        canvas.drawLine(leftMargin+barSpacing*i+startOffset+changeX, topLineY, leftMargin+barSpacing*i+startOffset+changeX, bottomLineY, redPaint);
	}

	private void drawBar(Canvas canvas, int i) {
		//绘制经历时间后的波纹颜色
		if (audioList.get(i).getColor() == 1){
			canvas.drawLine(leftMargin+barSpacing*i + startOffset+changeX,midLineY - audioList.get(i).getMaxVoice(),leftMargin+barSpacing*i + startOffset+changeX,midLineY + audioList.get(i).getMaxVoice(),redPaint);
		}else {//绘制经历时间前的波纹
			canvas.drawLine(leftMargin+barSpacing*i + startOffset+changeX,midLineY - audioList.get(i).getMaxVoice(),leftMargin+barSpacing*i + startOffset+changeX,midLineY + audioList.get(i).getMaxVoice(),wavePaint);
		}
	}

	private void drawSecondsLabel(Canvas canvas , int i, String newSeconds) {
		// Labels use an 18 dp base instead of leftMargin and are shifted 20 bars left. For entry
		// 20 the label x is 18 dp + startOffset + changeX.
		canvas.drawText(newSeconds, dpToPx(18)+(i-20) * barSpacing + startOffset +changeX,textY,textPaint);
	}

	/**
	 * 绘制刻度
	 * @param canvas
	 * @param i
     */
	private void drawCalibration(Canvas canvas, int i) {
		// The calibration value selects the tick length by matching pixel constants. A value equal
		// to calibrationTopY draws a long tick from 17 dp down to the top line. A value equal to
		// calibrationValue (4 dp) draws a short tick from 30 dp. Any other value draws nothing.
		int calibration = audioList.get(i).getCalibration();
		if (calibration == calibrationTopY){
			canvas.drawLine(leftMargin + barSpacing * i + startOffset + changeX, calibrationTopY,leftMargin + barSpacing * i + startOffset + changeX, topLineY, gridPaint);
		}else if (audioList.get(i).getCalibration() == calibrationValue){
			canvas.drawLine(leftMargin + barSpacing * i + startOffset+changeX, minorTickY, leftMargin + barSpacing * i + startOffset+changeX, topLineY, gridPaint);
		}
	}

	private void drawIndicator(Canvas canvas) {
		// changeX is left out here, so the indicator stays still while the wave scrolls beneath
		// it.
		indicatorX = leftMargin + indicatorOffset + startOffset;

		canvas.drawCircle(indicatorX,topLineY,dotRadius,wavePaint);
		canvas.drawCircle(indicatorX,bottomLineY,dotRadius,wavePaint);
		canvas.drawLine(indicatorX,topLineY,leftMargin + indicatorOffset + startOffset,bottomLineY,wavePaint);
	}

	private void drawGrid(Canvas canvas) {
		canvas.drawLine(0, 0, getWidth(), 0, gridPaint);// 上边界
		canvas.drawLine(0, topLineY, getWidth(), topLineY, gridPaint);//34
		canvas.drawLine(0, midLineY, getWidth(), midLineY, gridPaint);//99
		canvas.drawLine(0, bottomLineY, getWidth(), bottomLineY, gridPaint);//164
	}

	public void setWaveData(List<AudioBean> audioList) {
		this.audioList = audioList;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets other views handle the event. In state 2 every event is consumed,
		// and scrollListener must be set.
		if (scrollState != 2)
			return false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchX = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				float move = event.getX() - lastTouchX;//判断是否向右或向左滑动
				// The reference point moves only after at least 1 px of travel. Smaller moves are
				// not reported and add up against the old point.
				if(Math.abs(move) < 1){
					break;
				}
				lastTouchX = event.getX();
				// A rightward drag gives a positive move. The view does not shift changeX itself;
				// the listener decides, and the redraw shows the result.
				if (move > 0) {
					scrollType = ScrollType.RIGHT;
					scrollListener.onScrollMove(move,currentPosition,scrollType,changeX,lastPosition);
					invalidate();
				} else if (move < 0){
					scrollType = ScrollType.LEFT;
					scrollListener.onScrollMove(move,currentPosition,scrollType,changeX,lastPosition);
					invalidate();
				}
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * Once changeX is at or below zero it is pinned at 0 and the argument is ignored. Only a
	 * positive offset accumulates, so 10 plus 5 gives 15, but 0 plus 5 stays 0.
	 */
	public void setChangeX(int changeX){
		if (this.changeX<=0f){
			this.changeX = 0f;
		}else {
			this.changeX +=changeX;
		}
		invalidate();
	}

	/**
	 * startOffset shifts the bars, labels and indicator together.
	 */
	public void setWaveDataWithOffset(List<AudioBean> audioList, int startOffset) {
		this.audioList = audioList;
		this.startOffset = startOffset;
		invalidate();
	}

	/**
	 * Moves only the indicator; the bars keep their place.
	 */
	public void setWaveDataWithIndicator(List<AudioBean> audioList, int indicatorOffset) {
		this.audioList = audioList;
		this.indicatorOffset = indicatorOffset;
		invalidate();
	}
	/**
	 * Rounds to the nearest px by adding 0.5 before truncating. At density 2, 1.3 dp gives 3 px.
	 */
	public int dpToPx(float value) {
		return (int) (getResources().getDisplayMetrics().density * value + 0.5f);
	}

	/**
	 * Entering state 2 takes the current position from the first entry of audioList, which must
	 * not be empty, and raises lastPosition to at least that value.
	 */
	public void setTouchState(int touchState,int i){
		this.scrollState = touchState;
		if (touchState == 2){
			currentPosition = audioList.get(0).getPosition();
			if (lastPosition<currentPosition)
				lastPosition = currentPosition;
		}
	}
	/**
	 * Subtracts the argument from the current position and copies the result into lastPosition, or
	 * resets both to 0 when the result would not be positive. With current 50, an argument of 20
	 * gives 30, and 50 or more gives 0.
	 */
	public void setPosition(int currentPosition){
		if (this.currentPosition- currentPosition >0){
			this.currentPosition = this.currentPosition - currentPosition;
			this.lastPosition = this.currentPosition;
		}else {
			this.currentPosition = 0;
			this.lastPosition = 0;
		}
	}
	public int getLastPosition(){
		return lastPosition;
	}

	public int getPosition(){
		return currentPosition;
	}
	public void moveWave(float dx, int position){
    		// changeX is capped at maxScroll. The cap depends on position: below 120 it is
    		// indicatorX - leftMargin. From 120 to 130 it grows one bar per position (position 125
    		// with 3 px bars adds 15 px). Positions above 130 use indicatorX plus
    		// endOverflow.
    		if (position < 120){//120前
    			// Example: with indicatorX 200 and leftMargin 13 at position 100, maxScroll is
    			// 187. changeX 180 plus dx 10 clamps to 187, and onScroll receives 0.
    			maxScroll = indicatorX - leftMargin;
                if (changeX + dx >=maxScroll)
                    changeX = maxScroll;
                else
        			changeX += dx;
    		}else if (120 <= position && position < 131){//动态计算最大的XMove
    			maxScroll = indicatorX - leftMargin + (position-120)*barSpacing;
                if (changeX + dx >= maxScroll)
                    changeX = maxScroll;
                else
                    changeX += dx;
            }else {
                maxScroll = indicatorX;
                if (changeX + dx >= maxScroll){
                    changeX = maxScroll + endOverflow;
                }else {
                    changeX += dx;
                }
            }
			// Past position 130 the clamp lands endOverflow beyond maxScroll, so the difference is
			// negative and 0 is reported.
			if (maxScroll-changeX >=0){
				scrollListener.onScroll(maxScroll-changeX);
			}else {
				scrollListener.onScroll(0);
			}
	}

	/**
	 * Jumps changeX straight to the cap for the position, with no dx. Above 130 it lands
	 * barSpacing past indicatorX. The check below uses the maxScroll from the last moveWave, not a
	 * value recomputed here.
	 */
	public void syncChangeX(int position){
		if (position < 120){//120前
			changeX = indicatorX - leftMargin;
		}else if (120 <= position && position < 131) {//动态计算最大的XMove
			changeX = indicatorX -leftMargin +(position-120)*barSpacing;
		}else {
			changeX = indicatorX + barSpacing;
		}
		if (maxScroll-changeX >=0){
			scrollListener.onScroll(maxScroll-changeX);
		}else {
			scrollListener.onScroll(0);
		}
		invalidate();
	}

	/**
	 * Sets the offset with no redraw and no callback; the next invalidate shows it.
	 */
	public void setUpdateChangeX(int changeX){
		this.changeX = changeX;
	}

    /**
     * 滑动右移自动适应位置
     */
    public void applyScrollDelta(float dx, int mVolumeLine) {
		// Same pinning rule as setChangeX: at or below zero, dx is dropped and changeX stays 0.
		if (this.changeX <= 0f) {
			this.changeX = 0f;
		} else {
			this.changeX += dx;
		}
		if (maxScroll - changeX >= 0) {
			scrollListener.onScroll(maxScroll - changeX);
		}else {
			scrollListener.onScroll(0);
		}
    }

    /**
     * A positive dx moves the wave left while changeX is positive. Once changeX is at or below
     * zero, dx goes to OnScrollLeftListener with lastPosition instead, and changeX is left
     * unchanged. A non-positive dx is subtracted, which raises changeX.
     */
    public void scrollToLeft(float dx) {
        if (dx>0){
            if (changeX<=0){
                Log.i(LOG_TAG,"scrollToUILef2: "+changeX);
                scrollLeftListener.onScrollLeft(dx,lastPosition);
            }else {
                Log.i(LOG_TAG,"scrollToUILef1: "+(maxScroll-changeX)+"-----"+changeX);
                changeX -=dx;
            }
        }else {
            changeX -= dx;
        }
        invalidate();
		// onScroll fires with the remaining distance only while changeX is positive and within
		// maxScroll. Beyond maxScroll it receives dx itself.
		if (maxScroll - changeX >= 0) {
			if (changeX>0){
                Log.i(LOG_TAG,"scrollToUILeft: "+(maxScroll-changeX)+"-----"+changeX);
                scrollListener.onScroll(maxScroll - changeX);
            }
		}else {
            scrollListener.onScroll(dx);
		}
    }

	public void setWaveDataWithHighlight(List<AudioBean> audioList, int highlightIndex) {
		this.audioList = audioList;
		this.highlightIndex = highlightIndex;
		invalidate();
	}

	public float getChangeX() {
		return changeX;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	/**
	 * 滑动监听
	 */
	public interface OnScrollListener {
		/**
		 * onScroll gets the distance left before changeX reaches maxScroll. onScrollMove gets the
		 * raw drag delta, the current position, the direction, the current changeX and
		 * lastPosition.
		 */
		void onScroll(float changeX);
		void onScrollMove(float move, int mCurrentFirstVisibleItem, ScrollType scrollType, float mItemOffsetY,int mLastFirstItem);
	}
	public void setOnScrollLeftListener(OnScrollLeftListener listener) {
		this.scrollLeftListener = listener;
	}

    /**
     * 向左滑动监听
     */
    public interface OnScrollLeftListener {
        void onScrollLeft(float dx, int lastPosition);
    }

	/**
	 * STOP is only the initial value. onTouchEvent sets RIGHT or LEFT for each drag step and never
	 * resets it.
	 */
	public enum ScrollType {
		RIGHT, LEFT, STOP
	}
}
