// Stand-in for the Minecraft server behind the Bukkit API (org.bukkit.Server): no chunks, physics
// or network. It loads plug-in jars from plugins/ (or enables a main class from the classpath),
// keeps worlds and players, runs a scheduler whose ticks the caller advances, dispatches events,
// and routes "BungeeCord" plug-in messages to a stand-in proxy.
package standin.server;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scoreboard.ScoreboardManager;

import standin.data.StandInInventory;
import standin.data.StandInScoreboardManager;
import standin.packets.StandInPacketEvents;

public class StandInServer implements Server {

    /**
     * The name of the world created at start.
     */
    public static final String DEFAULT_WORLD = "world";

    /**
     * A command line given to dispatchCommand, and who sent it.
     */
    public record DispatchedCommand(String sender, String commandLine) {
    }

    private record Incoming(StandInPlayer carrier, String channel, byte[] message) {
    }

    private final File rootFolder;
    private final File pluginsFolder;
    private final Logger logger;
    private final List<String> logLines = Collections.synchronizedList(new ArrayList<>());
    private final List<Throwable> errors = new CopyOnWriteArrayList<>();
    private final StandInScheduler scheduler;
    private final StandInPluginManager pluginManager;
    private final StandInMessenger messenger;
    private final StandInConsole console;
    private final StandInProxy proxy;
    private final JavaPluginLoader pluginLoader;
    private final ScoreboardManager scoreboardManager;
    private final Map<String, StandInWorld> worlds = new LinkedHashMap<>();
    private final CopyOnWriteArrayList<StandInPlayer> players = new CopyOnWriteArrayList<>();
    /**
     * The name each player had at his last join.
     */
    private final Map<UUID, String> knownNames = new ConcurrentHashMap<>();
    private final ConcurrentLinkedQueue<Incoming> incoming = new ConcurrentLinkedQueue<>();
    private final List<DispatchedCommand> commands = new CopyOnWriteArrayList<>();
    private volatile boolean consoleMode;
    private volatile boolean running = true;

    private StandInServer(File rootFolder) {
        this.rootFolder = rootFolder.getAbsoluteFile().toPath().normalize().toFile();
        this.pluginsFolder = new File(this.rootFolder, "plugins");
        this.logger = createLogger();
        this.scheduler = new StandInScheduler(logger);
        this.pluginManager = new StandInPluginManager(logger);
        this.messenger = new StandInMessenger(logger);
        this.console = new StandInConsole(logger);
        this.proxy = new StandInProxy(this);
        this.pluginLoader = new JavaPluginLoader(this, pluginsFolder);
        this.scoreboardManager = new StandInScoreboardManager();
    }

    /**
     * Starts a server in the folder (plug-ins in folder/plugins, their data in
     * folder/plugins/&lt;name&gt;), sets it as Bukkit's server, installs PacketEvents and creates the
     * world "world". Only one runs at a time: shutdown() the previous one first.
     */
    public static StandInServer start(File rootFolder) {
        StandInServer server = new StandInServer(rootFolder);
        server.pluginsFolder.mkdirs();
        Bukkit.setServer(server);
        StandInPacketEvents.install();
        server.createWorld(DEFAULT_WORLD);
        server.logger.info("Stand-in server started in " + server.rootFolder);
        return server;
    }

    private Logger createLogger() {
        Logger created = Logger.getAnonymousLogger();
        created.setUseParentHandlers(false);
        created.setLevel(Level.ALL);
        PrintStream out = System.out;
        DateTimeFormatter time = DateTimeFormatter.ofPattern("HH:mm:ss");
        created.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (record.getLevel().intValue() < Level.INFO.intValue()) {
                    return;
                }
                String line = "[" + LocalTime.now().format(time) + " " + record.getLevel().getName() + "]: "
                        + record.getMessage();
                logLines.add(line);
                if (record.getThrown() != null) {
                    errors.add(record.getThrown());
                }
                synchronized (out) {
                    out.println(line);
                    if (record.getThrown() != null) {
                        record.getThrown().printStackTrace(out);
                    }
                }
            }

