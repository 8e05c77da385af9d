// Stand-in for the Bukkit server, not the real one. It loads the plug-in that plugin.yml names,
// keeps the online players, hands typed commands to the plug-in's executors, fires move and
// damage events and ticks the scheduler at 20 ticks a second. Lines read from the console drive
// it: join NAME [X Y Z], op NAME, NAME /COMMAND ARGS..., /COMMAND ARGS..., move NAME X Y Z,
// damage NAME, stop.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final PrintStream out;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console;
    private final JavaPlugin plugin;

    // Loads the plug-in from plugin.yml and enables it, with its data folder plugins/<name>/
    // under the given folder.
    @SuppressWarnings("unchecked")
    public Server(File folder, PrintStream out) throws Exception {
        this.out = out;
        this.console = message -> out.println("CONSOLE: " + ChatColor.stripColor(message));
        Bukkit.setServer(this);
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")){
            description = new Yaml().load(in);
        }
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        for(Map.Entry<String, Map<String, Object>> command : declared.entrySet()){
            // Only the usage of each plugin.yml command is read, so declared aliases and a command
            // permission do nothing here, whereas Bukkit registers aliases and checks the
            // permission before the executor runs.
            commands.put(command.getKey().toLowerCase(), new PluginCommand((String) command.getValue().get("usage")));
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")), commands);
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(System.getProperty("user.dir")), System.out);
        System.out.println("Ready: join NAME [X Y Z], op NAME, NAME /COMMAND ARGS..., /COMMAND ARGS..., move NAME X Y Z, damage NAME, stop");
        server.run(new BufferedReader(new InputStreamReader(System.in)));
    }

    // Handles console lines and ticks the scheduler on this thread until stop or the end of input.
    public void run(BufferedReader input) throws InterruptedException {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                for(String line = input.readLine(); line != null; line = input.readLine()){
                    lines.add(line);
                }
            } catch (IOException e){
                out.println("Could not read the console: " + e);
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long start = System.nanoTime();
        long ticks = 0;
        while(true){
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if(line != null && !line.isBlank()){
                try {
                    if(!handle(line)){
                        break;
                    }
                } catch (RuntimeException e){
                    out.println("Error: " + e);
                }
            }
            for(; ticks < (System.nanoTime() - start) / 50_000_000L; ticks++){
                scheduler.tick();
            }
        }
        plugin.onDisable();
    }

    // Handles one console line; false after stop.
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+");
        if(words[0].startsWith("/")){
            dispatch(console, words, 0);
        } else if(words.length > 1 && words[1].startsWith("/")){
            dispatch(player(words[0]), words, 1);
        } else if(words[0].equals("join") && words.length > 1){
            Location location = words.length > 4 ? location(words) : new Location(0, 0, 0);
            players.putIfAbsent(words[1].toLowerCase(), new Player(words[1], location, out));
        } else if(words[0].equals("op") && words.length > 1){
            player(words[1]).setOp(true);
        } else if(words[0].equals("move") && words.length > 4){
            Player player = player(words[1]);
            Location to = location(words);
            // The move always takes effect once the listeners return; Bukkit's PlayerMoveEvent can
            // be cancelled, which keeps the player where it was.
            pluginManager.callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
            player.setLocation(to);
        } else if(words[0].equals("damage") && words.length > 1){
            // Only the event is fired: no damage amount or cause is given and nothing changes on
            // the player, while Bukkit's EntityDamageEvent carries both and applies the damage.
            pluginManager.callEvent(new EntityDamageEvent(player(words[1])));
        } else if(words[0].equals("stop")){
            return false;
        } else{
            out.println("Unknown line: " + line);
        }
        return true;
    }

    private void dispatch(CommandSender sender, String[] words, int at) {
        String label = words[at].substring(1);
        PluginCommand command = commands.get(label.toLowerCase());
        if(command == null){
            sender.sendMessage("Unknown command: /" + label);
        } else{
            command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
        }
    }

    private Player player(String name) {
        Player player = players.get(name.toLowerCase());
        if(player == null){
            throw new IllegalArgumentException("No player " + name + " is online");
        }
        return player;
    }

    private static Location location(String[] words) {
        return new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
    }

    // The player whose name matches ignoring case, else the first whose name starts with the text.
    public Player getPlayer(String name) {
        Player exact = players.get(name.toLowerCase());
        if(exact != null){
            return exact;
        }
        // Several prefix matches give the first player to join here; Bukkit's server picks the
        // match whose name length is closest to the text.
        for(Player player : players.values()){
            if(player.getName().toLowerCase().startsWith(name.toLowerCase())){
                return player;
            }
        }
        return null;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
