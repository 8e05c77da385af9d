package me.MiraRa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/**
 * Runs the plug-in in the stand-in server, loaded from plugin.yml, and feeds it console lines.
 */
class MultiRequestsTest {

    @TempDir
    File folder;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    // Starts the server, with config.yml holding the given text first when it is not null.
    private void start(String config) throws Exception {
        File file = new File(folder, "plugins/MultiRequests/config.yml");
        if(config != null){
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), config);
        }
        server = new Server(folder, new PrintStream(output, true, "UTF-8"));
        run("join Alice 0 64 0", "join Bob 100 64 100", "op Alice", "op Bob");
    }

    // Handles the lines and returns what the server printed meanwhile.
    private String run(String... lines) {
        output.reset();
        for(String line : lines){
            server.handle(line);
        }
        return output.toString();
    }

    private String ticks(int count) {
        output.reset();
        for(int i = 0; i < count; i++){
            server.getScheduler().tick();
        }
        return output.toString();
    }

    @Test
    void startWritesDefaultsKeepsEditedValuesAndSetsEveryExecutor() throws Exception {
        start("MultiRequests:\n  No_Request: Nothing for you\n");

        String config = Files.readString(new File(folder, "plugins/MultiRequests/config.yml").toPath());
        assertTrue(config.startsWith("# Thanks for using this plugin."), config);
        Map<String, Object> messages = (Map<String, Object>) new Yaml().<Map<String, Object>>load(config).get("MultiRequests");
        Map<String, Object> delay = (Map<String, Object>) messages.get("teleport_delay");
        assertEquals(17, messages.size());
        assertEquals(7, delay.size());
        assertEquals(3, delay.get("Seconds"));
        assertEquals("Nothing for you", messages.get("No_Request"));

        assertEquals("Alice: Nothing for you\n", run("Alice /tpaccept"));
        String console = run("/multirequests", "/tpa Bob", "/tpahere Bob", "/tpaccept", "/tpdeny");
        assertEquals(1, console.split("Only Players can use this Command!").length - 1, console);
        assertEquals(4, console.split("Only players can use this command!").length - 1, console);
    }
}
