// Stand-in for Vault: the economy service another plug-in offers.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {
    double getBalance(Player player);

    /** Takes the amount from the player's balance. */
    void withdrawPlayer(Player player, double amount);
}
