// Stand-in for a Minecraft server with the Bukkit API: its own plug-in manager and scheduler, with a console.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
    public final Map<String, Command> commands = new HashMap<>();
    public final List<BukkitRunnable> tasks = new ArrayList<>();
    public final Map<String, Player> players = new HashMap<>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        JavaPlugin.load(server, new File(args[0]), new File("plugins"));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) server.type(in.nextLine());
    }

    /**
     * Returns the server itself. On Bukkit, getPluginManager returns a separate PluginManager, so
     * registerEvents lives on Server here.
     */
    public Server getPluginManager() { return this; }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public @EventHandler methods are found here; Bukkit also registers a listener's
        // non-public declared handlers.
        for (Method method : listener.getClass().getMethods()) if (method.isAnnotationPresent(EventHandler.class)) handlers.put(method, listener);
    }

    private Event call(Event event) {
        // Handlers run in registration order, since this stub has no priorities; Bukkit orders
        // them by EventPriority.
        handlers.forEach((method, listener) -> {
            if (!method.getParameterTypes()[0].isInstance(event) || event.isCancelled() && method.getAnnotation(EventHandler.class).ignoreCancelled()) return;
            try {
                method.invoke(listener, event);
            } catch (ReflectiveOperationException e) {
                System.out.println("Could not pass event " + event.getClass().getSimpleName() + ": " + e.getCause());
            }
        });
        return event;
    }

    private void command(CommandSender sender, String[] words, int at) {
        if (!words[at].startsWith("/")) throw new IllegalArgumentException("no such line");
        Command command = commands.get(words[at].substring(1).toLowerCase());
        if (command == null) sender.sendMessage("Unknown command: " + words[at]);
        else command.execute(sender, words[at].substring(1), Arrays.copyOfRange(words, at + 1, words.length));
    }

    public void type(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (words[0].equals("join")) {
                Player joined = new Player(words[1], new HashSet<>(Arrays.asList(words).subList(3, words.length)), new Location(new World(words[2]), 0, 0, 0));
                players.put(words[1], joined);
                System.out.println(joined);
                return;
            } else if (words[0].equals("wait")) {
                for (long tick = Math.round(Double.parseDouble(words[1]) * 20); tick > 0; tick--) new ArrayList<>(tasks).forEach(task -> { if (tasks.contains(task)) task.tick(); });
                return;
            } else if (words[0].startsWith("/")) {
                command(new CommandSender("CONSOLE", new HashSet<>()), words, 0);
                return;
            }
            Player player = Objects.requireNonNull(players.get(words[0]));
            Event event = null;
            switch (words[1]) {
                case "look": player.location.yaw = Float.parseFloat(words[2]); player.location.pitch = Float.parseFloat(words[3]); break;
                case "mode": player.setAllowFlight((player.gameMode = GameMode.valueOf(words[2])) == GameMode.CREATIVE); break;
                case "move": player.location.y = Double.parseDouble(words[2]); event = call(new PlayerMoveEvent(player)); break;
                case "jump": if (player.allowFlight && !(event = call(new PlayerToggleFlightEvent(player))).isCancelled()) player.flying = !player.flying; break;
                case "fall": event = call(new EntityDamageEvent(player, EntityDamageEvent.DamageCause.FALL)); break;
                default: command(player, words, 1);
            }
            System.out.println((event == null ? "" : event.isCancelled() ? "cancelled: " : "passed: ") + player);
        } catch (RuntimeException e) {
            System.out.println("Can't read '" + line + "': " + e);
        }
    }
}
