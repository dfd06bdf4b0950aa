/*
 * On enable, writes the bundled default config if absent, then registers a PL listener.
 */
package sr.finspambots;

import org.bukkit.plugin.java.JavaPlugin;

public class FinSpamBots extends JavaPlugin
{
	@Override
	public void onEnable()
	{
		saveDefaultConfig();
		getServer().getPluginManager().registerEvents(new PL(this), this);
	}
}
