package com.galvoto.lightning.utils;

/**
 * Space of the given px below every list item, as SpaceItemDecoration.
 */
public class SpaceItemDecoration2 extends SpaceItemDecoration {

    public SpaceItemDecoration2(int space) {
        super(space);
    }
}
