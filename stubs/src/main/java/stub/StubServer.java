// Stand-in for a Bukkit server.
package stub;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;

import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public class StubServer implements Server, PluginManager
{
	final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();
	final Map<String, World> worlds = new HashMap<String, World>();
	final Map<String, OnlinePlayer> players = new HashMap<String, OnlinePlayer>();
	public static void main(String[] args) throws Exception
	{
		File jar = new File(args[0]).getAbsoluteFile();
		ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()});
		Properties yml = new Properties();
		yml.load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(yml.getProperty("main")).getConstructor().newInstance();
		StubServer server = new StubServer();
		plugin.init(server, new File(jar.getParentFile(), yml.getProperty("name")));
		plugin.onEnable();
		server.run(new BufferedReader(new InputStreamReader(System.in)));
	}
	public PluginManager getPluginManager()
	{
		return this;
	}
	public void registerEvents(Listener listener, Plugin plugin)
	{
		// Unlike Bukkit, priority is ignored and only public methods count; handlers run in
		// getMethods order.
		for(Method method : listener.getClass().getMethods())
		{
			if(method.isAnnotationPresent(EventHandler.class))
			{
				handlers.put(method, listener);
			}
		}
	}
	void run(BufferedReader in) throws Exception
	{
		for(String line; (line = in.readLine()) != null;)
		{
			String[] w = line.split(" ", 3);
			OnlinePlayer p = players.get(w[1]);
			if(w[0].equals("join"))
			{
				p = new OnlinePlayer();
				p.name = w[1];
				p.permission = w.length > 2 ? w[2] : "";
				p.location = new Location(world("world"), 0, 0, 0);
				players.put(w[1], p);
				print(fire(new PlayerJoinEvent(), p, w[1] + " joined the game").getMessage());
			}
			else if(w[0].equals("move"))
			{
				String[] c = (w[2] + " world").split(" ");
				// Unlike Bukkit, the location changes before the move event fires, and cancelling
				// the event has no effect.
				p.location = new Location(world(c[3]), Double.parseDouble(c[0]), Double.parseDouble(c[1]), Double.parseDouble(c[2]));
				fire(new PlayerMoveEvent(), p, null);
			}
			else if(w[0].equals("say"))
			{
				if(!fire(w[2].startsWith("/") ? new PlayerCommandPreprocessEvent() : new PlayerChatEvent(), p, w[2]).isCancelled())
				{
					print("<" + w[1] + "> " + w[2]);
				}
			}
			else if(w[0].equals("quit"))
			{
				print(fire(new PlayerQuitEvent(), p, w[1] + " left the game").getMessage());
				players.remove(w[1]);
			}
		}
	}
	World world(String name)
	{
		return worlds.computeIfAbsent(name, key -> new World()
		{
		});
	}
	PlayerEvent fire(PlayerEvent event, Player player, String message) throws Exception
	{
		event.set(player, message);
		for(Map.Entry<Method, Listener> handler : handlers.entrySet())
		{
			if(handler.getKey().getParameterTypes()[0].isInstance(event))
			{
				handler.getKey().invoke(handler.getValue(), event);
			}
		}
		return event;
	}
	static void print(String message)
	{
		// Unlike Bukkit, a null join or quit message throws here rather than hiding the message.
		if(!message.isEmpty())
		{
			System.out.println(message);
		}
	}
	static class OnlinePlayer implements Player
	{
		String name, permission;
		Location location;
		public String getName()
		{
			return name;
		}
		public boolean isOp()
		{
			// Unlike Bukkit, being op grants no other permission here.
			return permission.equals("op");
		}
		public boolean hasPermission(String name)
		{
			return permission.equals(name);
		}
		public Location getLocation()
		{
			return location;
		}
		public World getWorld()
		{
			return location.getWorld();
		}
		public void sendMessage(String message)
		{
			System.out.println("[to " + name + "] " + message);
		}
	}
}
