// Stand-in for the Minecraft server API (Bukkit): a plug-in command named in plugin.yml.
package org.bukkit.command;

public class Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** False, as from a plug-in without an executor, asks the server to show the usage. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
