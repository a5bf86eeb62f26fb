/*
 * Helpers for runtime permissions, external storage state and a file provider authority string.
 * requestPermissions splits the asked permissions into plainly denied and app-op denied ones, and
 * either answers through PermissionCallBack at once or hands the plainly denied ones to the system
 * request, whose result arrives in the activity's permission result callback under requestCode.
 */
package car.wuba.saas.publish.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import java.util.ArrayList;

/**
 * 权限状态检查，请求权限
 */
public class PermissionUtil {

    /**
     * 外部存储是否可用
     */
    public static boolean sdcardAvailable(){

        // Any exception while reading storage state counts as unavailable.
        try {

            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        } catch (Exception e) {
            return false;
        }
    }

    public static String getFileProviderAuthority(Context context) {
        // Built from the package name, so each app package gets its own authority.
        return context.getPackageName() + ".WChatFileProvider";
    }

    /**
     * 权限回调
     */
    public interface PermissionCallBack {

        /**
         * 授权回调
         */
        void onCheckedPermission(boolean isGranted);
    }

    /**
     * 请求权限
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionCallBack callBack) {
        //只有>=M版本才需要请求
        if (Build.VERSION.SDK_INT >= 23){

            // Both lists stay null until a permission falls into their case, so null means none.
            ArrayList<String> appOpsDeniedPermission = null;
            ArrayList<String> requestingPermissions = null;

            for (String permission : permissions ) {
                int permissionState = PermissionChecker.checkSelfPermission(activity, permission);
                switch (permissionState) {
                    case PermissionChecker.PERMISSION_GRANTED:{
                        //已经获取权限
                        break;
                    }
                    case PermissionChecker.PERMISSION_DENIED:{
                        //未授权
                        if (requestingPermissions == null) {
                            requestingPermissions = new ArrayList<>();
                        }
                        requestingPermissions.add(permission);
                        break;
                    }
                    case PermissionChecker.PERMISSION_DENIED_APP_OP:{

                        if (appOpsDeniedPermission == null) {
                            appOpsDeniedPermission = new ArrayList<>();
                        }

                        appOpsDeniedPermission.add(permission);
                        break;
                    }
                }
            }

            // Everything already granted, including an empty array, answers true at once.
            if (appOpsDeniedPermission == null && requestingPermissions == null){
                //授权回调
                if (callBack != null) {
                    callBack.onCheckedPermission(true);
                }
                return;
            }

            // When any permission is plainly denied, only those are requested and the callback is
            // not called here; app-op denied ones in the same call are not requested.
            if (requestingPermissions != null) {
                ActivityCompat.requestPermissions(activity, requestingPermissions.toArray(new String[requestingPermissions.size()]), requestCode);
                return;
            }

            //授权回调
            if (callBack != null) {
                callBack.onCheckedPermission(false);
            }
            return;
        }

        //授权回调
        if (callBack != null) {
            callBack.onCheckedPermission(true);
        }
    }
}
