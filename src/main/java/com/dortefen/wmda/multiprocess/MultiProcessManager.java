/*
 * Queues events for storage in another process. saveEvent posts each event to a background
 * HandlerThread; its handler serializes the event and broadcasts it to this app's own package,
 * where MainProcessBroadcastReceiver stores it. getInstance creates a single instance from the
 * first Context it receives. If that context is null, the instance has no handler or context and
 * drops every event. The constructor also finds the current process name by matching this pid
 * against the running processes, so isMainProcess can compare it with the package name.
 */
package com.dortefen.wmda.multiprocess;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.dortefen.wmda.IEventSaveService;
import com.dortefen.wmda.data.EventProto;
import com.dortefen.wmda.util.WmdaUtils;

import java.util.List;

public class MultiProcessManager {
    
    private static MultiProcessManager instance;

    /**
     * Set when serviceConnection connects and cleared when it disconnects.
     */
    private IEventSaveService remoteService;

    /**
     * These placeholders stay when there is no context or no matching process. They differ from
     * each other and from any real package name, so isMainProcess then returns false.
     */
    private String processName = "unknown_process_name";
    private String packageName = "unknown_package_name";

    private ServiceConnection serviceConnection;

    private Context mContext;

    private WorkerHandler saveHandler;

    private final boolean enabled = true;

    private MultiProcessManager(Context context) {
        // Created before the context check, so the field is set even when the constructor returns
        // early.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                remoteService = IEventSaveService.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                remoteService = null;
            }
        };
        if (context == null || context.getApplicationContext() == null) {
            WmdaUtils.d("MultiProcessManager", "Context为空");
            return;
        }
        // Keeps the application context, so the long-lived singleton does not hold on to an
        // Activity.
        mContext = context.getApplicationContext();

        // Must run after mContext is assigned, because getProcessName returns the placeholder
        // while mContext is null.
        processName = getCurrentProcessName();
        packageName = mContext.getPackageName();
        WmdaUtils.d("MultiProcessManager", "当前进程名：" + processName + "，当前包名：" + packageName);

        // Events are serialized and broadcast on this background-priority thread instead of the
        // caller's thread.
        HandlerThread thread = new HandlerThread("Wmda.MultiProcessEventSaveThread",
                android.os.Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        saveHandler = new WorkerHandler(thread.getLooper());

        isMainProcess();
    }

    /**
     * 线程安全的单例模式
     *
     * @param context
     * @return
     */
    public static synchronized MultiProcessManager getInstance(Context context) {
        // The context is only used on the first call; later calls return the existing instance and
        // ignore their argument.
        if (null == instance) {
            instance = new MultiProcessManager(context);
        }
        return instance;
    }

    /**
     * 此处收到Event数据
     *
     * @param type
     * @param event
     */
    public void saveEvent(int type, EventProto.Event event) {
        // Null events are skipped. The message's what carries the type and obj carries the event
        // reference, which the worker reads back in handleMessage.
        if (mContext == null) {
            WmdaUtils.d("MultiProcessManager", "Context为空");
            return;
        }
        if (saveHandler != null && event != null) {
            synchronized (saveHandler) {
                Message message = saveHandler.obtainMessage(type);
                message.obj = event;
                saveHandler.sendMessage(message);
            }
        }
    }

    private class WorkerHandler extends Handler {

        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // msg.what is the type given to saveEvent. Any exception while casting,
                // serializing or broadcasting is logged, so the handler thread keeps running.
                EventProto.Event event = (EventProto.Event) msg.obj;

                // 直接用广播发送
                sendByBroadcast(msg.what, event);

            } catch (Exception e) {
                WmdaUtils.e("MultiProcessManager", "解析Event失败：" + e.toString());
            }
        }
    }


    /**
     * 以广播方式发送事件
     *
     * @param type
     * @param event
     * @return
     */
    private boolean sendByBroadcast(int type, EventProto.Event event) {
        WmdaUtils.d("MultiProcessManager", "以广播方式多进程存储Event");
        // The extra names and code 1 match what MainProcessBroadcastReceiver reads. setPackage
        // limits delivery to receivers in this app's package, and the method returns true whether
        // or not anyone receives it.
        Intent broadcast = new Intent("com.dortefen.wmda.broadcast");
        broadcast.putExtra("code", 1);
        broadcast.putExtra("save_type", type);
        broadcast.putExtra("save_event", EventProto.Event.toByteArray(event));
        broadcast.setPackage(packageName);
        mContext.sendBroadcast(broadcast);

        return true;

    }


    private int getPid() {
        return android.os.Process.myPid();
    }

    private String getProcessName(int pid) {
        if (mContext == null) {
            return "unknown_process_name";
        }
        // Walks the running app processes and returns the name of the one whose pid matches. It
        // returns the placeholder when the list is null or no process matches.
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();

        if (runningAppProcesses == null) {
            return "unknown_process_name";
        }

        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }

        return "unknown_process_name";
    }

    public String getCurrentProcessName() {
        return getProcessName(getPid());
    }

    public boolean isMainProcess() {
        try {
            // The app's default process is named after its package, while processes declared with
            // their own android:process name differ, so equality identifies the main process.
            return packageName.equals(processName);
        } catch (Exception e) {
            WmdaUtils.e("MultiProcessManager", e.toString());
            return false;
        }
    }

}
