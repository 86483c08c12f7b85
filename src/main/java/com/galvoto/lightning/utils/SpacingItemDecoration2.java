package com.galvoto.lightning.utils;

/**
 * Space of the given px below every list item, as SpaceItemDecoration.
 */
public class SpacingItemDecoration2 extends SpaceItemDecoration {

    public SpacingItemDecoration2(int space) {
        super(space);
    }
}
