// Stand-in for an online player behind the Bukkit API (org.bukkit.entity.Player). It keeps, in
// order, what it was sent (chat lines, chat components, sounds, plug-in messages) for tests to
// read, and lets tests act as the player: chat, click, drag, close an inventory.
package standin.server;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

import standin.data.StandInCraftingInventory;
import standin.data.StandInInventoryView;
import standin.data.StandInMetadataStore;
import standin.data.StandInPlayerInventory;

/**
 * Keeps all player state in plain fields rather than on a client connection. What the player is
 * sent is recorded while online and dropped after quit. Clicks and drags fire their event and then
 * apply only a small set of slot changes. Location, game mode, health, effects and scoreboard
 * change at once, with no packets and no client to answer.
 */
public class StandInPlayer implements Player {

    /**
     * A playSound call as the player received it.
     */
    public record SoundPlayed(Location location, Sound sound, float volume, float pitch) {
    }

    /**
     * A plug-in message sent through this player's connection.
     */
    public record PluginMessage(String channel, byte[] data) {
    }

    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    private final InetSocketAddress address;
    private final StandInPlayerInventory inventory;
    private final InventoryView defaultView;
    private final StandInMetadataStore metadata = new StandInMetadataStore();
    private final Set<String> permissions = ConcurrentHashMap.newKeySet();
    private final Set<UUID> hidden = ConcurrentHashMap.newKeySet();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final List<String> chatLines = new ArrayList<>();
    private final List<BaseComponent[]> components = new ArrayList<>();
    private final List<SoundPlayed> sounds = new ArrayList<>();
    private final List<PluginMessage> pluginMessages = new ArrayList<>();
    private final Spigot spigot = new Spigot() {
        @Override
        public int getPing() {
            // Ping is always 0 here, while Spigot reports the measured latency of the client's
            // connection.
            return 0;
        }
    };
    private volatile Location location;
    private volatile boolean online = true;
    private volatile GameMode gameMode = GameMode.SURVIVAL;
    private volatile double health = 20.0;
    private volatile float walkSpeed = 0.2f;
    private volatile Scoreboard scoreboard;
    private volatile InventoryView openView;
    private volatile ItemStack cursor;

