package com.dortefen.wmda.config;

import android.content.Context;

import com.dortefen.wmda.api.WMDAConfig;

/**
 * Holds the configuration given to WmdaCore.init; collecting is switched on once it is there.
 */
public class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    /**
     * volatile so a config stored by init on one thread is seen by hooks on other threads without
     * locking.
     */
    private volatile WMDAConfig config;

    public static ConfigManager getInstance() {
        return instance;
    }

    public void setConfig(WMDAConfig config) {
        this.config = config;
    }

    public WMDAConfig getConfig() {
        return config;
    }

    /**
     * The application context of the configuration, or null before init or without a context.
     */
    public Context getContext() {
        // Read once into a local so a concurrent setConfig cannot swap it between the null check
        // and its use.
        WMDAConfig c = config;
        if (c == null || c.getContext() == null) {
            return null;
        }
        Context app = c.getContext().getApplicationContext();
        return app != null ? app : c.getContext();
    }

    /**
     * True once WmdaCore.init has stored a configuration; every hook is a no-op before that.
     */
    public boolean isComplete() {
        return config != null;
    }
}
