/*
 * Wraps the MdidSdkHelper identifier call behind static methods. init starts the SDK once, and its
 * listener callback fills the cached aaid, oaid and vaid fields. The getters and getData read
 * those fields later. Because the ids arrive through the callback, a getData call made before
 * OnSupport has run reports empty strings for them, alongside whatever code InitSdk returned, or
 * -1 if init never ran. getData packs the ids, code and message into JSON and returns the encoded
 * form under PARAM_KEY and PARAM_DATA.
 */
package com.dortefen.commons.msa;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

import org.json.JSONObject;

/**
 * Msa代理类,把Msa的功能封装为一个统一的接口
 *
 */

public class MsaSDK {
    private static final String TAG = MsaSDK.class.getSimpleName();

    /**
     * Only static members are used, so instances are never created.
     */
    private MsaSDK(){}

    /**
     * Set only from OnSupport and only to non-empty values, so a later empty id never clears an
     * earlier one; these stay null until the callback delivers a value.
     */
    private static String sAaid;
    private static String sOaid;
    private static String sVaid;

    /**
     * Set before InitSdk runs, so every later init call is skipped, even when the first attempt
     * threw.
     */
    private static boolean hasInit = false;

    //调用SDK方法后的结果代码
    private static int sCode = -1;

    /**
     * Key string handed to EasyEncrypt.encode in getData.
     */
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtaON1iCKYnkk6zMoWPvomb76PjQaASvA19jnNw0JteVu/bfiuV4WQXJRaCAMbp89uQGZWBGBi687Ajb3IA4ITcgAj7ZXJRQcCWwwiZUNlJjD4amL4vj+5XYjhfDyLa8Ji1Kg/aII+iVfQE2seSmbQD4fSPUVTB5e+w/+HFqCFmnAyiPquQ7CVU67MO5rw7zEi1MtIYnXoOIaFKfOOrsxFRzC8/8iwP+jnTZHz9QUZvpe518o6gSfXyZemuLYZL17mZ6WBL8w2HBDONWrx7OF8Ki3iYSEC3IlkvoVZZh43Dj4z0EuyRa/RK6HuQDVFDTtfDtyybq1v9njC0QsW9f02wIDAQAB";

    /**
     * Field names of the JSON object getData returns: the key from the encrypt item and the
     * encoded content.
     */
    public static final String PARAM_KEY = "august_key";
    public static final String PARAM_DATA = "august_data";

    /**
     * 初始化MSA SDK并缓存获取到的aaid、oaid、vaid
     *
     */
    public static void init(Context context){
        // Requires API 21 or later, a non-null context and no earlier attempt; otherwise the call
        // does nothing and sCode keeps its previous value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !hasInit && context != null){
            try {
                hasInit = true;
                // The return code is stored as soon as InitSdk returns, while the ids only appear
                // once the listener below is invoked.
                sCode = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean b, IdSupplier idSupplier) {
                        if(idSupplier != null){
                            String aaid = idSupplier.getAAID();
                            if (!TextUtils.isEmpty(aaid)){
                                sAaid = aaid;
                            }
                            String oaid = idSupplier.getOAID();
                            if (!TextUtils.isEmpty(oaid)){
                                sOaid = oaid;
                            }
                            String vaid = idSupplier.getVAID();
                            if (!TextUtils.isEmpty(vaid)){
                                sVaid = vaid;
                            }
                            Log.d(TAG, "dev aaid=" + sAaid + " oaid=" + sOaid + " vaid=" + sVaid);
                        }else {
                            Log.d(TAG, "dev idSupplier is null");
                        }
                    }
                });
                // getMsg turns sCode into text, e.g. 1008612 gives the device-not-supported
                // message.
                Log.d(TAG, "dev nres code is " + sCode + "  " + getMsg());
            }catch (Exception e){
                Log.e(TAG, String.valueOf(e.getMessage()));
            }
        }
    }

    public static String getOaid(){
        return TextUtils.isEmpty(sOaid) ? "" : sOaid;
    }

    public static String getAaid(){
        return TextUtils.isEmpty(sAaid)? "" : sAaid;
    }

    public static String getVaid(){
        return TextUtils.isEmpty(sVaid)? "" : sVaid;
    }

    /**
     * @return 加密的MSA数据
     */
    @Nullable
    public static String getData(){
        // Below API 21 returns null, matching init, which never starts the SDK there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return null;
        }
        try{
            JSONObject jsonObject = new JSONObject();
            // The getters turn null into "", so each id field is always a string even before the
            // callback has run.
            jsonObject.put("aaid", getAaid());
            jsonObject.put("oaid", getOaid());
            jsonObject.put("vaid", getVaid());
            jsonObject.put("code", sCode);
            jsonObject.put("msg", getMsg());
            Log.d(TAG, "dev " + jsonObject.toString());
            // The whole JSON text is encoded with PUBLIC_KEY, and the returned item supplies both
            // values placed in the outer object.
            EasyEncrypt.EncryptItem item = EasyEncrypt.encode(jsonObject.toString(), PUBLIC_KEY);
            JSONObject result = new JSONObject();
            result.put(PARAM_KEY, item.getAESKey());
            result.put(PARAM_DATA, item.getEncodeContent());
            Log.d(TAG, "dev data=" + result.toString());
            return result.toString();
        }catch (Exception e){
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return null;
    }

    //错误提示码
    private static String getMsg(){
        // Default text for codes not listed below, e.g. a code of 5 gives "错误码：5".
        String msg = "错误码：" + sCode;
        if(sCode == -1) {
            msg = "SDK未初始化";
        }else if(sCode == 0) {
            msg = "获取id成功";
        }else if(sCode == 1008611) {
            msg = "MSA厂商不支持";
        }else if(sCode == 1008612) {
            msg = "MSA设备不支持";
        }else if(sCode == 1008613) {
            msg = "MSA加载配置失败";
        }else if(sCode == 1008614) {
            msg = "MSA延迟返回结果";
        }else if (sCode == 1008610){
            msg = "MSA INIT_ERROR_BEGIN";
        }
        return msg;
    }
}
