/*
 * Builds a chat message as an ordered list of text components. The click and hover setters act
 * only on the component added most recently, so each setter call must follow the addText it
 * belongs to.
 */
package fr.renrania.core.api.visual.message;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

@Getter
public class MessageBuilder implements IMessageBuilder {

    /**
     * Insertion order here is the display order, and the Lombok getter returns this same list.
     */
    private final List<TextComponent> components = new ArrayList<>();

    public MessageBuilder() {
    }

    public MessageBuilder(String text) {
        this.addText(text);
    }

    @Override
    public MessageBuilder addText(String text) {
        components.add(new TextComponent(text));
        return this;
    }

    @Override
    public MessageBuilder setClickEvent(ClickEvent.Action action, String value) {
        // With no component yet, the click event is silently dropped; the three shortcut setters
        // below follow the same rule because they delegate here.
        if (!components.isEmpty()) {
            components.get(components.size() - 1).setClickEvent(new ClickEvent(action, value));
        }
        return this;
    }

    @Override
    public MessageBuilder setSuggestCommandEvent(String command) {
        return setClickEvent(ClickEvent.Action.SUGGEST_COMMAND, command);
    }

    @Override
    public MessageBuilder setRunCommandEvent(String command) {
        return setClickEvent(ClickEvent.Action.RUN_COMMAND, command);
    }

    @Override
    public MessageBuilder setOpenUrlEvent(String link) {
        return setClickEvent(ClickEvent.Action.OPEN_URL, link);
    }

    @Override
    public MessageBuilder setHoverEvent(String hoverText) {
        // Same rule as for clicks: if no component exists, the hover text is dropped.
        if (!components.isEmpty()) {
            components.get(components.size() - 1).setHoverEvent(
                    new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(hoverText).create())
            );
        }
        return this;
    }

    @Override
    public TextComponent[] build() {
        return components.toArray(new TextComponent[0]);
    }

    @Override
    public TextComponent buildOne() {
        // Returns only the first component, so any later texts and their events are left out; on
        // an empty builder ArrayList.get throws IndexOutOfBoundsException.
        return components.get(0);
    }

}
