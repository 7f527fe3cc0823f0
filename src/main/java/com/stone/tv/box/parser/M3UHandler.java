/*
 * Receives parsed M3U data through two callbacks: the EXTM3U header and EXTINF entries.
 */
package com.stone.tv.box.parser;

public interface M3UHandler {
    void onReadEXTM3U(M3UHead m3UHead);

    void onReadEXTINF(M3UItem m3UItem);
}