            @Override
            public void flush() {
                out.flush();
            }

            @Override
            public void close() {
            }
        });
        return created;
    }

    // ---- plug-ins -------------------------------------------------------------------------

    /**
     * Creates, loads and enables a plug-in from a main class on the classpath (its data folder is
     * plugins/&lt;name&gt;).
     */
    public JavaPlugin enablePlugin(String name, String version, Class<? extends JavaPlugin> mainClass) {
        PluginDescriptionFile description = new PluginDescriptionFile(name, version, mainClass.getName());
        JavaPlugin plugin = pluginLoader.createPlugin(description, mainClass);
        pluginManager.addPlugin(plugin);
        plugin.onLoad();
        pluginLoader.enablePlugin(plugin);
        return plugin;
    }

    /**
     * Loads every plugins/*.jar by its plugin.yml, after the plug-ins it depends on (depend and
     * softdepend), then enables them in that order. A jar that cannot be loaded is logged and
     * skipped.
     */
    public void loadPlugins() {
        File[] jars = pluginsFolder.listFiles((dir, fileName) -> fileName.endsWith(".jar"));
        if (jars == null) {
            return;
        }
        Arrays.sort(jars);
        Map<String, File> byName = new LinkedHashMap<>();
        Map<String, PluginDescriptionFile> descriptions = new HashMap<>();
        for (File jar : jars) {
            try {
                PluginDescriptionFile description = pluginLoader.getPluginDescription(jar);
                if (byName.containsKey(description.getName()) || pluginManager.getPlugin(description.getName()) != null) {
                    logger.severe("Ambiguous plug-in name `" + description.getName() + "' for " + jar);
                    continue;
                }
                byName.put(description.getName(), jar);
                descriptions.put(description.getName(), description);
            } catch (RuntimeException e) {
                logger.log(Level.SEVERE, "Could not load '" + jar + "' in folder '" + pluginsFolder + "'", e);
            }
        }
        Map<String, File> jarsByName = new HashMap<>(byName);
        List<String> order = new ArrayList<>();
        while (!byName.isEmpty()) {
            String next = null;
            for (String candidate : byName.keySet()) {
                PluginDescriptionFile description = descriptions.get(candidate);
                List<String> needs = new ArrayList<>(description.getDepend());
                needs.addAll(description.getSoftDepend());
                if (needs.stream().noneMatch(byName::containsKey)) {
                    next = candidate;
                    break;
                }
            }
            if (next == null) {
                next = byName.keySet().iterator().next();
                logger.warning("Circular dependency around " + next);
            }
            byName.remove(next);
            order.add(next);
        }
        List<JavaPlugin> loaded = new ArrayList<>();
        for (String name : order) {
            PluginDescriptionFile description = descriptions.get(name);
            File jar = jarsByName.get(name);
            List<String> missing = description.getDepend().stream()
                    .filter(dependency -> pluginManager.getPlugin(dependency) == null).toList();
            if (!missing.isEmpty()) {
                logger.severe("Could not load '" + jar + "': Unknown dependency " + String.join(", ", missing));
                continue;
            }
            try {
                logger.info("Loading " + description.getFullName());
                JavaPlugin plugin = pluginLoader.loadPlugin(jar);
                pluginManager.addPlugin(plugin);
                plugin.onLoad();
                loaded.add(plugin);
            } catch (Throwable e) {
                logger.log(Level.SEVERE, "Could not load '" + jar + "' in folder '" + pluginsFolder + "'", e);
            }
        }
        for (JavaPlugin plugin : loaded) {
            pluginLoader.enablePlugin(plugin);
        }
    }

    public void disablePlugin(Plugin plugin) {
        pluginLoader.disablePlugin(plugin);
    }

    public void enablePlugin(Plugin plugin) {
        pluginLoader.enablePlugin(plugin);
    }

    // ---- players --------------------------------------------------------------------------

    /**
     * A player with the offline UUID of the name (from "OfflinePlayer:" + name) and address
     * 127.0.0.1.
     */
    public StandInPlayer join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return join(name, uuid, "127.0.0.1");
    }

    /**
     * The player appears at the default world's spawn with the main scoreboard; its PacketEvents
     * user is made, then PlayerJoinEvent is fired.
     */
    public StandInPlayer join(String name, UUID uuid, String address) {
        for (StandInPlayer online : players) {
            if (online.getName().equalsIgnoreCase(name) || online.getUniqueId().equals(uuid)) {
                throw new IllegalStateException(name + " is already online");
            }
        }
        StandInWorld world = (StandInWorld) getWorlds().get(0);
        StandInPlayer player = new StandInPlayer(this, name, uuid, address, world.getSpawnLocation());
        players.add(player);
        knownNames.put(uuid, name);
        world.addPlayer(player);
        logger.info(name + "[/" + address + "] logged in (" + uuid + ")");
        StandInPacketEvents.join(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /**
     * An opened inventory is closed (InventoryCloseEvent), PlayerQuitEvent is fired, the player
     * leaves its world and then its PacketEvents user is dropped.
     */
    public void quit(Player player) {
        if (!(player instanceof StandInPlayer standIn) || !players.contains(standIn)) {
            return;
        }
        standIn.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(standIn));
        players.remove(standIn);
        if (standIn.getWorld() instanceof StandInWorld world) {
            world.removePlayer(standIn);
        }
        standIn.setOnline(false);
        StandInPacketEvents.quit(standIn);
        logger.info(standIn.getName() + " left the game");
    }

    /**
     * The online players in the order they joined.
     */
    @Override
    public Collection<StandInPlayer> getOnlinePlayers() {
        return Collections.unmodifiableList(new ArrayList<>(players));
    }

    /**
     * The online player, else the player as known from his last join (no name if he never joined).
     */
    @Override
    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        StandInPlayer online = getPlayer(uuid);
        if (online != null) {
            return online;
        }
        String name = knownNames.get(uuid);
        return new OfflinePlayer() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public UUID getUniqueId() {
                return uuid;
            }
        };
    }

    @Override
    public StandInPlayer getPlayer(UUID uuid) {
        for (StandInPlayer player : players) {
            if (player.getUniqueId().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /**
     * The online player with exactly this name (case ignored), or null.
     */
    public StandInPlayer getPlayer(String name) {
        for (StandInPlayer player : players) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    // ---- worlds ---------------------------------------------------------------------------

    /**
     * The loaded world of that name, or a new one.
     */
    public synchronized StandInWorld createWorld(String name) {
        StandInWorld world = worlds.get(name.toLowerCase(Locale.ROOT));
        if (world == null) {
            world = new StandInWorld(name);
            worlds.put(name.toLowerCase(Locale.ROOT), world);
            logger.info("Created world " + name);
        }
        return world;
    }

    @Override
    public synchronized StandInWorld getWorld(String name) {
        return name == null ? null : worlds.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * The loaded worlds, "world" first.
     */
    @Override
    public synchronized List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    /**
     * Refused (false) for the first world, an unknown one, or one that still has players: moving
     * them out is the caller's job.
     */
    @Override
    public synchronized boolean unloadWorld(World world, boolean save) {
        if (!(world instanceof StandInWorld) || worlds.get(world.getName().toLowerCase(Locale.ROOT)) != world) {
            return false;
        }
        if (getWorlds().get(0) == world || !world.getPlayers().isEmpty()) {
            return false;
        }
        worlds.remove(world.getName().toLowerCase(Locale.ROOT));
        logger.info("Unloaded world " + world.getName());
        return true;
    }

    // ---- ticks and async work -------------------------------------------------------------

    /**
     * Runs n ticks; each first delivers the proxy's replies, then runs the sync tasks due.
     */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            deliverIncoming();
            scheduler.tick();
        }
    }

    public long getCurrentTick() {
        return scheduler.getCurrentTick();
    }

    /**
     * Waits (up to 30 s) until no async task of the scheduler is running.
     *
     * @throws IllegalStateException on timeout
     */
    public void awaitAsync() {
        if (!scheduler.awaitAsync(30, TimeUnit.SECONDS)) {
            throw new IllegalStateException("Async tasks still running after 30 s");
        }
    }

    /**
     * Without advancing ticks: waits for the async tasks and delivers the proxy's replies, again
     * until neither is left (replies often start more async requests).
     */
    public void settle() {
        for (int round = 0; round < 1000; round++) {
            awaitAsync();
            if (incoming.isEmpty()) {
                return;
            }
            deliverIncoming();
        }
        throw new IllegalStateException("Still busy after 1000 rounds");
    }

    void queueIncoming(StandInPlayer carrier, String channel, byte[] message) {
        incoming.add(new Incoming(carrier, channel, message));
    }

    private void deliverIncoming() {
        Incoming message;
        while ((message = incoming.poll()) != null) {
            if (message.carrier().isOnline()) {
                messenger.dispatchIncomingMessage(message.carrier(), message.channel(), message.message());
            }
        }
    }

    // ---- the rest of the Server API -------------------------------------------------------

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public StandInMessenger getMessenger() {
        return messenger;
    }

    @Override
    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    @Override
    public StandInConsole getConsoleSender() {
        return console;
    }

    public StandInProxy getProxy() {
        return proxy;
    }

    /**
     * No commands here: the line is recorded and answered as an unknown command.
     */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        commands.add(new DispatchedCommand(sender.getName(), commandLine));
        logger.info(sender.getName() + " issued server command: /" + commandLine);
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    /**
     * The command lines dispatched so far, in order.
     */
    public List<DispatchedCommand> getDispatchedCommands() {
        return new ArrayList<>(commands);
    }

    /**
     * A chest-like inventory; its size must be a multiple of 9 up to 54.
     */
    @Override
    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        if (size % 9 != 0 || size <= 0 || size > 54) {
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9 up to 54, not " + size);
        }
        return new StandInInventory(size, title);
    }

    /**
     * Through the connection of the first online player; with nobody online it is dropped.
     */
    @Override
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        if (!messenger.isOutgoingChannelRegistered(source, channel)) {
            throw new IllegalArgumentException("Attempted to send a plugin message through the unregistered channel `"
                    + channel + "'.");
        }
        for (StandInPlayer player : players) {
            player.sendPluginMessage(source, channel, message);
            return;
        }
    }

    /**
     * Every log line so far (INFO and above), as printed.
     */
    public List<String> getLog() {
        synchronized (logLines) {
            return new ArrayList<>(logLines);
        }
    }

    /**
     * The exceptions logged so far (a listener, a task, a plug-in's enable...), in order.
     */
    public List<Throwable> getErrors() {
        return new ArrayList<>(errors);
    }

    /**
     * In console mode each dispatched event and what each player is sent are logged too.
     */
    public void setConsoleMode(boolean consoleMode) {
        this.consoleMode = consoleMode;
        pluginManager.setLogEvents(consoleMode);
    }

    void echo(StandInPlayer player, String kind, String text) {
        logConsole("[" + player.getName() + " <- " + kind + "] " + text);
    }

    void logConsole(String line) {
        if (consoleMode) {
            logger.info(line);
        }
    }

    /**
     * Disables the plug-ins (last enabled first), drops the players, stops the scheduler and
     * clears Bukkit's server, so another can start.
     */
    public void shutdown() {
        if (!running) {
            return;
        }
        running = false;
        logger.info("Stopping the server");
        List<Plugin> plugins = pluginManager.pluginList();
        Collections.reverse(plugins);
        for (Plugin plugin : plugins) {
            pluginLoader.disablePlugin(plugin);
        }
        for (StandInPlayer player : players) {
            player.setOnline(false);
            if (player.getWorld() instanceof StandInWorld world) {
                world.removePlayer(player);
            }
        }
        players.clear();
        scheduler.shutdown();
        HandlerList.unregisterAll();
        pluginManager.clear();
        if (Bukkit.getServer() == this) {
            Bukkit.setServer(null);
        }
    }
}
