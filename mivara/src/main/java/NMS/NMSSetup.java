/*
 * Reads the server's internal implementation version from the package of the running server class
 * and reports whether it is one of six accepted versions, v1_13_R2 through v1_16_R3. The detected
 * version is printed to the console before the check, and any other version gives false.
 */
package NMS;

import com.mivara.gmail.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class NMSSetup {
    public boolean setupNMS() {
        String version = null;
        try {
            // A package such as org.bukkit.craftbukkit.v1_16_R3 splits into four parts, and part
            // three is v1_16_R3. A package with fewer than four parts throws and is handled by the
            // catch below.
            version = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
            Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[MivaRa] - Your server is running version: " + version);
            if (version.equals("v1_13_R2")) {
                return true;
            }
            if (version.equals("v1_14_R1")) {
                return true;
            }
            if (version.equals("v1_15_R1")) {
                return true;
            }
            if (version.equals("v1_16_R1")) {
                return true;
            }
            if (version.equals("v1_16_R2")) {
                return true;
            }
            if (version.equals("v1_16_R3")) {
                return true;
            }
            return false;
        } catch (ArrayIndexOutOfBoundsException ex) {
            Bukkit.getConsoleSender().sendMessage("[" +
            Main.getInstance().getDescription().getName() + " ]" + ChatColor.RED + " Error NNSClass, report to PluginDev");
            return false;
        }
    }
}
