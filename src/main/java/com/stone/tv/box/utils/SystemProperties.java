package com.stone.tv.box.utils;

/**
 * Reads Android system properties through the platform's hidden android.os.SystemProperties.
 */
public class SystemProperties {

    public static String get(String key, String def) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            // A static method, so invoke takes null as the receiver.
            return (String) properties.getMethod("get", String.class, String.class).invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
