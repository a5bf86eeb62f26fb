/*
 * Utilities for checking storage, naming the FileProvider authority and requesting runtime
 * permissions. requestPermissions sorts each permission by its check result. It reports through
 * PermissionCallBack only when no system dialog is shown; when it calls
 * ActivityCompat.requestPermissions, the outcome goes to the activity's permission result with
 * requestCode instead.
 */
package car.wuba.saas.media.video.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import com.dortefen.android.library.common.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 权限工具
 */

public class PermissionUtil {
    /**
     * Any exception from the state query leaves the result false.
     */
    public static boolean sdcardAvailable() {
        boolean exist = false;
        try {
            exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
        }
        return exist;
    }


    public static String getFileProviderAuthority(Context context) {
        // The authority is derived from the package name, so it changes with the application id.
        return context.getPackageName() + ".WChatFileProvider";
    }


    public static void requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionCallBack permissionCallBack) {
        // Before Android M, permissions are granted at install time, so the callback is told they
        // pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> reqPermissions = null;
            List<String> uninPermitsions = null;
            for (String permission : permissions) {
                int result = PermissionChecker.checkSelfPermission(activity, permission);
                LogUtils.d("permdebug", "requestPermissions.var10" + result);
                // App-op denials and ordinary denials are collected separately; granted
                // permissions fall into neither list.
                if (PermissionChecker.PERMISSION_DENIED_APP_OP == result) {
                    if (reqPermissions == null) {
                        reqPermissions = new ArrayList<String>();
                    }
                    reqPermissions.add(permission);
                } else if (PermissionChecker.PERMISSION_DENIED == result) {
                    if (uninPermitsions == null) {
                        uninPermitsions = new ArrayList<String>();
                    }
                    uninPermitsions.add(permission);
                }
            }
            //所有的权限都已经申请
            if (reqPermissions == null && uninPermitsions == null) {
                if (permissionCallBack != null) {
                    permissionCallBack.onCheckedPermission(true);
                }
            } else {
                // Only ordinarily denied permissions are requested. If only app-op denials remain,
                // nothing is requested and the callback gets false.
                if (uninPermitsions != null) {
                    ActivityCompat.requestPermissions(activity, (String[]) uninPermitsions.toArray(new String[uninPermitsions.size()]), requestCode);
                } else {
                    if (permissionCallBack != null) {
                        permissionCallBack.onCheckedPermission(false);
                    }
                }
            }
        } else {
            if (permissionCallBack != null) {
                permissionCallBack.onCheckedPermission(true);
            }
        }
    }


    /**
     * pass is true when every permission was already granted or the device is below M.
     */
    public interface PermissionCallBack {
        void onCheckedPermission(boolean pass);
    }
}
