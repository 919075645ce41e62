package com.mivara.gmail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * Asks the update API for the latest published version of the plugin's resource. The address is
 * config.yml's "update-url" with the resource id appended.
 */
public class UpdateChecker {

	private Main plugin;
	private int resourceId;

	public UpdateChecker(Main plugin, int resourceId) {
		this.plugin = plugin;
		this.resourceId = resourceId;
	}

	// True when the published version differs from the one in plugin.yml. A failure throws, and
	// the callers disable the plugin.
	public boolean checkForUpdates() throws IOException {
		URLConnection connection = new URL(plugin.getConfig().getString("update-url") + resourceId).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
			return !plugin.getDescription().getVersion().equals(reader.readLine());
		}
	}

}
