/*
 * Builds an M3UFile from a UTF-8 playlist, pairing each #EXTINF line with the next line that is
 * neither blank nor a # line, which becomes its stream address.
 */
package com.stone.tv.box.parser;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class M3UToolSet {
    /**
     * Each pattern needs whitespace before the name and a double-quoted value; tvg-logo="" gives
     * "", not null.
     */
    private static final Pattern LOGO = attribute("tvg-logo"), GROUP = attribute("group-title");

    /**
     * Reads an M3U playlist; a missing or unreadable file gives a playlist without items.
     */
    public static M3UFile load(String path) {
        M3UFile file = new M3UFile();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
            // A newer #EXTINF replaces one still unpaired, dropping it.
            String line, info = null;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("#EXTM3U")) {
                    file.onReadEXTM3U(new M3UHead());
                } else if (line.startsWith("#EXTINF:")) {
                    info = line;
                } else if (info != null && !line.isEmpty() && !line.startsWith("#")) {
                    // The name follows the first comma after the quoted attributes.
                    String name = info.substring(info.indexOf(',', info.lastIndexOf('"') + 1) + 1).trim();
                    // For group-title="KIDS, FAMILY",Tom, Jerry the name search starts past the
                    // last quote, giving "Tom, Jerry"; #EXTINF:-1,Plain has no quote, so the
                    // search starts at index 0 and gives "Plain".
                    file.onReadEXTINF(new M3UItem(name, line, value(info, LOGO), value(info, GROUP)));
                    // A later address with no #EXTINF of its own is skipped.
                    info = null;
                }
            }
        } catch (IOException e) {
            // Entries read before the failure are kept.
            Log.w("M3UToolSet", "can't read " + path, e);
        }
        return file;
    }

    private static Pattern attribute(String name) {
        return Pattern.compile("\\s" + name + "=\"([^\"]*)\"");
    }

    private static String value(String info, Pattern attribute) {
        Matcher m = attribute.matcher(info);
        return m.find() ? m.group(1) : null;
    }
}
