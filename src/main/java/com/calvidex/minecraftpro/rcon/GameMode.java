package com.calvidex.minecraftpro.rcon;

/**
 * Game modes that can be set with RCon.gameMode.
 */
public enum GameMode {

    Survival("survival"),
    Creative("creative");

    private final String mCommand;

    GameMode(String command) {
        mCommand = command;
    }

    /**
     * The word the gamemode command expects, for example "survival".
     */
    public String getCommand() {
        return mCommand;
    }
}
