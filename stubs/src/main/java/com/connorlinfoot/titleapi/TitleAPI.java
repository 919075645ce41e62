// Stand-in for TitleAPI: hands the title to the player.
package com.connorlinfoot.titleapi;

import org.bukkit.entity.Player;

public final class TitleAPI {
    private TitleAPI() {
    }

    public static void sendTitle(Player player, int fadeIn, int stay, int fadeOut, String title, String subtitle) {
        player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
    }
}
