/*
 * Receives broadcasts and, only when the action matches the log-send action, has ActionLogUtils
 * start sending logs; any other action is ignored.
 */
package com.dortefen.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortefen.actionlog.client.ActionLogUtils;

public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getAction();

        // Calling equals on the constant means an intent with no action simply fails the match
        // instead of throwing.
        if ("com.dortefen.intent.actionlog.SEND".equals(type)) {
            ActionLogUtils.startSendLog(context);
        }

    }
}
