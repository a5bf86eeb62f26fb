/*
 * Puts a signed-in user on the User singleton, sets the WebView cookies for a site URL through
 * CookieUtil, and reads them back from CookieManager under the dot-prefixed domain. The expected
 * sign is computed here as the lowercase hex MD5 of the uid joined to fixed text. Clearing the
 * cookies is checked after the main looper has run, and the singleton is reset at the end.
 */
package com.dortefen.android.library.network.http.cookie;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import car.wuba.saas.baseRes.application.BaseApp;
import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.tools.SharedPreferencesUtil;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The signed-in user's cookies for the app's site go into the WebView cookie store and are cleared. */
@RunWith(RobolectricTestRunner.class)
public class CookieUtilTest {

    @Test
    public void signedInUsersCookiesAreSetForTheSiteThenCleared() throws Exception {
        User user = User.getInstance();
        user.setUid(1001);
        user.setVip(1);
        user.setPPU("PPU=\"UID=1001\"");
        // The saved city id is expected back as the locationCityId cookie.
        SharedPreferencesUtil.getInstance(BaseApp.getInstance()).setString("locate_city_id", "12");

        CookieUtil.getInstance().setCookie(BaseApp.getInstance(), "https://app.example/m/car");
        // %032x pads to 32 hex digits, so a digest that starts with zero bytes still matches;
        // signum 1 keeps the number positive.
        String sign = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest("cst1001tsc".getBytes(StandardCharsets.UTF_8))));
        // Splitting on "; ?" accepts separators with or without a following space.
        List<String> cookies = Arrays.asList(CookieManager.getInstance().getCookie(".app.example").split("; ?"));
        for (String expected : new String[]{"uid=1001", "isvip=1", "PPU=\"UID=1001\"", "locationCityId=12", "source=7", "sign=" + sign}) {
            assertTrue(expected + " in " + cookies, cookies.contains(expected));
        }

        CookieUtil.getInstance().clearCookie();
        // Idled so that any part of the clear posted to the main looper has run before the store
        // is read.
        ShadowLooper.idleMainLooper();
        assertNull(CookieManager.getInstance().getCookie(".app.example"));
        // Clears the singleton so the uid and PPU set here do not reach later tests.
        User.clearUserData();
    }
}
