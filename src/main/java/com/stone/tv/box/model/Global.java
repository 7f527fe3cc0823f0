package com.stone.tv.box.model;

import java.util.HashMap;

/**
 * Static state, lost when the process ends and shared by every screen.
 */
public class Global {
    // The panel server; tests and the start point it at the local stand-in.
    public static String SERVER_URL = "http://movies.example:8000/";
    // What the app keeps while it runs: "account" holds the signed-in AccountModel.
    public static final HashMap<String, Object> preference = new HashMap<String, Object>();
}
