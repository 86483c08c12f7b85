/*
 * Shows the MediaPlayer picture on a TextureView that is added as the bottom child, so the
 * controller added later by setVideoController draws over it. When the texture is ready, its
 * Surface goes to setDisplay, and it is taken away again when the texture is destroyed. Each size
 * report from the player triggers a new layout, in which onMeasure sizes the texture to the
 * video's proportions by the chosen screen scale. The centre gravity inside the FrameLayout splits
 * any leftover or cut-off part equally between both sides.
 */
package com.galvoto.lightning.videoplayer.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

/**
 * The video player view of the layouts: shows the picture on a TextureView centred in the view,
 * scaled by the screen scale.
 */
public class IjkVideoView extends BaseIjkVideoView implements TextureView.SurfaceTextureListener {

    /**
     * The whole picture inside the view, keeping its proportions.
     */
    public static final int SCREEN_SCALE_DEFAULT = 0;
    /**
     * The picture fills the view, keeping its proportions; what lies outside is cut off.
     */
    public static final int SCREEN_SCALE_CENTER_CROP = 6;

    private final TextureView textureView;
    /**
     * Owned here: made from the SurfaceTexture when it becomes available and released when it is
     * destroyed.
     */
    private Surface surface;
    private int screenScale = SCREEN_SCALE_DEFAULT;
    /**
     * Zero until the player reports a size; until then onMeasure leaves the texture at its
     * match-parent size.
     */
    private int videoWidth;
    private int videoHeight;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        // Index 0 keeps the texture under every child added later, such as the controller.
        addView(textureView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setScreenScale(int screenScale) {
        this.screenScale = screenScale;
        // A new layout is needed so that onMeasure applies the new scale straight away.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example with a 1080x1920 view and a 1920x1080 video: widthScale is 0.5625 and
        // heightScale is about 1.778. The default takes the smaller one, giving a 1080x608
        // texture. Centre crop takes the larger one, giving 3413x1920, and the centred texture's
        // sides fall outside the view.
        if (videoWidth > 0 && videoHeight > 0) {
            float widthScale = getMeasuredWidth() / (float) videoWidth;
            float heightScale = getMeasuredHeight() / (float) videoHeight;
            float scale = screenScale == SCREEN_SCALE_CENTER_CROP
                    ? Math.max(widthScale, heightScale) : Math.min(widthScale, heightScale);
            // EXACTLY overrides the match-parent size that super.onMeasure has just given the
            // texture.
            textureView.measure(MeasureSpec.makeMeasureSpec(Math.round(videoWidth * scale), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.round(videoHeight * scale), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // A size of 0 keeps onMeasure from scaling, so the texture stays at full view size.
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        // setDisplay hands the surface to the current player, if there is one, and keeps it for
        // the next openPlayer.
        setDisplay(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is detached before the surface is released, so it does not render into a
        // released surface. Returning true lets TextureView release the SurfaceTexture itself.
        setDisplay(null);
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
