package fr.renrania.core.api.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fr.renrania.core.api.CCoreAPIUtils;
import fr.renrania.core.api.configs.ConfigManager;
import fr.renrania.core.api.utils.discord.DiscordWebhook;

import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;

public class ServerListener implements Listener {

    /**
     * Shared by all listeners; filled once by init before the listener is registered.
     */
    private static List<String> mots;

    /**
     * When the option is off, no words are loaded and no listener is registered.
     */
    public static void init(Plugin plugin) {
        if (ConfigManager.getConfig().isEnableProvocationSystem()) {
            loadMotsFromPollinations();
            Bukkit.getPluginManager().registerEvents(new ServerListener(), plugin);
        }
    }

    /**
     * The request runs on the calling thread and waits for the remote text service at most 5 s to
     * connect and 10 s for its reply.
     */
    private static void loadMotsFromPollinations() {
        try {
            String prompt = "Donne-moi JSON d'une liste de gros mots en français et en anglais";
            String urlStr = "https://text.pollinations.ai/" + URLEncoder.encode(prompt, StandardCharsets.UTF_8);
            HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5_000);
            conn.setReadTimeout(10_000);
            try (InputStreamReader reader = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                Type listType = new TypeToken<List<String>>() {}.getType();
                // The body must be a JSON array of strings; an empty body gives null.
                mots = new Gson().fromJson(reader, listType);
            }
            conn.disconnect();
            // A null list throws here, which the catch turns into the fallback list.
            Bukkit.getLogger().info("[ServerListener] Mots chargés depuis Pollinations : " + mots.size());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as network, bad JSON or an empty reply, falls back to this fixed
            // list.
            mots = List.of("connard", "conne", "salope", "fuck", "shit", "bitch", "asshole");
        }
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        // Matching is case-insensitive and by whole word, so a word inside a longer word does not
        // match.
        String msg = event.getMessage().toLowerCase();
        for (String mot : mots) {
            // A null or empty entry of the remote list is no word
            if (mot == null || mot.isEmpty()) continue;
            if (Pattern.compile("(?U)\\b" + Pattern.quote(mot.toLowerCase()) + "\\b").matcher(msg).find()) {
                // Message à envoyer au webhook
                String webhookMsg = event.getPlayer().getName() + " a dit: " + event.getMessage();
                sendWebhook(webhookMsg);
                CCoreAPIUtils.log("[ServerListener] Message interdit détecté : " + mot);
                event.getPlayer().sendMessage("§cVotre message contient un mot interdit.");
                event.setCancelled(true);
                // Only the first matching word is reported, so each message is reported and
                // cancelled once.
                break;
            }
        }
    }

    private void sendWebhook(String content) {

        // Posted to config.yml's discordProvocationWebhook, as LoggerUtils does for its own.
        CCoreAPIUtils.log("[ServerListener] Envoi du message au webhook : " + content);
        DiscordWebhook webhook = new DiscordWebhook(ConfigManager.getConfig().getDiscordProvocationWebhook());
        webhook.setUsername("ServerListener");
        webhook.setContent(content);
        webhook.sendAsync();
    }
}
