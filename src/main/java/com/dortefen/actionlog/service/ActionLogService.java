package com.dortefen.actionlog.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortefen.actionlog.client.ActionLogConstant.UserTraceLib;
import com.dortefen.commons.utils.PublicPreferencesUtils;
import com.dortefen.service.BaseIntentService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes action-log records to the log file and runs the upload, one intent at a time off the
 * main thread. Each record is one line of tab-separated fields: time, cate, address, pagetype,
 * request, trackurl, operate, backup, tag.
 */
public class ActionLogService extends BaseIntentService {

    /**
     * This order is the column order after the time; adding or moving a name shifts every later
     * column of the file.
     */
    private static final String[] FIELDS = {UserTraceLib.ACTIONLOG_CATE, UserTraceLib.ACTIONLOG_ADDRESS,
            UserTraceLib.ACTIONLOG_PAGETYPE, UserTraceLib.ACTIONLOG_REQUEST, UserTraceLib.ACTIONLOG_TRACKURL,
            UserTraceLib.ACTIONLOG_OPERATE, UserTraceLib.ACTIONLOG_BACKUP, UserTraceLib.ACTIONLOG_TAG};

    public ActionLogService() {
        super("ActionLogService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // An intent with no action, or an action other than these two, is ignored.
        String action = intent.getStringExtra(UserTraceLib.ACTIONLOG_ACTIONNAME);
        if (UserTraceLib.ACTIONLOG_WRITE_BUNDLE.equals(action)) {
            writeRecord(intent.getBundleExtra(UserTraceLib.BUNDLE_CONTENT));
        } else if (UserTraceLib.ACTIONLOG_SEND_PROCESS.equals(action)) {
            new ActionLog().sendNewLogMessage(this);
        }
    }

    private void writeRecord(Bundle bundle) {
        // An empty bundle writes nothing, not a line of "-" fields.
        if (bundle == null || bundle.isEmpty()) {
            return;
        }
        StringBuilder line = new StringBuilder();
        // The format object is shared through UserTraceLib, so every use of it locks on it.
        synchronized (UserTraceLib.sLogDateFormat) {
            line.append(UserTraceLib.sLogDateFormat.format(System.currentTimeMillis()));
        }
        for (String field : FIELDS) {
            line.append('\t').append(clean(bundle.getString(field)));
        }
        line.append('\n');

        Writer writer = null;
        try {
            File file = new File(UserTraceLib.ACTIONLOG_PATH);
            // Opened to append, so each record follows the earlier ones; UTF-8 keeps the bytes the
            // same whatever the device's default charset.
            writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            writer.write(line.toString());
            // The flag is set only after the write and flush succeed; a failed write leaves it as
            // it was.
            writer.flush();
            // Tells ActionLogObservService there is something to send.
            PublicPreferencesUtils.saveActionLogHasLog(true);
        } catch (IOException e) {
            // A failed write loses this record; nothing retries it.
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** A blank field is written as "-"; tabs and line breaks become spaces so a record stays on one line. */
    private static String clean(String value) {
        // Example: null gives "-", and "a\tb\nc" gives "a b c".
        if (TextUtils.isEmpty(value)) {
            return "-";
        }
        return value.replace('\t', ' ').replace('\r', ' ').replace('\n', ' ');
    }
}
