/*
 * Three player actions (give an item, set a game mode, teleport), which ServerControlActivity
 * implements by starting one background server task each.
 */
package com.calvidex.minecraftpro.interfaces;

import com.calvidex.minecraftpro.rcon.GameMode;

/**
 * Interface to link fragments to activities.
 *
 */
public interface IPlayerActionListener {

    public void onGivePlayerItem(String player, String item, String amount);

    public void onSetGameMode(String player, GameMode gameMode);

    public void onTeleportPlayer(String player, String target);

}