    StandInPlayer(StandInServer server, String name, UUID uuid, String address, Location location) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
        try {
            // The port is always 25565, whereas Bukkit gives the client's own remote address and
            // port.
            this.address = new InetSocketAddress(InetAddress.getByName(address), 25565);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException("Unknown address " + address, e);
        }
        this.location = location.clone();
        this.inventory = new StandInPlayerInventory();
        this.defaultView = new StandInInventoryView(new StandInCraftingInventory(4, "container.crafting"),
                inventory, this);
        this.scoreboard = server.getScoreboardManager().getMainScoreboard();
    }

    // ---- identity -------------------------------------------------------------------------

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public InetSocketAddress getAddress() {
        return address;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    @Override
    public Spigot spigot() {
        return spigot;
    }

    // ---- permissions ----------------------------------------------------------------------

    /**
     * The player holds only the permissions added.
     */
    @Override
    public boolean hasPermission(String permission) {
        // Only permissions added through addPermission count. Unlike Bukkit, operator status and
        // permission defaults play no part, so any permission that was not added gives false.
        return permissions.contains(permission);
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    // ---- what the player was sent ---------------------------------------------------------

    /**
     * Each line of the message becomes one chat line.
     */
    @Override
    public void sendMessage(String message) {
        if (message == null || !online) {
            return;
        }
        for (String line : message.split("\n", -1)) {
            synchronized (chatLines) {
                chatLines.add(line);
            }
            server.echo(this, "chat", line);
        }
    }

    @Override
    public void sendMessage(String... messages) {
        for (String message : messages) {
            sendMessage(message);
        }
    }

    @Override
    public void sendMessage(BaseComponent component) {
        sendMessage(new BaseComponent[] {component});
    }

    @Override
    public void sendMessage(BaseComponent... message) {
        if (message == null || !online) {
            return;
        }
        synchronized (components) {
            components.add(message.clone());
        }
        server.echo(this, "component", BaseComponent.toLegacyText(message));
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        if (location == null || sound == null || !online) {
            return;
        }
        synchronized (sounds) {
            sounds.add(new SoundPlayed(location.clone(), sound, volume, pitch));
        }
        server.echo(this, "sound", sound.name());
    }

    /**
     * The source plug-in must have registered the channel as outgoing. On the "BungeeCord"
     * channel the message reaches the stand-in proxy.
     */
    @Override
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        if (source == null || channel == null || message == null) {
            throw new IllegalArgumentException("Plugin, channel and message cannot be null");
        }
        if (!server.getMessenger().isOutgoingChannelRegistered(source, channel)) {
            throw new IllegalArgumentException("Attempted to send a plugin message through the unregistered channel `"
                    + channel + "'.");
        }
        if (!online) {
            return;
        }
        // Unlike CraftBukkit, which sends only on channels the client has registered, every
        // message on a registered outgoing channel is recorded while the player is online.
        synchronized (pluginMessages) {
            pluginMessages.add(new PluginMessage(channel, message.clone()));
        }
        if (StandInProxy.CHANNEL.equals(channel)) {
            server.getProxy().receive(this, message.clone());
        }
    }

    /**
     * The chat lines received so far, in order.
     */
    public List<String> getChatLines() {
        synchronized (chatLines) {
            return new ArrayList<>(chatLines);
        }
    }

    /**
     * The component messages received so far, in order.
     */
    public List<BaseComponent[]> getComponents() {
        synchronized (components) {
            return new ArrayList<>(components);
        }
    }

    /**
     * The component messages as plain text (no colours), in order.
     */
    public List<String> getComponentTexts() {
        List<String> texts = new ArrayList<>();
        for (BaseComponent[] message : getComponents()) {
            texts.add(BaseComponent.toPlainText(message));
        }
        return texts;
    }

    public List<SoundPlayed> getSounds() {
        synchronized (sounds) {
            return new ArrayList<>(sounds);
        }
    }

    public List<PluginMessage> getPluginMessages() {
        synchronized (pluginMessages) {
            return new ArrayList<>(pluginMessages);
        }
    }

    /**
     * Forgets the chat lines, components, sounds and plug-in messages received so far.
     */
    public void clearReceived() {
        synchronized (chatLines) {
            chatLines.clear();
        }
        synchronized (components) {
            components.clear();
        }
        synchronized (sounds) {
            sounds.clear();
        }
        synchronized (pluginMessages) {
            pluginMessages.clear();
        }
    }

    // ---- acting as the player -------------------------------------------------------------

    /**
     * Says a chat line: fires AsyncPlayerChatEvent and, unless cancelled, sends
     * String.format(format, displayName, message) to each recipient. A line starting with "/" is
     * a command instead (dispatched, answered as unknown) and gives null.
     */
    public AsyncPlayerChatEvent chat(String message) {
        if (message.startsWith("/")) {
            // The command is dispatched directly, without the PlayerCommandPreprocessEvent that
            // Bukkit fires first, so listeners of that event are never called here.
            server.dispatchCommand(this, message.substring(1));
            return null;
        }
        Set<Player> recipients = new LinkedHashSet<>(server.getOnlinePlayers());
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, this, message, recipients);
        // The event is flagged asynchronous but runs on the caller's thread, whereas the server
        // fires it off the main thread for player chat. The format, message and recipients are
        // read only after every listener has run.
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            String line = String.format(event.getFormat(), event.getPlayer().getDisplayName(), event.getMessage());
            server.getLogger().info(line);
            for (Player recipient : event.getRecipients()) {
                recipient.sendMessage(line);
            }
        }
        return event;
    }

    /**
     * A click with an empty cursor on a raw slot of the open view; the action follows from the
     * click type and whether the slot holds an item.
     */
    public InventoryClickEvent click(int rawSlot, ClickType click) {
        // The action depends only on whether the slot holds an item, never on the cursor. A click
        // while an item is already on the cursor gets the same action as with an empty one, unlike
        // the server, where the cursor's item also decides it.
        boolean hasItem = getOpenInventory().getItem(rawSlot) != null;
        InventoryAction action;
        if (!hasItem) {
            action = InventoryAction.NOTHING;
        } else {
            action = switch (click) {
                case LEFT -> InventoryAction.PICKUP_ALL;
                case RIGHT -> InventoryAction.PICKUP_HALF;
                case SHIFT_LEFT, SHIFT_RIGHT -> InventoryAction.MOVE_TO_OTHER_INVENTORY;
                case NUMBER_KEY -> InventoryAction.HOTBAR_SWAP;
                case DROP -> InventoryAction.DROP_ONE_SLOT;
                case CONTROL_DROP -> InventoryAction.DROP_ALL_SLOT;
                case DOUBLE_CLICK -> InventoryAction.COLLECT_TO_CURSOR;
                case MIDDLE -> gameMode == GameMode.CREATIVE ? InventoryAction.CLONE_STACK : InventoryAction.NOTHING;
                default -> InventoryAction.UNKNOWN;
            };
        }
        return click(rawSlot, click, action);
    }

    public InventoryClickEvent click(int rawSlot) {
        return click(rawSlot, ClickType.LEFT);
    }

    /**
     * Fires InventoryClickEvent on the open view. Unless cancelled, PICKUP_ALL takes the item onto
     * the cursor and MOVE_TO_OTHER_INVENTORY moves it between the top and bottom inventories (of an
     * opened inventory); other actions change nothing.
     */
    public InventoryClickEvent click(int rawSlot, ClickType click, InventoryAction action) {
        InventoryView view = getOpenInventory();
        InventoryClickEvent event = new InventoryClickEvent(view, rawSlot, click, action);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            applyClick(view, event);
        }
        return event;
    }

    private void applyClick(InventoryView view, InventoryClickEvent event) {
        Inventory clicked = event.getClickedInventory();
        if (clicked == null) {
            return;
        }
        ItemStack item = clicked.getItem(event.getSlot());
        if (item == null) {
            return;
        }
        // PICKUP_ALL takes the item only when the cursor is empty. Otherwise the slot stays as it
        // is. A shift-click in the player's own view also changes nothing here, where the server
        // would move the item between hotbar and storage.
        if (event.getAction() == InventoryAction.PICKUP_ALL && cursor == null) {
            cursor = item;
            clicked.setItem(event.getSlot(), null);
        } else if (event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY && view != defaultView) {
            Inventory other = clicked == view.getTopInventory() ? view.getBottomInventory() : view.getTopInventory();
            clicked.setItem(event.getSlot(), null);
            Map<Integer, ItemStack> left = other.addItem(item);
            if (!left.isEmpty()) {
                clicked.setItem(event.getSlot(), left.values().iterator().next());
            }
        }
    }

    /**
     * Fires InventoryDragEvent on the open view (raw slot to the stack it would get); unless
     * cancelled the stacks are put in those slots.
     */
    public InventoryDragEvent drag(Map<Integer, ItemStack> newItems) {
        InventoryView view = getOpenInventory();
        InventoryDragEvent event = new InventoryDragEvent(view);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            for (Map.Entry<Integer, ItemStack> entry : newItems.entrySet()) {
                view.setItem(entry.getKey(), entry.getValue());
            }
        }
        return event;
    }

    /**
     * The item a click picked up; it goes back to the player's inventory when the view closes.
     */
    public ItemStack getItemOnCursor() {
        return cursor;
    }

    // ---- inventories ----------------------------------------------------------------------

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * Closes what was open first (firing InventoryCloseEvent), then shows the inventory above the
     * player's own.
     */
    @Override
    public InventoryView openInventory(Inventory top) {
        if (!online || top == null) {
            return null;
        }
        if (openView != null) {
            closeInventory();
        }
        // No InventoryOpenEvent is fired, unlike Bukkit, so listeners cannot cancel the opening,
        // and the new view becomes the open one at once.
        InventoryView view = new StandInInventoryView(top, inventory, this);
        openView = view;
        return view;
    }

    /**
     * Fires InventoryCloseEvent when an inventory was open; a picked-up item returns to the
     * player's inventory.
     */
    @Override
    public void closeInventory() {
        InventoryView view = openView;
        if (view == null) {
            return;
        }
        openView = null;
        server.getPluginManager().callEvent(new InventoryCloseEvent(view));
        ItemStack held = cursor;
        cursor = null;
        if (held != null) {
            inventory.addItem(held);
        }
    }

    /**
     * The opened inventory's view, or the player's own (crafting grid above the inventory).
     */
    @Override
    public InventoryView getOpenInventory() {
        InventoryView view = openView;
        return view != null ? view : defaultView;
    }

    // ---- location -------------------------------------------------------------------------

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Moves the player at once (no event); an opened inventory is closed first.
     */
    @Override
    public boolean teleport(Location target) {
        if (target == null || target.getWorld() == null) {
            throw new IllegalArgumentException("Cannot teleport to a location without a world");
        }
        if (!online) {
            return false;
        }
        if (openView != null) {
            closeInventory();
        }
        place(target);
        return true;
    }

    private synchronized void place(Location target) {
        World from = location.getWorld();
        location = target.clone();
        if (from != target.getWorld()) {
            if (from instanceof StandInWorld old) {
                old.removePlayer(this);
            }
            if (target.getWorld() instanceof StandInWorld now) {
                now.addPlayer(this);
            }
        }
    }

    // ---- state ----------------------------------------------------------------------------

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        if (mode == null) {
            throw new IllegalArgumentException("Mode cannot be null");
        }
        this.gameMode = mode;
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public void setHealth(double health) {
        // The upper bound is a fixed 20.0, whereas Bukkit checks against the player's maximum
        // health.
        if (health < 0 || health > 20.0) {
            throw new IllegalArgumentException("Health must be between 0 and 20.0, not " + health);
        }
        this.health = health;
    }

    public float getWalkSpeed() {
        return walkSpeed;
    }

    @Override
    public void setWalkSpeed(float speed) {
        if (speed < -1f || speed > 1f) {
            throw new IllegalArgumentException(speed + " is not between -1 and 1");
        }
        this.walkSpeed = speed;
    }

    /**
     * Refused (false) while an effect of the same type is active. Durations do not run down.
     */
    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        synchronized (effects) {
            if (effects.containsKey(effect.getType())) {
                return false;
            }
            effects.put(effect.getType(), effect);
            return true;
        }
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        synchronized (effects) {
            effects.remove(type);
        }
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        synchronized (effects) {
            return new ArrayList<>(effects.values());
        }
    }

    @Override
    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    @Override
    public void setScoreboard(Scoreboard scoreboard) {
        if (scoreboard == null) {
            throw new IllegalArgumentException("Scoreboard cannot be null");
        }
        this.scoreboard = scoreboard;
    }

    @Override
    public boolean canSee(Player player) {
        return !hidden.contains(player.getUniqueId());
    }

    @Override
    public void hidePlayer(Player player) {
        if (player != this) {
            hidden.add(player.getUniqueId());
        }
    }

    @Override
    public void showPlayer(Player player) {
        hidden.remove(player.getUniqueId());
    }

    // ---- metadata -------------------------------------------------------------------------

    @Override
    public void setMetadata(String key, MetadataValue value) {
        metadata.setMetadata(key, value);
    }

    @Override
    public List<MetadataValue> getMetadata(String key) {
        return metadata.getMetadata(key);
    }

    @Override
    public boolean hasMetadata(String key) {
        return metadata.hasMetadata(key);
    }

    @Override
    public void removeMetadata(String key, Plugin owningPlugin) {
        metadata.removeMetadata(key, owningPlugin);
    }

    @Override
    public String toString() {
        return "StandInPlayer{name=" + name + "}";
    }
}
