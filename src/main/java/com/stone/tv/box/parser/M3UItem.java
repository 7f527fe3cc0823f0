/*
 * Immutable value for one playlist entry: its display name, stream address, and tvg-logo and
 * group-title values, the last two null when the #EXTINF line lacks that attribute.
 */
package com.stone.tv.box.parser;

/**
 * One #EXTINF entry of a playlist with the URL line after it.
 */
public class M3UItem {
    private final String channelName, streamURL, logoURL, groupTitle;

    public M3UItem(String channelName, String streamURL, String logoURL, String groupTitle) {
        this.channelName = channelName;
        this.streamURL = streamURL;
        this.logoURL = logoURL;
        this.groupTitle = groupTitle;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getStreamURL() {
        return streamURL;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public String getGroupTitle() {
        return groupTitle;
    }
}
