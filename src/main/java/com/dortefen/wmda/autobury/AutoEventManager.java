/*
 * Turns clicks on views into element events in two stages. trackViewClick runs on the caller's
 * thread: it checks the config switch, drops a repeat click on the same view within 100 ms, skips
 * views tagged to be ignored, then snapshots the current activity and fragment hash codes and the
 * view's node list and posts them to EventManager. The handler thread later calls
 * trackElementEvent, which builds an element path from the nodes and reports it through
 * WmdaCore.trackElement, and trackEnterBackground is reached the same way. The last clicked view's
 * hash and time are the only state, shared across all clicks.
 */
package com.dortefen.wmda.autobury;

import android.text.TextUtils;
import android.view.View;

import com.dortefen.wmda.autobury.model.ElementEvent;
import com.dortefen.wmda.autobury.model.ElementNode;
import com.dortefen.wmda.autobury.model.ElementPath;
import com.dortefen.wmda.config.ConfigManager;
import com.dortefen.wmda.core.PageRegistry;
import com.dortefen.wmda.core.WmdaCore;
import com.dortefen.wmda.data.EventProto;
import com.dortefen.wmda.util.WmdaUtils;

import java.util.List;

/**
 * 自动采集管理器
 */

public class AutoEventManager {

    /**
     * Created lazily by getInstance and kept for the life of the process; there is no reset.
     */
    private static AutoEventManager instance;

    //上次点击事件对应View的HashCode
    private int lastViewHash = -1;
    //最后一次点击的时间戳
    private long lastClickTime = 0;

    public static AutoEventManager getInstance() {
        if (instance == null) {
            synchronized (AutoEventManager.class) {
                if (instance == null) {
                    instance = new AutoEventManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加view点击事件
     */
    protected void trackViewClick(View view) {
        if (view == null) {
            return;
        }
        try {
            // While the config is not complete, every click is dropped rather than queued for
            // later.
            if (!ConfigManager.getInstance().isComplete()) {
                WmdaUtils.debug("AutoEventManager", "采集开关关闭，此次不做处理");
                return;
            }
            // Checked before the ignore tag, so a click on an ignored view still updates the
            // last-click record.
            if (isDuplicateClick(view.hashCode())) {
                WmdaUtils.debug("AutoEventManager", "同一点击事件，此次不做处理");
                return;
            }
            //无忽略标签继续执行
            if (view.getTag(58585804) == null) {
                // Page hash codes and nodes are read here, before the message is queued, so the
                // event carries the activity and fragment that were current at click time rather
                // than when the handler thread runs.
                int activityHashCode = PageManager.getInstance().getCurrentActivityHashCode();
                int fragmentHashCode = PageManager.getInstance().getCurrentFragmentHashCode();
                List<ElementNode> nodes = ViewPathUtils.getViewNodes(view);
                EventManager.getInstance().postMessage(EventManager.MSG_EVENT_VIEW_CLICK, buildElementEvent(activityHashCode, fragmentHashCode, nodes));
            }
        } catch (Exception e) {
            WmdaUtils.error("AutoEventManager", "onEvent error: ", e);
        }
    }

    /**
     * 应用进入后台，采集事件
     */
    protected void trackEnterBackground(String type) {
        try {
            if (TextUtils.isEmpty(type)) {
                return;
            }
            // The type string becomes the page id, with an empty path and index "0"; an empty type
            // has already returned and sends nothing.
            EventProto.Elemet element = new EventProto.Elemet();
            element.pageId = type;
            element.elemPath = "";
            element.elemIndex = "0";
            WmdaCore.getInstance().trackElement("", "EnterBackground", element, 1);
        } catch (Exception e) {
            WmdaUtils.error("AutoEventManager", "enter background " + " error: ", e);
        }

    }

    /**
     * 采集元素控件事件
     */
    protected void trackElementEvent(ElementEvent elementEvent) {
        if (elementEvent == null) {
            return;
        }
        //process the event if item data available
        if (elementEvent == null) {
            return;
        }
        try {
            String pageId = elementEvent.getPageId();
            if (TextUtils.isEmpty(pageId)) {
                return;
            }

            // Each check below returns silently, so a missing path or an empty path string drops
            // the event without logging.
            ElementPath elementPath = ViewPathUtils.buildElementPath(elementEvent.getNodes());
            if (elementPath == null) {
                return;
            }
            String elemPath = elementPath.getPath();
            if (TextUtils.isEmpty(elemPath)) {
                return;
            }

            EventProto.Elemet element = new EventProto.Elemet();
            element.pageId = pageId;
            element.elemPath = elemPath;
            element.elemIndex = String.valueOf(elementPath.getIndex());
            if (elementPath.getText() != null) {
                element.elemValue = elementPath.getText();
            }
            // Falls back to the page name when the path carries no name of its own.
            String eventName = elementPath.getName();
            if (TextUtils.isEmpty(eventName)) {
                eventName = elementEvent.getPageName();
            }
            WmdaCore.getInstance().trackElement(elementPath.getEventId(), eventName, element, 1);
        } catch (Exception e) {
            WmdaUtils.error("AutoEventManager", "构造view path error: ", e);
        }

    }

    /**
     * 同一View的点击事件间隔过短可以忽略
     */
    private boolean isDuplicateClick(int viewHash) {
        // Example: the same view clicked at 1000 ms and again at 1050 ms gives a gap of 50, under
        // 100, so the second click is ignored; at 1100 ms the gap is 100 and the click is kept. A
        // negative gap, from the clock moving back, is never treated as a duplicate.
        long currentTime = WmdaUtils.getCurrentTime();
        boolean shouldIgnore = false;
        //两次点击事件是同一个View的事件
        if (viewHash == lastViewHash) {
            //控制间隔时间小于100ms
            if (currentTime - lastClickTime >= 0 && currentTime - lastClickTime < 100) {
                shouldIgnore = true;
            }
        }
        // Updated even when the click is ignored, so rapid taps each under 100 ms apart keep being
        // dropped, each measured from the previous tap rather than the first.
        lastViewHash = viewHash;
        lastClickTime = currentTime;
        return shouldIgnore;
    }

    private ElementEvent buildElementEvent(int activityHashCode, int fragmentHashCode, List<ElementNode> nodes) {
        int currentCode = activityHashCode;
        //没存在fragment直接取当前activity的pageId
        if (fragmentHashCode != -1) {
            currentCode = fragmentHashCode;
        }
        String pageId = PageRegistry.getInstance().getPageId(currentCode);
        ElementEvent event = new ElementEvent(pageId, nodes);
        event.setPageName(PageRegistry.getInstance().getPageName(activityHashCode, fragmentHashCode));
        return event;
    }
}
