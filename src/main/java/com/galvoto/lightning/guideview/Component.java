package com.galvoto.lightning.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One bubble of a guide: its view, and where it stands against the view it points at. The
 * anchor says on which side of the target it goes, the fit position how it lines up along that
 * side, and the offsets move it further, in dp.
 */
public interface Component {

    int ANCHOR_LEFT = 1;
    int ANCHOR_RIGHT = 2;
    int ANCHOR_BOTTOM = 3;
    int ANCHOR_TOP = 4;
    int ANCHOR_OVER = 5;

    int FIT_START = 16;
    int FIT_END = 32;
    int FIT_CENTER = 48;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
