// Stand-in for the wplayer SDK (com.dortefen.wplayer), which no registry serves: there is no native player to load.
package com.dortefen.wplayer.api;

import android.content.Context;

public class WBPlayerPresenter {
    public WBPlayerPresenter(Context context) {
    }

    public void initPlayer() {
    }
}
