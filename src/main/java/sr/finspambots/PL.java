/*
 * Holds new players back from chat and most commands until they have walked away from where they
 * joined, as a test against bots. On join, each non-bypass player's lowercased name is recorded
 * with the join location and world. Each move compares the player's position against that record,
 * and once the player has changed world or gone past the configured distance, the name moves from
 * the new-player set into the chat-allowed set. The chat and command handlers read those two sets
 * to cancel events, and quit clears every entry for the name. Ops and holders of fsb.bypass skip
 * all tracking and checks.
 */
package sr.finspambots;

import java.util.HashMap;
import java.util.HashSet;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PL implements Listener
{
	public PL(FinSpamBots plugin)
	{
		this.plugin = plugin;
	}
	public FinSpamBots plugin;
	/**
	 * Keyed by lowercased player name, as are the other three collections; an entry is dropped
	 * once the player is unlocked or quits.
	 */
	public HashMap<String, Location> playerloc = new HashMap<String, Location>();
	public HashMap<String, World> playerworld = new HashMap<String, World>();
	/**
	 * Names still awaiting the movement test; the command handler restricts only names found here.
	 */
	public HashSet<String> newplayer = new HashSet<String>();
	/**
	 * Names that passed the movement test; they keep chat and commands until they quit.
	 */
	public HashSet<String> chatallowed = new HashSet<String>();
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event)
	{
		Player player = event.getPlayer();
		if(plugin.getConfig().getBoolean("BlockLoginMessages", true))
		{
			// The config default is true, so join messages are hidden unless the key is set to
			// false.
			event.setJoinMessage("");
		}
		if(player.isOp() || player.hasPermission("fsb.bypass"))
		{
		}
		else
		{
			// A rejoining player is tested again, since quit removed any earlier chatallowed
			// entry.
			newplayer.add(player.getName().toLowerCase());
			playerloc.put(player.getName().toLowerCase(), player.getLocation());
			playerworld.put(player.getName().toLowerCase(), player.getWorld());
		}
	}
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event)
	{
		Player player = event.getPlayer();
		if(plugin.getConfig().getBoolean("BlockLogoutMessages", true))
		{
			event.setQuitMessage("");
		}
		if(player.isOp() || player.hasPermission("fsb.bypass"))
		{
			//OP or has permission node
		}
		else
		{
			newplayer.remove(player.getName().toLowerCase());
			chatallowed.remove(player.getName().toLowerCase());
			playerloc.remove(player.getName().toLowerCase());
			playerworld.remove(player.getName().toLowerCase());
		}
	}
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event)
	{
		Player player = event.getPlayer();
		if(player.isOp() || player.hasPermission("fsb.bypass"))
		{

		}
		else
		{
			if(newplayer.contains(player.getName().toLowerCase()))
			{
				Location currentloc = player.getLocation();
				Location fromloc = playerloc.get(player.getName().toLowerCase());
				World fromworld = playerworld.get(player.getName().toLowerCase());
				// Distance is only measured within one world, so a world change counts as passing
				// the test outright.
				if(player.getWorld().equals(fromworld))
				{
					// Straight-line distance in blocks: with the default 5, a player 6 blocks from
					// the join point is unlocked, while one exactly 5 blocks away is not.
					if(currentloc.distance(fromloc) > plugin.getConfig().getInt("Distance", 5))
					{
						playerloc.remove(player.getName().toLowerCase());
						chatallowed.add(player.getName().toLowerCase());
						player.sendMessage(ChatColor.GREEN + "[FSB] You can now speak. Thanks for not being a bot!");
						newplayer.remove(player.getName().toLowerCase());
						playerworld.remove(player.getName().toLowerCase());
					}
				}
				else
				{
					playerloc.remove(player.getName().toLowerCase());
					chatallowed.add(player.getName().toLowerCase());
					player.sendMessage(ChatColor.GREEN + "[FSB] You can now speak. Thanks for not being a bot!");
					newplayer.remove(player.getName().toLowerCase());
					playerworld.remove(player.getName().toLowerCase());
				}
			}
		}
	}
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerChat(PlayerChatEvent event)
	{
		Player player = event.getPlayer();
		if(player.isOp() || player.hasPermission("fsb.bypass"))
		{
		}
		else
		{
			if(chatallowed.contains(player.getName().toLowerCase()))
			{
				return;
			}
			else
			{
				// Any non-bypass name missing from chatallowed is cancelled, whether or not it is
				// still in newplayer.
				event.setCancelled(true);
				player.sendMessage(ChatColor.RED + "[FSB] You cannot speak. Try moving out from your location for a little bit, then try again.");
				return;
			}
		}
	}
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event)
	{
	// Splitting on whitespace turns "/PL extra" into cmdName "pl", so arguments and letter case do
	// not affect the matches below.
	final String[] split = event.getMessage().split("\\s+");
	// strip the leading slash so the name compares against plain command names
	final String cmdName = (split[0].startsWith("/") ? split[0].substring(1) : split[0]).toLowerCase();
	Player player = event.getPlayer();
	if(player.isOp() || player.hasPermission("fsb.bypass"))
		{
			
		}
		else
		{
			if(plugin.getConfig().getBoolean("BlockPluginList", true))
			{
				// This runs before the chatallowed check, so even unlocked players cannot list
				// plugins while the option is on.
				if(cmdName.equalsIgnoreCase("plugins") || cmdName.equalsIgnoreCase("about") || cmdName.equalsIgnoreCase("pl") || cmdName.equalsIgnoreCase("ver") || cmdName.equalsIgnoreCase("version"))
				{
					event.setCancelled(true);
					player.sendMessage(ChatColor.RED + "[FSB] You cannot see this.");
				}
			}
			if(chatallowed.contains(player.getName().toLowerCase()))
			{
				return;
			}
			else if(newplayer.contains(player.getName().toLowerCase()))
			{
				// The empty branches let these commands through for players still under the test.
				if(plugin.getConfig().getBoolean("AllowSuicide", true) && (cmdName.equalsIgnoreCase("suicide") || cmdName.equalsIgnoreCase("kill")))
				{
				}
				else if(cmdName.equalsIgnoreCase("spawn") || cmdName.equalsIgnoreCase("register") || cmdName.equalsIgnoreCase("login") || cmdName.equalsIgnoreCase("warp") || cmdName.equalsIgnoreCase("home") || cmdName.equalsIgnoreCase("tc"))
				{
				}
				else
				{
					event.setCancelled(true);
					player.sendMessage(ChatColor.RED + "[FSB] You cannot issue commands. Try moving out from your location a little bit, then try again.");
				}
			}
			else
			{
				// Names in neither set are not restricted here, unlike in the chat handler.
				return;
			}
		}
	}
}
