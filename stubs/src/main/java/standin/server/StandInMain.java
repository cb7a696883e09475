// Stand-in for a server's launcher: `java -cp <stubs jar + deps> standin.server.StandInMain [folder]`
// starts the stand-in server in the folder (default, and best: the working directory, since
// plug-ins also open files like plugins/Core/spawn.yml relative to it), enables the
// stand-in plug-ins found on the classpath, loads plugins/*.jar, then reads console lines from
// stdin: join <name>, quit <name>, chat <name> <text>, tick <n>, stop (also at end of input).
// Each dispatched event and what each player is sent are logged.
package standin.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Unlike a real server console, which dispatches each line as a server command, this loop knows
 * only join, quit, chat, tick and stop, and logs any other line as unknown. A command that throws
 * is logged and the loop goes on. Stop, or the end of input, shuts the server down and then ends
 * the JVM with System.exit.
 */
public final class StandInMain {

    /**
     * The stand-in plug-ins: name and main class.
     */
    private static final String[][] STAND_IN_PLUGINS = {
        {"PlaceholderAPI", "standin.papi.PlaceholderAPIPlugin"},
        {"SlimeWorldManager", "standin.swm.SlimeWorldManagerPlugin"},
        {"Feather", "standin.feather.FeatherPlugin"},
    };

    private StandInMain() {
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : ".");
        StandInServer server = StandInServer.start(folder);
        Logger logger = server.getLogger();
        server.setConsoleMode(true);
        for (String[] standIn : STAND_IN_PLUGINS) {
            enableStandIn(server, standIn[0], standIn[1]);
        }
        server.loadPlugins();
        List<String> enabled = new ArrayList<>();
        for (Plugin plugin : server.getPluginManager().getPlugins()) {
            if (plugin.isEnabled()) {
                enabled.add(plugin.getDescription().getFullName());
                logger.info("Enabled plug-in: " + plugin.getDescription().getFullName());
            }
        }
        logger.info("Plug-ins (" + enabled.size() + "): " + String.join(", ", enabled));
        settle(server);
        logger.info("Commands: join <name> | quit <name> | chat <name> <text> | tick <n> | stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.equals("stop")) {
                break;
            }
            try {
                run(server, line);
            } catch (RuntimeException e) {
                logger.log(Level.SEVERE, "Command failed: " + line, e);
            }
            settle(server);
        }
        server.shutdown();
        logger.info("Stopped");
        // The plug-ins may have started threads of their own.
        System.exit(0);
    }

    private static void enableStandIn(StandInServer server, String name, String className) {
        Class<? extends JavaPlugin> mainClass;
        try {
            mainClass = Class.forName(className).asSubclass(JavaPlugin.class);
        } catch (ClassNotFoundException e) {
            server.getLogger().info("Stand-in plug-in " + name + " is not on the classpath: skipped");
            return;
        }
        try {
            server.enablePlugin(name, "1.0-standin", mainClass);
        } catch (RuntimeException e) {
            server.getLogger().log(Level.SEVERE, "Could not enable the stand-in plug-in " + name, e);
        }
    }

    private static void run(StandInServer server, String line) {
        Logger logger = server.getLogger();
        String[] parts = line.split("\\s+", 3);
        String command = parts[0];
        switch (command) {
            case "join" -> {
                need(parts, 2, "join <name>");
                StandInPlayer player = server.join(parts[1]);
                logger.info(player.getName() + " joined with UUID " + player.getUniqueId()
                        + " in world " + player.getWorld().getName());
            }
            case "quit" -> {
                need(parts, 2, "quit <name>");
                StandInPlayer player = player(server, parts[1]);
                server.quit(player);
            }
            case "chat" -> {
                need(parts, 3, "chat <name> <text>");
                StandInPlayer player = player(server, parts[1]);
                AsyncPlayerChatEvent event = player.chat(parts[2]);
                if (event != null && event.isCancelled()) {
                    logger.info("The chat line of " + player.getName() + " was cancelled");
                }
            }
            case "tick" -> {
                need(parts, 2, "tick <n>");
                int ticks = Integer.parseInt(parts[1]);
                server.tick(ticks);
                logger.info("Ran " + ticks + " tick(s); now at tick " + server.getCurrentTick());
            }
            default -> logger.warning("Unknown command: " + line
                    + " (join <name> | quit <name> | chat <name> <text> | tick <n> | stop)");
        }
    }

    private static void need(String[] parts, int count, String usage) {
        if (parts.length < count) {
            throw new IllegalArgumentException("Usage: " + usage);
        }
    }

    private static StandInPlayer player(StandInServer server, String name) {
        StandInPlayer player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /**
     * Lets async work and proxy replies finish, so the log follows each command.
     */
    private static void settle(StandInServer server) {
        try {
            server.settle();
        } catch (IllegalStateException e) {
            server.getLogger().warning(e.getMessage());
        }
    }
}
