/*
 * Flags a player as using a VPN by testing the text of their connection address against a fixed
 * list of leading prefixes. It can also print a console line when the test matches. The check is a
 * plain string comparison, so no network lookup is made.
 */
package fr.renrania.core.api.utils.player;

import org.bukkit.entity.Player;

public class VPNUtils {

    /**
     * Uses the host address string of the player's socket address, the same value getPlayerIp
     * returns.
     */
    public static boolean isInVpn(Player player){
        String ipAddress = player.getAddress().getAddress().getHostAddress();

        return checkVpn(ipAddress);
    }

    private static boolean checkVpn(String ipAddress){
        return ipAddress.startsWith("10.") ||
                ipAddress.startsWith("100.64.") ||
                ipAddress.startsWith("172.16.") ||
                ipAddress.startsWith("172.17.") ||
                ipAddress.startsWith("172.18.") ||
                ipAddress.startsWith("172.19.") ||
                ipAddress.startsWith("172.20.") ||
                ipAddress.startsWith("172.21.") ||
                ipAddress.startsWith("172.22.") ||
                ipAddress.startsWith("172.23.") ||
                ipAddress.startsWith("172.24.") ||
                ipAddress.startsWith("172.25.") ||
                ipAddress.startsWith("172.98.") ||
                ipAddress.startsWith("172.26.") ||
                ipAddress.startsWith("172.27.") ||
                ipAddress.startsWith("172.28.") ||
                ipAddress.startsWith("172.29.") ||
                ipAddress.startsWith("172.30.") ||
                ipAddress.startsWith("172.31.") ||
                ipAddress.startsWith("198.18.") ||
                ipAddress.startsWith("199.") ||
                ipAddress.startsWith("45.") ||
                ipAddress.startsWith("46.") ||
                ipAddress.startsWith("51.") ||
                ipAddress.startsWith("102.") ||
                ipAddress.startsWith("104.") ||
                ipAddress.startsWith("107.") ||
                ipAddress.startsWith("128.") ||
                ipAddress.startsWith("136.") ||
                ipAddress.startsWith("146.") ||
                ipAddress.startsWith("149.") ||
                ipAddress.startsWith("154.") ||
                ipAddress.startsWith("156.") ||
                ipAddress.startsWith("163.") ||
                ipAddress.startsWith("171.") ||
                ipAddress.startsWith("176.") ||
                ipAddress.startsWith("178.") ||
                ipAddress.startsWith("192.") ||
                ipAddress.startsWith("192.168") ||
                ipAddress.startsWith("193.") ||
                ipAddress.startsWith("198.") ||
                ipAddress.startsWith("204.") ||
                ipAddress.startsWith("205.") ||
                ipAddress.startsWith("206.") ||
                ipAddress.startsWith("207.") ||
                ipAddress.startsWith("208.") ||
                ipAddress.startsWith("209.") ||
                ipAddress.startsWith("216.") ||
                ipAddress.startsWith("23.") ||
                ipAddress.startsWith("62.") ||
                ipAddress.startsWith("66.") ||
                ipAddress.startsWith("69.") ||
                ipAddress.startsWith("70.") ||
                ipAddress.startsWith("74.") ||
                ipAddress.startsWith("77.") ||
                ipAddress.startsWith("78.");
    }

    /**
     * Returns the host address text, the same string the VPN check tests.
     */
    public static String getPlayerIp(Player player){
        return player.getAddress().getAddress().getHostAddress();
    }

    /**
     * Prints to standard output rather than the plugin logger, and only when the prefix check
     * matches.
     */
    public static void logVpnUsage(Player player) {
        if (isInVpn(player)) {
            System.out.println("Player " + player.getName() + " is using a VPN with IP: " + getPlayerIp(player));
        }
    }

}
