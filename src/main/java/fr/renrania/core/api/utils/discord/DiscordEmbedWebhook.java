package fr.renrania.core.api.utils.discord;

import java.awt.Color;

import lombok.Setter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A webhook message carrying one embed: a description, a side colour and fields.
 */
public class DiscordEmbedWebhook extends DiscordWebhook {

    @Setter
    private String description;
    @Setter
    private Color color;
    private final JSONArray fields = new JSONArray();

    public DiscordEmbedWebhook(String url) {
        super(url);
    }

    public void addField(String name, String value, boolean inline) {
        fields.put(new JSONObject().put("name", name).put("value", value).put("inline", inline));
    }

    /**
     * Discord reads the colour as one RGB number, so the alpha byte is dropped.
     */
    @Override
    protected JSONObject toJson() {
        JSONObject embed = new JSONObject();
        embed.put("description", description);
        if (color != null) {
            embed.put("color", color.getRGB() & 0xFFFFFF);
        }
        embed.put("fields", fields);
        return super.toJson().put("embeds", new JSONArray().put(embed));
    }
}
