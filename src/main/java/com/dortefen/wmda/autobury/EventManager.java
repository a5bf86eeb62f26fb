/*
 * Runs SDK work one message at a time on a single background thread. The singleton's constructor
 * starts a HandlerThread at maximum priority and binds a MessageHandler to its looper, and
 * postMessage and postMessageDelayed wrap a type code and a payload into a Message for it.
 * handleMessage then dispatches by type to PageManager, AutoEventManager, CustomEventManager or
 * WmdaCore, so those handlers never run concurrently with each other. Failures in posting or
 * handling are logged and the message is dropped.
 */
package com.dortefen.wmda.autobury;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.dortefen.wmda.autobury.model.CustomEvent;
import com.dortefen.wmda.autobury.model.ElementEvent;
import com.dortefen.wmda.autobury.model.FragmentEvent;
import com.dortefen.wmda.autobury.model.PageEvent;
import com.dortefen.wmda.core.WmdaCore;
import com.dortefen.wmda.util.WmdaUtils;

/**
 * 事件管理
 */
public class EventManager {

    private static EventManager instance;

    public static EventManager getInstance() {
        if (instance == null) {
            synchronized (EventManager.class) {
                if (instance == null) {
                    instance = new EventManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stays null if the thread fails to start; each post then throws inside its try and is only
     * logged.
     */
    private MessageHandler handler;

    private EventManager() {
        try {
            HandlerThread eventThread = new HandlerThread("Wmda.EventManagerThread", Thread.MAX_PRIORITY);
            eventThread.start();
            handler = new MessageHandler(eventThread.getLooper());
        } catch (Exception e) {
            WmdaUtils.error("EventManager", "EventManager构造函数error: ", e);
        }
    }

    public void postMessage(int messageType, Object object) {
        postMessageDelayed(messageType, object, 0);
    }

    protected void postMessageDelayed(int messageType, Object object, long delay) {
        try {
            Message msg = Message.obtain();
            msg.what = messageType;
            msg.obj = object;
            // Zero or negative delays are sent at once rather than rejected.
            if (delay <= 0) {
                handler.sendMessage(msg);
            } else {
                handler.sendMessageDelayed(msg, delay);
            }
        } catch (Exception e) {
            WmdaUtils.error("EventManager", "sendHandleMessageDelayed error: ", e);
        }
    }

    public class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }


        @Override
        public void handleMessage(Message msg) {
            try {
                // A message without a payload is dropped whatever its type.
                if (msg.obj == null) {
                    return;
                }
                switch (msg.what) {
                    // All four fragment codes share one handler, which has to tell them apart from
                    // the FragmentEvent itself, since msg.what is not passed on.
                    case MSG_EVENT_FRAG_PAGE_VISIBLE:
                    case MSG_EVENT_FRAG_PAGE_INVISIBLE:
                    case MSG_TRACK_FRAGMENT_START:
                    case MSG_TRACK_FRAGMENT_END:{
                        PageManager.getInstance().handleFragmentPageEvent((FragmentEvent) msg.obj);
                        break;
                    }
                    case MSG_EVENT_PAGE_JUMP: {
                        // Activity page changes also arrive as a FragmentEvent payload.
                        PageManager.getInstance().handleActivityPageEvent((FragmentEvent) msg.obj);
                        break;
                    }
                    case MSG_EVENT_VIEW_CLICK: {
                        AutoEventManager.getInstance().trackElementEvent((ElementEvent) msg.obj);
                        break;
                    }
                    case MSG_SESSION_BG: {
                        AutoEventManager.getInstance().trackEnterBackground((String) msg.obj);
                        break;
                    }
                    case MSG_EVENT_CUSTOM: {
                        CustomEventManager.getInstance().trackCustomEvent((CustomEvent) msg.obj);
                        break;
                    }
                    case MSG_EVENT_PAGE_TRACE: {
                        WmdaCore.getInstance().trackPage((PageEvent) msg.obj);
                        break;
                    }
                }
            } catch (Exception e) {
                WmdaUtils.error("PageHandler", "事件处理 error：", e);
            } catch (NoClassDefFoundError e) {
                WmdaUtils.error("PageHandler", "事件处理NoClassDefFoundError: ", e);
            }
        }
    }

    //页面可见
    public final static int MSG_EVENT_FRAG_PAGE_VISIBLE = 1;
    //页面不可见
    public final static int MSG_EVENT_FRAG_PAGE_INVISIBLE = 2;
    /**
     * Codes with no case fall through the switch and are ignored, so the values only need to stay
     * distinct.
     */
    public final static int MSG_TRACK_FRAGMENT_START = 5;
    public final static int MSG_TRACK_FRAGMENT_END = 6;
    //activity 页面变化处理
    public final static int MSG_EVENT_PAGE_JUMP = 8;
    //元素页面点击
    public final static int MSG_EVENT_VIEW_CLICK = 10;
    //自定义事件
    public final static int MSG_EVENT_CUSTOM = 16;
    //应用进入后台
    public final static int MSG_SESSION_BG = 17;
    //页面事件
    public final static int MSG_EVENT_PAGE_TRACE = 18;
}
