// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.util.Properties;

/**
 * Unlike Bukkit, malformed values don't fall back to def.
 */
public class FileConfiguration extends Properties
{
	public boolean getBoolean(String path, boolean def)
	{
		return Boolean.parseBoolean(getProperty(path, "" + def));
	}
	public int getInt(String path, int def)
	{
		return Integer.parseInt(getProperty(path, "" + def));
	}
}
