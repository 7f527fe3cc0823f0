package com.stone.tv.box.parser;

/**
 * The playlist's #EXTM3U header line; the app reads nothing from it.
 */
public class M3UHead {
}
