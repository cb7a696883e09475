package fr.renrania.core.api.utils.discord;

import fr.renrania.core.api.utils.MultiThread;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import lombok.Setter;

import org.json.JSONObject;

/**
 * A message posted to a Discord webhook URL as JSON: the name it is posted under and its text.
 */
public class DiscordWebhook {

    private final String url;
    @Setter
    private String username;
    @Setter
    private String content;

    public DiscordWebhook(String url) {
        this.url = url;
    }

    /**
     * Unset values are left out of the JSON.
     */
    protected JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("username", username);
        json.put("content", content);
        return json;
    }

    /**
     * The JSON is built now; the request runs on the MultiThread pool, so the caller never waits
     * for Discord. A failure is only printed.
     */
    public void sendAsync() {
        String body = toJson().toString();
        MultiThread.getThreadPool().execute(() -> {
            try {
                post(body);
            } catch (IOException | IllegalArgumentException e) {
                System.out.println("Erreur lors de l'envoi au webhook Discord : " + e.getMessage());
                e.printStackTrace();
            }
        });
    }

    private void post(String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("User-Agent", "CCore-Webhook");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code >= 300) {
                throw new IOException("Discord a répondu " + code);
            }
        } finally {
            connection.disconnect();
        }
    }
}
