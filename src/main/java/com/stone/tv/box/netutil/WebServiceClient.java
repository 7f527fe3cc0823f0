/*
 * Posts a URL-encoded form through HttpURLConnection and returns the reply body as one UTF-8
 * string; the class has no fields, so the context goes unused.
 */
package com.stone.tv.box.netutil;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.NameValuePair;

public class WebServiceClient {

    public WebServiceClient(Context context) {
    }

    /** Posts the pairs as a URL-encoded form and returns the answer's body. */
    public String sendDataToServer(String url, List<NameValuePair> postParameters) throws IOException {
        StringBuilder form = new StringBuilder();
        for (NameValuePair pair : postParameters) {
            // Separators go only between pairs: [a=1, b=2] gives "a=1&b=2", and an empty list
            // sends an empty body.
            if (form.length() > 0)
                form.append('&');
            // Percent-encodes in UTF-8, so a space becomes "+" and a comma "%2C".
            form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection instanceof HttpsURLConnection)
            ((HttpsURLConnection) connection).setHostnameVerifier(new MyHostnameVerifier());
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // A status of 400 or more makes getInputStream throw IOException; the \A delimiter
            // returns the whole body as one token, or "" when it is empty.
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
            }
        } finally {
            // Runs on success and failure alike.
            connection.disconnect();
        }
    }
}
