// Stand-in for the Minecraft server API (Bukkit): whoever sends a command or gets a message.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
