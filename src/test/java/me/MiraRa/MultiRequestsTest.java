/*
 * Drives the MultiRequests plug-in end to end through a Server built over a fresh temporary
 * folder, with config.yml written beforehand when a test needs edited values. start joins Alice at
 * 0 64 0 and Bob at 100 64 100 as operators. run clears the shared output buffer before feeding
 * console lines, so each call returns only what those lines printed. ticks advances the scheduler
 * by hand, so delayed teleports are checked tick by tick.
 */
package me.MiraRa;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

    /**
     * JUnit gives each test a new empty folder, so a config.yml exists only when start writes one.
     */
    @TempDir
    File folder;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    // Starts the server, with config.yml holding the given text first when it is not null.
    private void start(String config) throws Exception {
        File file = new File(folder, "plugins/MultiRequests/config.yml");
        // Written before the Server is built because the plug-in's configuration reads config.yml
        // once, when the plug-in is created; a file written later would not be seen.
        if(config != null){
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), config);
        }
        server = new Server(folder, new PrintStream(output, true, "UTF-8"));
        // Operator status makes hasPermission true; a player joined later, such as Carol, is not
        // an operator and stands at 0 0 0.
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

    /**
     * Calls tick directly, so a delay of N seconds takes N × 20 calls no matter how much real time
     * passes.
     */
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
        // The edited text survives because save only fills in keys the file lacks.
        assertEquals("Nothing for you", messages.get("No_Request"));

        // Alice has no pending request, so she gets the edited text.
        assertEquals("Alice: Nothing for you\n", run("Alice /tpaccept"));
        String console = run("/multirequests", "/tpa Bob", "/tpahere Bob", "/tpaccept", "/tpdeny");
        // Counts by split: text holding a message four times, each followed by a newline, splits
        // into five pieces, so length minus one is four; the newline after the last one keeps
        // split from dropping a trailing empty piece.
        assertEquals(1, console.split("Only Players can use this Command!").length - 1, console);
        assertEquals(4, console.split("Only players can use this command!").length - 1, console);
    }

    @Test
    void helpListsCommandsForOperatorsOnly() throws Exception {
        start(null);

        String list = run("Alice /multirequests");
        assertTrue(list.contains("Alice: ------MultiRequests------\nAlice: /tpa [Player] - Sends a Teleport request\n"), list);
        assertTrue(list.endsWith("Alice: -----------------------\n"), list);
        // The label is looked up in lower case, so /MultiRequests help reaches the same executor
        // and prints the same list as no argument.
        assertEquals(list, run("Alice /MultiRequests help"));
        assertTrue(run("Alice /multirequests help me").startsWith("Alice: [MultiRequests] Please use /MultiRequests.\n"));
        assertTrue(run("join Carol", "Carol /multirequests").startsWith("Carol: [MultiRequests] You have no permission for this command!\n"));
    }

    @Test
    void requestsTellBothPlayersAndWaitForAnAnswer() throws Exception {
        start(null);

        // bo matches no name exactly, so getPlayer falls back to the first name starting with it,
        // Bob; Alice's reply echoes the typed bo while Bob sees her full name.
        String tpa = run("Alice /tpa bo");
        assertTrue(tpa.contains("Bob: [MultiRequests] You received a teleport request from Alice."), tpa);
        assertTrue(tpa.contains("Alice: [MultiRequests] You have successfully sent your teleport request to bo."), tpa);
        assertTrue(run("Bob /tpaccept").contains("Bob: [MultiRequests] You have successfully accepted the teleport request from Alice and will"));

        String tpahere = run("Bob /tpahere alice");
        assertTrue(tpahere.contains("Alice: [MultiRequests] You received a teleport request to teleport yourself to Bob."), tpahere);
        assertTrue(tpahere.contains("Bob: [MultiRequests] You have successfully sent your teleport request to Alice."), tpahere);
        assertTrue(run("Alice /tpaccept").contains("Alice: [MultiRequests] You have successfully accepted the teleport request from Bob."));

        assertTrue(run("Alice /tpahere Carol").startsWith("Alice: [MultiRequests] The Player Carol is not Online!"));
        assertTrue(run("Alice /tpa Alice").startsWith("Alice: [MultiRequests] You can not send a teleport request to yourself!"));
        assertTrue(run("Alice /tpa").startsWith("Alice: [MultiRequests] Please use /tpa [name]."));
    }

    @Test
    void acceptWithoutDelayTeleportsAtOnce() throws Exception {
        start("MultiRequests:\n  teleport_delay:\n    enable: false\n");

        assertTrue(run("Alice /tpa Bob", "Bob /tpaccept").endsWith("Alice teleported to 100 64 100\n"));
        assertTrue(run("move Alice 5 64 5", "Alice /tpahere Bob", "Bob /tpaccept").endsWith("Bob teleported to 5 64 5\n"));
        assertEquals("Bob: [MultiRequests] You have not received a teleport request!\n", run("Bob /tpaccept"));
    }

    @Test
    void acceptWithDelayTeleportsAfterSecondsTimesTwentyTicks() throws Exception {
        start("MultiRequests:\n  teleport_delay:\n    Seconds: 2\n");

        // Two seconds is 2 × 20 = 40 ticks: the task is due at its scheduling tick plus 40, so 39
        // ticks print nothing and the fortieth runs it.
        assertTrue(run("Alice /tpa Bob", "Bob /tpaccept").endsWith("Alice: [MultiRequests] You will teleport in 2 seconds.\n"));
        assertEquals("", ticks(39));
        assertEquals("Alice: [MultiRequests] Teleport ...\nAlice teleported to 100 64 100\n", ticks(1));
    }

    @Test
    void denyTellsBothAndDropsTheRequest() throws Exception {
        start(null);

        String deny = run("Alice /tpa Bob", "Bob /tpdeny");
        assertTrue(deny.contains("Bob: [MultiRequests] You have successfully denied the teleport request from Alice."), deny);
        assertTrue(deny.contains("Alice: [MultiRequests] The player Bob has denied your teleport request."), deny);
        assertEquals("Bob: [MultiRequests] You have not received a teleport request!\n", run("Bob /tpaccept"));

        // Here the deny comes after the accept; 60 ticks span the default 3 seconds, so empty
        // output shows no teleport ran.
        run("Alice /tpa Bob", "Bob /tpaccept", "Bob /tpdeny");
        assertEquals("", ticks(60));
    }

    @Test
    void delayIsCancelledByMovingToAnotherBlockOrByDamage() throws Exception {
        start(null);

        run("Alice /tpa Bob", "Bob /tpaccept");
        // Still the same block: 100.7, 64.5 and 100.2 floor to 100 64 100, so nothing is
        // cancelled.
        assertEquals("", run("move Bob 100.7 64.5 100.2"));
        assertEquals("Bob: [MultiRequests] You canceled the teleport.\nAlice: [MultiRequests] The player Bob canceled the teleport.\n", run("move Bob 101 64 100"));
        assertEquals("", ticks(60));

        run("Bob /tpahere Alice", "Alice /tpaccept");
        // Alice accepted this /tpahere and is waiting out the delay, so damage to her cancels it.
        assertEquals("Alice: [MultiRequests] You canceled the teleport.\nBob: [MultiRequests] The player Alice canceled the teleport.\n", run("damage Alice"));
        assertEquals("", ticks(60));
    }

    @Test
    void moveWhileDelayLeavesTheDelayRunning() throws Exception {
        start("MultiRequests:\n  teleport_delay:\n    move_while_delay: true\n");

        run("Alice /tpa Bob", "Bob /tpaccept");
        assertEquals("", run("move Bob 110 64 100", "damage Bob"));
        // Alice lands at 110 64 100, Bob's position when the task runs, not 100 64 100 where he
        // stood at the accept.
        assertTrue(ticks(60).endsWith("Alice teleported to 110 64 100\n"));
    }
}
