/*
 * Fixed strings for the login setup: a VIP info endpoint, product and app identifiers, and a
 * channel.
 */
package car.wuba.saas.login;

public class LoginConstants {

    public static final String WLT_URL = "https://vip-api.example/vipinfo/newwltInfo";

    public static final String PRODUCT_ID = "YOUR_PRODUCT_ID";

    public static final String APP_ID = "YOUR_APP_ID";

    public static final String CHANNEL = "7";
}
