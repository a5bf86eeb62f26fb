/*
 * Holds the settings SPPersistent.load reads: the preferences file name, a mode that is -1 when
 * unset and later mapped to 0, and the id of the process that created the config.
 */
package com.dortefen.rx.storage.module.sp;

public class SPRequestConfig {
    public String name;
    public int mode = -1;
    private int pid = -1;

    public SPRequestConfig() {
        pid = android.os.Process.myPid();
    }

    public SPRequestConfig setCustomName(String name) {
        this.name = name;
        return this;
    }

    public SPRequestConfig setName(SPName name) {
        this.name = name.getName();
        return this;
    }

    public SPRequestConfig setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public int pid() {
        return pid;
    }
}
