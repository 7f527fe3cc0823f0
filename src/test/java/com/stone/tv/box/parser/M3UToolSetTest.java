/*
 * Loads one playlist that covers M3UToolSet's rules: commas inside quotes and names, blank and #
 * lines before an address, an entry with no attributes, a stray address line, and a missing file.
 */
package com.stone.tv.box.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class M3UToolSetTest {

    @Test
    public void readsEntriesByTheirRules() throws IOException {
        File playlist = File.createTempFile("rules", ".m3u");
        Files.write(playlist.toPath(), ("#EXTM3U\n"
                + "#EXTINF:-1 tvg-logo=\"http://logo/a.png\" group-title=\"KIDS, FAMILY\",Tom, Jerry\n"
                + "\n#EXTVLCOPT:network-caching=1000\n/1.mp4\n"
                + "#EXTINF:-1,Plain\n/2.mp4\n"
                + "/not-an-entry.mp4\n").getBytes());
        List<M3UItem> items = M3UToolSet.load(playlist.getPath()).getItems();

        // The stray /not-an-entry.mp4 follows an already paired #EXTINF, so only two entries are
        // read.
        assertEquals(2, items.size());
        assertEquals("Tom, Jerry", items.get(0).getChannelName());
        assertEquals("KIDS, FAMILY", items.get(0).getGroupTitle());
        assertEquals("http://logo/a.png", items.get(0).getLogoURL());
        assertEquals("/1.mp4", items.get(0).getStreamURL());
        assertEquals("Plain", items.get(1).getChannelName());
        // An entry without group-title gets null, not an empty string.
        assertNull(items.get(1).getGroupTitle());
        assertEquals("/2.mp4", items.get(1).getStreamURL());

        // A missing file is logged, not thrown, and gives no items.
        assertTrue(M3UToolSet.load(playlist.getPath() + ".missing").getItems().isEmpty());
    }
}
