// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Unlike Bukkit's Player, this stub extends no other interface, such as CommandSender.
 */
public interface Player
{
	String getName();
	boolean isOp();
	boolean hasPermission(String name);
	Location getLocation();
	World getWorld();
	void sendMessage(String message);
}
