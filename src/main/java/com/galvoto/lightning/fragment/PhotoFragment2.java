package com.galvoto.lightning.fragment;

/**
 * The photo wall tab of the signed-in user's own profile: PhotoFragment without a user id, which
 * the screen reloads through refreshData.
 */
public class PhotoFragment2 extends PhotoFragment {

    public void refreshData() {
        refresh();
    }
}
