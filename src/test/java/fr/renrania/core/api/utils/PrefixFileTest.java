/*
 * Checks that PrefixFile writes, reloads and reads prefix.yml in the data folder. It also checks
 * that CCoreAPIUtils.getPrefix reflects the stored value with & codes turned into colours, and
 * that a file lacking the key is left as it is.
 */
package fr.renrania.core.api.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renrania.core.api.CCoreAPIUtils;
import fr.renrania.core.api.TestServer;
import fr.renrania.core.api.WithServer;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class PrefixFileTest extends WithServer {

    @Test
    void prefixWrittenOnceSetAndReadWithColourCodes() throws Exception {
        File file = new File(TestServer.DATA, "prefix.yml");
        PrefixFile prefix = new PrefixFile(TestServer.core());
        // the start wrote the default, which getPrefix returns as it is
        String written = YamlConfiguration.loadConfiguration(file).getString("prefix");
        assertEquals(written, CCoreAPIUtils.getPrefix());

        // The file keeps the raw "&6[Test] &r", while the getter returns it translated: &6 becomes
        // GOLD and &r becomes RESET.
        prefix.setPrefix("&6[Test] &r");
        assertTrue(Files.readString(file.toPath()).contains("&6[Test] &r"));
        assertEquals(ChatColor.GOLD + "[Test] " + ChatColor.RESET, CCoreAPIUtils.getPrefix());

        // loading again keeps the existing file, also with no prefix key (then the default is used)
        PrefixFile again = new PrefixFile(TestServer.core());
        again.loadPrefix();
        assertEquals(ChatColor.GOLD + "[Test] " + ChatColor.RESET, again.getPrefix());
        // The file is replaced by one without a prefix key, so the next load must fall back to the
        // default written at start.
        TestServer.write(file, "other: 1\n");
        PrefixFile noKey = new PrefixFile(TestServer.core());
        noKey.loadPrefix();
        assertEquals(written, noKey.getPrefix());
        // The fallback stays in memory only; loading did not rewrite the file.
        assertEquals("other: 1\n", Files.readString(file.toPath()));
    }
}
