package com.galvoto.lightning.fragment;

/**
 * The posts tab of the signed-in user's own profile: DynamicFragment without a user id, which the
 * screen reloads through refreshData.
 */
public class DynamicFragment2 extends DynamicFragment {

    public void refreshData() {
        refresh();
    }
}
