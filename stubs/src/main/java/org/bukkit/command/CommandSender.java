// Stand-in for the Bukkit API (org.bukkit.command.CommandSender): anything that receives
// messages and holds permissions (players and the console).
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    void sendMessage(String... messages);

    String getName();

    boolean hasPermission(String permission);
}
