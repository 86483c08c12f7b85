package com.galvoto.lightning.mychange.ui.account.gift;

/**
 * The gifts the user received.
 */
public class ReceivedGiftFragment extends GiftListFragment {

    @Override
    protected int getGiftType() {
        return 0;
    }
}
