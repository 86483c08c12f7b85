package com.galvoto.lightning.mychange.ui.account.gift;

/**
 * The ranking of the user's gift givers; the "type" argument is the page: 0 the day, 1 the week,
 * 2 all time.
 */
public class GiftRankFragment extends GiftListFragment {

    @Override
    protected int getGiftType() {
        return 2 + (getArguments() == null ? 0 : getArguments().getInt("type"));
    }
}
