package com.dortefen.wmda.event;

import android.content.Context;

import com.dortefen.wmda.config.ConfigManager;
import com.dortefen.wmda.data.EventProto;
import com.dortefen.wmda.multiprocess.MultiProcessManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the recorded events in memory, newest last; a process other than the main one hands its
 * events to the main process through MultiProcessManager instead.
 */
public class EventManager {

    /**
     * Save types: a page shown, or an action (a click, the app going to background, a custom
     * event).
     */
    public static final int TYPE_PAGE = 0;
    /**
     * Stored with each record only; this class treats both types the same way.
     */
    public static final int TYPE_ACTION = 1;

    /**
     * Nothing uploads the events, so only the newest ones are kept.
     */
    private static final int MAX_EVENTS = 500;

    private static final EventManager instance = new EventManager();

    private final List<Record> events = new ArrayList<>();
    /**
     * Null until first asked; the answer is then cached for the life of the process.
     */
    private Boolean subProcess;

    public static EventManager getInstance() {
        return instance;
    }

    public void saveEvent(int type, EventProto.Event event) {
        if (event == null) {
            return;
        }
        Context context = ConfigManager.getInstance().getContext();
        // With a config that has no context, events are kept in this process.
        if (context != null && isSubProcess(context)) {
            MultiProcessManager.getInstance(context).saveEvent(type, event);
            return;
        }
        synchronized (events) {
            events.add(new Record(type, event));
            // Drops the oldest, so at most 500 are kept; e.g. the 501st event evicts the first.
            if (events.size() > MAX_EVENTS) {
                events.remove(0);
            }
        }
    }

    /**
     * A copy of the events kept so far, oldest first.
     */
    public List<Record> getEvents() {
        synchronized (events) {
            // A copy, so callers can iterate over it while saveEvent keeps adding.
            return new ArrayList<>(events);
        }
    }

    /**
     * Only a process whose name is known and differs from the package name counts as a
     * sub-process, so an unresolved name never sends events away in a loop.
     */
    private synchronized boolean isSubProcess(Context context) {
        // Synchronized so MultiProcessManager is asked only once, even when first saves run
        // concurrently.
        if (subProcess == null) {
            MultiProcessManager manager = MultiProcessManager.getInstance(context);
            subProcess = !manager.isMainProcess()
                    && !"unknown_process_name".equals(manager.getCurrentProcessName());
        }
        return subProcess;
    }

    public static final class Record {
        public final int type;
        public final EventProto.Event event;

        Record(int type, EventProto.Event event) {
            this.type = type;
            this.event = event;
        }
    }
}
