package com.galvoto.lightning.utils;

/**
 * Space of the given px below every list item, as SpaceItemDecoration.
 */
public class ItemSpaceDecoration extends SpaceItemDecoration {

    public ItemSpaceDecoration(int space) {
        super(space);
    }
}
