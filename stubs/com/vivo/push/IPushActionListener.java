// Stand-in for the vivo push SDK, which no registry serves: the listener of a push switch call.
package com.vivo.push;

public interface IPushActionListener {

    void onStateChanged(int state);
}
