// Stand-in for the panel server that signs boxes in (panel_api.php), which can't be had here: a
// small HTTP server on 127.0.0.1 that answers the app's form POST from an accounts file
// (username,password,status,exp_date,created_at a line; stubs/accounts.csv).
package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class PanelServer {
    private final Map<String, String[]> accounts = new HashMap<>();
    private final HttpServer server;

    public PanelServer(String accountsFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(accountsFile))) {
            String[] account = line.split(",", -1);
            if (!line.isEmpty() && !line.startsWith("#"))
                accounts.put(account[0], account);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/panel_api.php", this::answer);
        server.start();
    }

    /** The address to use as the app's Global.SERVER_URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            form.put(URLDecoder.decode(nameValue[0], "UTF-8"), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        String[] account = accounts.get(form.get("username"));
        String userInfo = "{}";
        if (account != null && account[1].equals(form.get("password")))
            userInfo = String.format("{\"username\":\"%s\",\"status\":\"%s\",\"exp_date\":%s,\"created_at\":%s}",
                    account[0], account[2], account[3].isEmpty() ? "null" : account[3], account[4]);
        byte[] body = ("{\"user_info\":" + userInfo + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
