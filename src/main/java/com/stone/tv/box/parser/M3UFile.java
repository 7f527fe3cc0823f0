package com.stone.tv.box.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed playlist: its header and its entries in file order.
 */
public class M3UFile implements M3UHandler {
    /**
     * Null until an #EXTM3U line is read; a later one replaces it.
     */
    private M3UHead mHead;
    private final List<M3UItem> mItems = new ArrayList<M3UItem>();

    @Override
    public void onReadEXTM3U(M3UHead m3UHead) {
        mHead = m3UHead;
    }

    @Override
    public void onReadEXTINF(M3UItem m3UItem) {
        mItems.add(m3UItem);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<M3UItem> getItems() {
        return mItems;
    }
}
