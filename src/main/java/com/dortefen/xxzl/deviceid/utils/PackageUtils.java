/*
 * Static helpers over one application Context that init stores. Every other method reaches it
 * through getContext, so init must run before them; until then getContext returns null. The
 * helpers read the app's package name, label, version and permission state, plus the list of
 * installed packages. Most lookups turn failures into "" or null, but getPackageName2 and
 * getInstalledPackageNames have no catch.
 */
package com.dortefen.xxzl.deviceid.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PackageUtils
{
    public static Context getContext()
    {
        return appContext;
    }
    
    public static PackageInfo getPackageInfo2(String pkg)
    {
        try
        {
            PackageManager pm = getContext().getPackageManager();
            return pm.getPackageInfo(pkg, 0);
        }
        catch (Exception e)
        {
            LogUtil.e(e);
            return null;
        }
    }
    
    /**
     * Returns "" for a null PackageInfo or a null or empty versionName.
     */
    public static String getVersionName(PackageInfo packageInfo)
    {
        if (packageInfo != null)
        {
            String name = packageInfo.versionName;
            if (name != null && name.length() != 0)
            {
                return name;
            }
        }
        return "";
    }
    
    public static void init(Context ctx)
    {
        // The application context is kept rather than the one passed in, so the static field does
        // not hold an Activity alive.
        appContext = ctx.getApplicationContext();
    }
    
    public static String getPackageName2()
    {
        String name = getContext().getPackageName();
        if (name == null)
        {
            return "";
        }
        return name;
    }
    
    /**
     * Checks through PackageManager against this app's own package name; any Throwable, including
     * a missing init, reads as not granted.
     */
    public static boolean hasPermission(String permission)
    {
        boolean result = false;
        try
        {
            result = getContext().getPackageManager().checkPermission(
                permission, getPackageName2()) == PackageManager.PERMISSION_GRANTED;
        }
        catch (Throwable e)
        {
            
        }
        return result;
    }
    
    /**
     * The label is looked up from the ApplicationInfo; a missing package or other Exception is
     * logged and gives "".
     */
    public static String getAppName()
    {
        try
        {
            PackageManager pm = getContext().getPackageManager();
            String string = pm.getApplicationLabel(
                pm.getApplicationInfo(getPackageName2(), 0)).toString();
            if (string == null)
            {
                return "";
            }
            else
            {
                return string;
            }
        }
        catch (Exception e)
        {
            LogUtil.e(e);
            return "";
        }
    }

    public static String getAppVersionName()
    {
        return getVersionName(getPackageInfo2(getPackageName2()));
    }
    
    private static Context appContext = null;

    public static String getInstalledPackageNames()
    {
        PackageManager packageManager = getContext().getPackageManager();
        List<PackageInfo> list = packageManager.getInstalledPackages(0);

        StringBuilder builder = new StringBuilder();

        for (int i = 0, len = list.size(); i < len; ++i)
        {
            builder.append(list.get(i).packageName);
            builder.append(",");
        }

        // Drops the trailing comma, so packages a and b give "a,b" and an empty list gives "".
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString();
    }

}
