/*
 * Receives broadcasts sent by MultiProcessManager.sendByBroadcast and rebuilds the serialized
 * bytes into an EventProto.Event. It then hands the event to EventManager for storage, and any
 * failure along the way is only logged.
 */
package com.dortefen.wmda.multiprocess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortefen.wmda.data.EventProto;
import com.dortefen.wmda.event.EventManager;
import com.dortefen.wmda.util.WmdaUtils;

public class MainProcessBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WmdaUtils.d("MainProcessBroadcastReceiver", "已接收多进程广播");
        try {
            // Only code 1 means "store this event"; an intent without the extra reads as 0 and is
            // ignored. A missing save_type defaults to 1.
            if (intent.getIntExtra("code", 0) == 1) {
                WmdaUtils.d("MainProcessBroadcastReceiver", "收到广播，进行事件存储");
                int type = intent.getIntExtra("save_type", 1);
                byte[] data = intent.getByteArrayExtra("save_event");
                EventManager.getInstance().saveEvent(type, EventProto.Event.parseFrom(data));
            }
        } catch (Exception e) {
            WmdaUtils.d("MainProcessBroadcastReceiver", "多进程广播异常：" + e.toString());
        }
    }
}
