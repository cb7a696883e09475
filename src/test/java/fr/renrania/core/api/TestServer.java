package fr.renrania.core.api;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.bukkit.plugin.java.JavaPlugin;

import standin.feather.FeatherPlugin;
import standin.papi.PlaceholderAPIPlugin;
import standin.server.StandInServer;
import standin.swm.SlimeWorldManagerPlugin;

/**
 * Starts the stand-in server in the tests' working folder (target/test-server, one JVM per test
 * class), with the stand-in plug-ins, then enables Core from the classpath as the server would.
 */
public final class TestServer {

    public static final File ROOT = new File("").getAbsoluteFile();
    public static final File DATA = new File(ROOT, "plugins/Core");

    private TestServer() {
    }

    /** A clean folder, the three stand-in plug-ins, then Core. */
    public static StandInServer start() {
        return start(data -> { });
    }

    /**
     * A clean folder, the three stand-in plug-ins, then Core; {@code prepare} gets Core's data
     * folder first, to write the files the start reads.
     */
    public static StandInServer start(Consumer<File> prepare) {
        StandInServer server = startWithoutCore();
        DATA.mkdirs();
        prepare.accept(DATA);
        server.enablePlugin("Core", "1.0.0", ModulesRegisters.class);
        return server;
    }

    /** A clean folder and the three stand-in plug-ins, without Core. */
    public static StandInServer startWithoutCore() {
        clean();
        StandInServer server = StandInServer.start(ROOT);
        server.enablePlugin("PlaceholderAPI", "1.0.0", PlaceholderAPIPlugin.class);
        server.enablePlugin("SlimeWorldManager", "1.0.0", SlimeWorldManagerPlugin.class);
        server.enablePlugin("Feather", "1.0.0", FeatherPlugin.class);
        return server;
    }

    public static JavaPlugin core() {
        return (JavaPlugin) CCoreAPI.getPlugin();
    }

    /** Writes plugins/Core/database.yml pointing at the MariaDB that .ci/run starts. */
    public static void writeDatabaseYml(File data, boolean enabled) {
        write(new File(data, "database.yml"), "database:\n  enabled: " + enabled
                + "\n  host: localhost\n  name: core_test\n  user: core\n  password: core\n");
    }

    public static void write(File file, String text) {
        try {
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void clean() {
        ROOT.mkdirs();
        File[] children = ROOT.listFiles();
        if (children == null) return;
        for (File child : children) {
            try (Stream<Path> walk = Files.walk(child.toPath())) {
                walk.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
