/*
 * Appends text lines to a per-day log file in the app cache through an IntentService. Callers use
 * the static write, which starts this service with the text in a "content" extra. onHandleIntent
 * then runs on the service's worker thread and passes that text to writeLogToFile. The target path
 * lives in a static field. The first onCreate in the process fixes that path and prepares the
 * directory, and every later intent shares it.
 */
package com.dortefen.commoncode.network;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WriteLogService extends IntentService{
    private static final String TAG = "WriteLogService";
    /**
     * Set once per process in onCreate and never reset, so a process that runs past midnight keeps
     * writing to the file named for the day the path was first set.
     */
    private static String filepath;
    private static final String cachePath = "/commonlibs";
    private static final int FILE_MAX = 5;
    
    public WriteLogService() {
        super("ActionLogService");
    }
    
    
    @Override
    public void onCreate() {
        super.onCreate();
        // file path
        if (filepath == null) {
            String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // The file name is "log" followed by the date as yyyy-MM-dd, inside
            // cacheDir/commonlibs.
            filepath = getCacheDir().toString() +cachePath+ "/log"+time;
            File file =new File(getCacheDir().toString()+cachePath);
            try {
                // create the log directory if it is missing
                if (!file.exists()) {
                    file.mkdir();
                }else {
                    // delete the oldest log file if number > 5
                    if (file.list().length > FILE_MAX) {
                        File rmFile = null;
                        for (File f : file.listFiles()) {
                            if (rmFile == null || rmFile.lastModified() > f.lastModified()) {
                                rmFile = f;
                            }
                        }
                        rmFile.delete();
                    }
                }
            } catch (Exception e) {
                Log.e(TAG,"delete log file",e);
            }
        }
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
        // Exceptions from the base start handling are logged here instead of propagating out of
        // the service callback.
        try {
            super.onStart(intent, startId);
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String content = intent.getStringExtra("content");
            WriteLogService.writeLogToFile(filepath, content);
        } catch (Exception e) {
            Log.d(TAG, "onHandleIntent" + e.getMessage(), e);
        }
    }
    
    public static void write(Context context, String content) {
        // A null context or null content is ignored. An empty string still starts the service and
        // writes a blank line.
        if (null == context || content == null) {
            return;
        }
        Intent readInt = new Intent();
        readInt.setClassName(context.getPackageName(),
                "com.dortefen.commoncode.network.WriteLogService");
        readInt.putExtra("content", content);
        try {
            context.startService(readInt);
        } catch (Exception e) {
            if (VolleyLog.DEBUG) {
                Log.d(VolleyLog.TAG, "startService ", e);
            }
        }
    }
    
    public static void writeLogToFile(String filePath, String content) throws IOException
    {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    Log.e(TAG, "Unable to create new log file");
                    return;
                }
            }
            // Opened in append mode, so each call adds one line after the existing content.
            FileOutputStream os = new FileOutputStream(file, true);
            PrintWriter printer = new PrintWriter(os);
            if (printer != null) {
                try {
                    printer.println(content);
                    printer.flush();
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                } finally {
                     printer.close();
                }
            }
           
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
