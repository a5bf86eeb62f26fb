/*
 * A bound service that exposes IEventSaveService over Binder, so a caller in another process can
 * pass an event type and its serialized bytes. Each call parses the bytes and saves the event
 * through EventManager in this process.
 */
package com.dortefen.wmda.multiprocess;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.dortefen.wmda.IEventSaveService;
import com.dortefen.wmda.data.EventProto;
import com.dortefen.wmda.event.EventManager;
import com.dortefen.wmda.util.WmdaUtils;

public class MainProcessConnectService extends Service {

    IEventSaveService.Stub stub = new IEventSaveService.Stub() {

        @Override
        public void saveEvent(int type, byte[] bytes) throws RemoteException {
            // Parse and save errors are caught and logged here, so they never reach the remote
            // caller as a RemoteException.
            try {
                EventManager.getInstance().saveEvent(type, EventProto.Event.parseFrom(bytes));
            } catch (Exception e) {
                WmdaUtils.d("MainProcessConnectService", e.toString());
            }
        }
    };

    public MainProcessConnectService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return stub;
    }

}
