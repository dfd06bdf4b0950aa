// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin
{
	private Server server;
	private File configFile;
	private FileConfiguration config;
	public void init(Server server, File dataFolder)
	{
		this.server = server;
		configFile = new File(dataFolder, "config.yml");
	}
	public Server getServer()
	{
		return server;
	}
	public void onEnable()
	{
	}
	public void saveDefaultConfig()
	{
		if(!configFile.exists())
		{
			configFile.getParentFile().mkdirs();
			try(InputStream in = getClass().getResourceAsStream("/config.yml"))
			{
				Files.copy(in, configFile.toPath());
			}
			catch(IOException e)
			{
				throw new UncheckedIOException(e);
			}
		}
	}
	public FileConfiguration getConfig()
	{
		// Unlike Bukkit, a missing file throws here, and values are read as Properties, not YAML.
		if(config == null)
		{
			config = new FileConfiguration();
			try(InputStream in = new FileInputStream(configFile))
			{
				config.load(in);
			}
			catch(IOException e)
			{
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}
}
