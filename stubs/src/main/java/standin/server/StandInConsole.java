// Stand-in for the server console behind the Bukkit API (org.bukkit.command.ConsoleCommandSender):
// logs and keeps, in order, every message sent to it; it holds every permission.
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.command.ConsoleCommandSender;

public class StandInConsole implements ConsoleCommandSender {

    private final Logger logger;
    private final List<String> messages = new ArrayList<>();

    StandInConsole(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void sendMessage(String message) {
        if (message == null) {
            return;
        }
        synchronized (messages) {
            messages.add(message);
        }
        logger.info(message);
    }

    @Override
    public void sendMessage(String... messages) {
        for (String message : messages) {
            sendMessage(message);
        }
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    /**
     * Every message sent to the console so far, in order.
     */
    public List<String> getMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public void clearMessages() {
        synchronized (messages) {
            messages.clear();
        }
    }
}
