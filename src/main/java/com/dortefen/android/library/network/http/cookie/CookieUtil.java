/*
 * Writes user, device and location values into the WebView cookie store, builds the same values
 * into one semicolon-separated cookie string, and can wipe the store. Callers get the instance
 * from a lazily created holder, and getSign with Md5 supplies the sign value that both cookie
 * paths add. On older API levels, setCookie must run before clearCookie, because only setCookie
 * creates the CookieSyncManager that clearCookie syncs through.
 */
package com.dortefen.android.library.network.http.cookie;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import car.wuba.saas.baseRes.application.BaseApp;
import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.tools.AndroidUtil;
import car.wuba.saas.tools.SharedPreferencesUtil;
import car.wuba.saas.tools.StringUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CookieUtil {

	private CookieUtil() {
	}

	public static CookieUtil getInstance() {
		return Inner.INSTANCE;
	}

	public void setCookie(Context context, String url) {

		// set cookie
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(".app.example", "uid=" + User.getInstance().getUid());
		cookieManager.setCookie(".app.example", "isvip=" + User.getInstance().isVip());
		cookieManager.setCookie(".app.example", "token=" + AndroidUtil.getDeviceId(BaseApp.getInstance()));
		String mVersion = AndroidUtil.getSystemVersion(BaseApp.getInstance());
		cookieManager.setCookie(".app.example", "Domain=app.example");
		cookieManager.setCookie(".app.example", "Path=/");
		// A version with no dot gets ".0" appended, so "9" becomes "9.0" while "8.1" stays as it
		// is.
		cookieManager.setCookie(".app.example", "Version=" + (mVersion.contains(".") ? mVersion : (mVersion + ".0")));
		cookieManager.setCookie(".app.example", "IMEI=" + AndroidUtil.getIMEI(BaseApp.getInstance()));
		cookieManager.setCookie(".app.example", "source=7");
		cookieManager.setCookie(".app.example", "phoneModel=" + AndroidUtil.getDeviceModel());
		cookieManager.setCookie(".app.example", "phoneIDFV=" + AndroidUtil.getIMEI(BaseApp.getInstance()));
		cookieManager.setCookie(".app.example", "phoneVersion=" + AndroidUtil.getSystemVersion(BaseApp.getInstance()));
		cookieManager.setCookie(".app.example", "appVersion=" + AndroidUtil.getVersionName(BaseApp.getInstance()));

		String cityId = SharedPreferencesUtil.getInstance(BaseApp.getInstance()).getString("locate_city_id");
		// A missing or blank stored city falls back to "0".
		if (StringUtils.isBlank(cityId) || StringUtils.isEmpty(cityId)) {
			cityId = "0";
		}
		cookieManager.setCookie(".app.example", "locationCityId=" + cityId);
		// The PPU string is passed unchanged as a whole cookie entry, with no name prefixed.
		cookieManager.setCookie(".app.example", User.getInstance().getPPU());

		cookieManager.setCookie(".app.example", "sign=" + CookieUtil.getSign());

		// Above API 21 the store is persisted by flush() on a background thread, and only when the
		// domain already holds cookies; lower levels use the sync manager instead.
		if (android.os.Build.VERSION.SDK_INT > 21) {
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					String cookie = cookieManager.getCookie(".app.example");
					if (!TextUtils.isEmpty(cookie)) {
						CookieManager.getInstance().flush();
					}
				}
			});
		} else {
			CookieSyncManager.getInstance().sync();
		}
	}

	/**
	 * Builds each pair as "name=value;" in a fixed order. PPU, uid and isvip appear only when PPU
	 * is non-empty, and phone only when a number is set. Any exception stops the build and returns
	 * whatever was appended so far, possibly an empty string.
	 */
	public static String getWebViewCookies(String url) {
		StringBuffer cookies = new StringBuffer();
		try {

			User user = User.getInstance();
			String imei = AndroidUtil.getIMEI(BaseApp.getInstance());
			// 自定义 start

			if (user != null && !TextUtils.isEmpty(user.getPPU())) {
				cookies.append(user.getPPU()).append(";");
				cookies.append("uid=").append(user.getUid() + "").append(";");
				cookies.append("isvip=").append(user.isVip()).append(";");
			}
			if (user != null && !TextUtils.isEmpty(user.getPhoneNumber())) {
				cookies.append("phone=").append(user.getPhoneNumber()).append(";");
			}

			cookies.append("Domain=app.example;");
			cookies.append("Path=/;");
			String mVersion = AndroidUtil.getSystemVersion(BaseApp.getInstance());
			cookies.append("Version=" + (mVersion.contains(".") ? mVersion : (mVersion + ".0")) + ";");
			cookies.append("IMEI=").append(imei).append(";");
			cookies.append("sign=").append(getSign()).append(";");
			cookies.append("source=7;");
			cookies.append("token=").append(AndroidUtil.getDeviceId(BaseApp.getInstance())).append(";");
			cookies.append("phoneModel=").append(AndroidUtil.getDeviceModel()).append(";");
			cookies.append("phoneVersion=").append(AndroidUtil.getSystemVersion(BaseApp.getInstance())).append(";");
			cookies.append("appVersion=").append(AndroidUtil.getVersionName(BaseApp.getInstance())).append(";");
			cookies.append("phoneIDFV=").append(AndroidUtil.getIMEI(BaseApp.getInstance())).append(";");

			String cityId = SharedPreferencesUtil.getInstance(BaseApp.getInstance()).getString("locate_city_id");
			if (StringUtils.isBlank(cityId) || StringUtils.isEmpty(cityId)) {
				cityId = "0";
			}
			cookies.append("locationCityId=");
			cookies.append(cityId);
			cookies.append(";");

			// 自定义 end
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cookies.toString();

	}

	public void clearCookie() {
		// On newer levels the removal runs asynchronously and reports through the callback, and a
		// flush is then queued on a background thread.
		if (android.os.Build.VERSION.SDK_INT > 21) {
			CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
				@Override
				public void onReceiveValue(Boolean value) {
					System.out.println("--------value");
				}
			});
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					CookieManager.getInstance().flush();
				}
			});
		} else {
			// Relies on setCookie having already created the CookieSyncManager.
			CookieManager.getInstance().removeAllCookie();
			CookieSyncManager.getInstance().sync();
		}
	}

	/**
	 * INSTANCE is built when Inner is first loaded, which happens on the first getInstance() call.
	 */
	private static class Inner {
		public static final CookieUtil INSTANCE = new CookieUtil();
	}

	public static String getSign() {
		// The uid is placed between a fixed prefix and suffix, then hashed to a 32-character hex
		// digest.
		String temp = "cst" + User.getInstance().getUid() + "tsc";
		return Md5(temp, 32);
	}

	/**
	 * MD5
	 * 
	 * @return 字符串
	 */
	public static String Md5(String url, int type) {
		// Stays empty if MD5 is unavailable; otherwise it becomes the lowercase hex digest of the
		// string's default-charset bytes.
		String cc = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(url.getBytes());
			byte[] bb = md.digest();
			StringBuilder buf = new StringBuilder("");
			for (int offset = 0; offset < bb.length; offset++) {
				int i = bb[offset];
				// Maps the signed byte to 0..255 and pads it to two digits, so -1 becomes 255
				// ("ff") and 10 becomes "0a".
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}

			// 16位加密，从第9位到第24位
			cc = buf.toString();
			// Type 16 keeps the middle 16 characters, indices 8 to 23; any other type returns all
			// 32.
			if (type == 16) {
				cc = buf.toString().substring(8, 24);
			}

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return cc;
	}
}
