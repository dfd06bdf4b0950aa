// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public abstract class PlayerEvent
{
	private Player player;
	/**
	 * Bukkit gives only some subclasses a message or cancelling.
	 */
	private String message;
	private boolean cancelled;
	public void set(Player player, String message)
	{
		this.player = player;
		this.message = message;
	}
	public Player getPlayer()
	{
		return player;
	}
	public String getMessage()
	{
		return message;
	}
	public boolean isCancelled()
	{
		return cancelled;
	}
	public void setCancelled(boolean cancel)
	{
		cancelled = cancel;
	}
}
