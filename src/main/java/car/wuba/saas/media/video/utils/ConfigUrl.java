/*
 * Holds the server addresses used for uploads and downloads, and resolves per-user storage
 * directories on external storage. DOWNLOAD_SERVER_URL picks one of eight image hosts on every
 * call, so two calls can return different hosts. DIR_IMAGE and DIR_AUDIO carry a "%1$s"
 * placeholder that getDir replaces with the current user name.
 */
package car.wuba.saas.media.video.utils;

import android.os.Environment;
import android.text.TextUtils;

import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.tools.disk.DiskUtil;

import com.dortefen.android.library.cache.FileConstantManager;

import java.io.File;

public class ConfigUrl {
    //下载site
    public static final String DOWNLOAD_SERVER_URL(){
        final String url[] = new String[]{"https://img1.example", "https://img2.example", "https://img3.example", "https://img4.example", "https://img5.example", "https://img6.example", "https://img7.example", "https://img8.example"};
        // Math.random() lies in [0, 1), so the product truncates to an index from 0 to 7; for
        // example 0.93 * 8 = 7.44 gives index 7.
        int num = (int) (Math.random()*8);
        return url[num];
    };
    public static final String UPLOAD_SERVER_URL="https://files.example";

    /**
     * 正式服务器地址
     */
    public static String BASE_URL = "https://api.example";

    public static final String UPLOAD_FILE_CHECK_URL = "https://forms.example/ajax";//上传文件先检测
    public static final String UPLOAD_FILE_CERTIFICATE_URL = "https://forms.example/che/uploadpicnew?source=car";//上传证件照

    /**
     * Built once when the class initializes, so assigning a new BASE_URL later does not change
     * this value.
     */
    public static final String GET_VIDEO_URL = BASE_URL + "/ershouche/properties/gettoken";//获取视频 调用服务

    private static final String FORMAT_USRE_NAME = "%1$s";
    //图片文件存放位置  根目录/用户名/image
    public static final String DIR_IMAGE = DiskUtil.DIR_ROOT_CST_CANDIDATE + File.separator + FORMAT_USRE_NAME + File.separator + "image";
    //音频文件存放位置  根目录/用户名/audio
    public static final String DIR_AUDIO = DiskUtil.DIR_ROOT_CST_CANDIDATE + File.separator + FORMAT_USRE_NAME + File.separator + "audio";


    /**
     * Root and cache names map straight to a public directory; a name containing the placeholder
     * is formatted relative to external storage; any other name goes under root/<user>/name. For
     * example, user "abc" with DIR_IMAGE gives <external>/<root>/abc/image.
     */
    public static File getDir(String name) {
        if (DiskUtil.DIR_ROOT_CST_CANDIDATE.equals(name)
                || FileConstantManager.DIR_CACHE.equals(name)) {
            return Environment.getExternalStoragePublicDirectory(name);
        } else {
            String uname = User.getInstance().getUserName();
            if (!TextUtils.isEmpty(uname)) {
                if (!TextUtils.isEmpty(name) && name.contains(FORMAT_USRE_NAME)) {
                    return new File(Environment.getExternalStorageDirectory(), String.format(name, uname));
                } else {
                    return new File(Environment.getExternalStoragePublicDirectory(DiskUtil.DIR_ROOT_CST_CANDIDATE),
                            uname + File.separator + name);
                }
            }
            // Without a user name, every non-root name falls back to root/Log.
            return new File(Environment.getExternalStoragePublicDirectory(DiskUtil.DIR_ROOT_CST_CANDIDATE), "Log");
        }
    }
}
