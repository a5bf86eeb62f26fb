/*
 * Reports device settings as strings: the default typeface's toString, the path parts of the
 * default ringtone, alarm and notification sound URIs, and the package names of enabled input
 * methods.
 */
package com.dortefen.xxzl.deviceid.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.Iterator;
import java.util.List;

public class SystemInfoUtils {
    
    public static String getDefaultFontName()
    {
        return Typeface.DEFAULT.toString();
    }
    
    public static String getRingtonePath(Context context)
    {
        Uri defaultRingTone = RingtoneManager.getActualDefaultRingtoneUri(
            context, RingtoneManager.TYPE_RINGTONE);
        // When no default sound is set the URI is null and "" is returned; otherwise only the
        // URI's path part is kept.
        return defaultRingTone != null ? defaultRingTone.getPath() : "";
    }
    
    public static String getAlarmSoundPath(Context context)
    {
        Uri defaultRingTone = RingtoneManager.getActualDefaultRingtoneUri(
            context, RingtoneManager.TYPE_ALARM);
        return defaultRingTone != null ? defaultRingTone.getPath() : "";
    }
    
    public static String getNotificationSoundPath(Context context)
    {
        Uri defaultRingTone = RingtoneManager.getActualDefaultRingtoneUri(
            context, RingtoneManager.TYPE_NOTIFICATION);
        return defaultRingTone != null ? defaultRingTone.getPath() : "";
    }
    
    public static String getInputMethodPackages(Context context)
    {
        InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> inputMethodInfo = mgr.getEnabledInputMethodList();
        
        StringBuilder builder = new StringBuilder();
        Iterator<InputMethodInfo> iterator = inputMethodInfo.iterator();
        while (iterator.hasNext())
        {
            String name = iterator.next().getPackageName();
            // Every name, the last included, is followed by ";", so two methods give "a;b;" and
            // none gives "".
            builder.append(name).append(";");
        }
        return builder.toString();
    }
    
}
