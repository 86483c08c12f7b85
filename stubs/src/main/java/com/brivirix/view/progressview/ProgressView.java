// Stand-in for the brivirix ProgressView library, which no registry serves (the tree holds its R class):
// a horizontal bar that fills the given percentage of its width in the progress colour over its
// background colour and shows a text on it.
package com.brivirix.view.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int background = Color.LTGRAY;
    private int progressColor = Color.BLUE;
    private int progress;
    private String text = "";

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setBackgroundColor(int color) {
        background = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setProgress(int percent) {
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(background);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(progressColor);
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getHeight() * 0.6f);
        canvas.drawText(text, getHeight() * 0.3f, getHeight() * 0.75f, paint);
    }
}
