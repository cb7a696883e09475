package fr.renrania.core.api.utils.player;

import static org.junit.jupiter.api.Assertions.*;

import fr.renrania.core.api.WithServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.UUID;

import org.junit.jupiter.api.*;

import standin.server.StandInPlayer;

class VPNUtilsTest extends WithServer {

    @Test
    void flagsListedAddressesOnlyAndLogsThem() {
        StandInPlayer vpn = server.join("Vee", UUID.randomUUID(), "10.8.0.2");
        StandInPlayer home = server.join("Hal", UUID.randomUUID(), "127.0.0.1");
        assertTrue(VPNUtils.isInVpn(vpn));
        assertFalse(VPNUtils.isInVpn(home));
        assertEquals("10.8.0.2", VPNUtils.getPlayerIp(vpn));

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for a buffer to capture the print, then restored before the
        // assertion runs.
        System.setOut(new PrintStream(printed, true));
        VPNUtils.logVpnUsage(vpn);
        VPNUtils.logVpnUsage(home);
        System.setOut(out);
        // Exactly one line is expected, so the call for the home player printed nothing.
        assertEquals("Player Vee is using a VPN with IP: 10.8.0.2" + System.lineSeparator(), printed.toString());
    }
}
