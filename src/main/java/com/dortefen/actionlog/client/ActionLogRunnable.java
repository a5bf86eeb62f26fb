/*
 * Runs on ActionLogUtils' executor with a copy of one page type's buffered modules. Each non-null
 * module is turned into text by ParserProxy, parsed into a JSONObject and collected into an array,
 * wrapped as {"actionLogList":[...]}. That object goes under "sidDict", and all of it is written
 * as a single record through ActionLogController with the fixed cate "4,29" and request "-". A
 * module whose text does not parse is printed and left out.
 */
package com.dortefen.actionlog.client;

import com.dortefen.android.datamanagerlibrary.net.utils.ParserProxy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionLogRunnable implements Runnable {
    String actiontype;
    String pagetype;
    ArrayList mLogList;

    public ActionLogRunnable(String pagetype, String actiontype, ArrayList LogList) {
        this.actiontype = actiontype;
        this.pagetype = pagetype;
        this.mLogList = LogList;
    }

    @Override
    public void run() {
        HashMap<String, Object> hashmap = new HashMap<String, Object>();
        JSONArray logJsonArray = new JSONArray();
        for (Object logObj : mLogList) {
            if (logObj == null) continue;
            try {
                JSONObject logJson = new JSONObject(ParserProxy.INSTANCE.convertToStr(logObj));
                logJsonArray.put(logJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject dictLogJson = new JSONObject();
        try {
            dictLogJson.put("actionLogList", logJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hashmap.put("sidDict", dictLogJson);

        ActionLogController.getInstance()
                .writeActionLog(ActionLogUtils.getContext(), pagetype, actiontype, "4,29", "-", hashmap);
    }
}
