/*
 * Holds two boolean settings with plain getters and setters; a new instance has both false until
 * the game sets them.
 */
package com.cs.master.entity;

/**
 * Settings the game gives to initApplication.
 */
public class CSMasterConfig {

    private boolean debug;
    private boolean landscape;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }
}
