/*
 * Compares dotted numeric version strings. Both comparisons first pass each input through
 * getRealVer, which keeps only a leading run of at least three dot-separated numbers and throws
 * VersionException otherwise. They then compare segment by segment as integers, treating missing
 * trailing segments as 0. getVersionName reads the installed package's versionName and normalises
 * it the same way.
 */
package com.dortefen.commons.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * AppVersionUtil是一个版本比较的工具类。
 *
 */
public class AppVersionUtil {
    private static final String TAG = "AppVersionUtil";

    /**
     * 判断verNew是不是比verOld的新
     *
     * verNew比verOld新返回true；
     * verNew等于verOld返回false；
     * verNew比verOld旧返回false；
     *
     * @param verOld 版本号verOld
     * @param verNew 版本号verNew
     * @return 如果verNew比verOld新返回true；如果verNew等于verOld返回false；如果verNew比verOld旧返回false
     * @throws VersionException 版本号格式错误
     */
    public static boolean isNewerVersion(String verOld, String verNew) throws VersionException{

        // Normalising drops any suffix, e.g. "1.2.3-beta" becomes "1.2.3", while "1.2" throws
        // VersionException.
        verOld = getRealVer(verOld);
        verNew = getRealVer(verNew);

        String[] arrOld = verOld.split("\\.");
        String[] arrNew = verNew.split("\\.");

        int lenOld = arrOld.length;
        int lenNew = arrNew.length;

        int maxLen = Math.max(lenOld, lenNew);

        int num1, num2;

        for(int i = 0; i < maxLen; i ++){

            num1 = i <= lenOld -1 ? Integer.parseInt(arrOld[i]) : 0;
            num2 = i <= lenNew -1 ? Integer.parseInt(arrNew[i]) : 0;

            if(num1 < num2){
                return true;
            }else if(num1 > num2){
                return false;
            }
        }
        // Every segment was equal, so equal versions count as not newer.
        return false;
    }

    /**
     * 判断VersionA是不是和VersionB的相等
     *
     * VersionA等于VersionB返回true；
     * VersionA不等于versionB返回false；
     *
     * @param VersionA 版本号VersionA
     * @param VersionB 版本号VersionB
     * @return 如果VersionA等于VersionB返回true；如果VersionA不等于VersionB返回false
     * @throws VersionException 版本号格式错误
     */
    public static boolean isEqualVersion(String VersionA, String VersionB) throws VersionException{

        VersionA = getRealVer(VersionA);
        VersionB = getRealVer(VersionB);

        String[] arrNew = VersionA.split("\\.");
        String[] arrOld = VersionB.split("\\.");

        int lenNew = arrNew.length;
        int lenOld = arrOld.length;

        int maxLen = Math.max(lenNew, lenOld);

        int num1, num2;

        for(int i = 0; i < maxLen; i ++){

            num1 = i <= lenNew -1 ? Integer.parseInt(arrNew[i]) : 0;
            num2 = i <= lenOld -1 ? Integer.parseInt(arrOld[i]) : 0;

            if(num1 != num2){
                return false;
            }
        }
        return true;
    }

    /**
     * 获取 32.12.10这类样式的版本
     */
    private static String getRealVer(String ver) throws VersionException{
        Pattern pattern = Pattern.compile("^(\\d+\\.){2,}(\\d+)");
        Matcher matcher = pattern.matcher(ver);

        if(matcher.find()){
            return matcher.group();
        }else{
            throw new VersionException("The version " + ver + "'s format is invalid !");
        }
    }

    /**
     * 获取应用的版本号（比如：1.0.0).
     * @param ctx Context
     * @return 应用程序的版本号
     */
    public static String getVersionName(Context ctx) throws VersionException{
        //获取版本号
        String pkgName = ctx.getPackageName();
        PackageManager pkgManager = ctx.getPackageManager();
        PackageInfo pkgInfo;
        try {
            pkgInfo = pkgManager.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is reported as VersionException with the lookup error as cause.
            throw new VersionException(e);
        }
        // The installed version name must itself match the three-or-more segment format, or
        // VersionException is thrown.
        return getRealVer(pkgInfo.versionName);
    }

    /**
     * VersionException代表版本号不合法
     */
    public static class VersionException extends Exception{

        public VersionException() {
            super();
        }

        public VersionException(String detailMessage) {
            super(detailMessage);
        }

        public VersionException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public VersionException(Throwable throwable) {
            super(throwable);
        }

    }

}
