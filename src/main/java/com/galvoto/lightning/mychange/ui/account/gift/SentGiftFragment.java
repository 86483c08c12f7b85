package com.galvoto.lightning.mychange.ui.account.gift;

/**
 * The gifts the user sent.
 */
public class SentGiftFragment extends GiftListFragment {

    @Override
    protected int getGiftType() {
        return 1;
    }
}
