package com.galvoto.lightning.fragment;

/**
 * The video tab of another user's profile: VideoFragment with the user id in the arguments,
 * which the screen reloads through refresh.
 */
public class VideoFragment2 extends VideoFragment {

    public void refresh() {
        refreshData();
    }
}
