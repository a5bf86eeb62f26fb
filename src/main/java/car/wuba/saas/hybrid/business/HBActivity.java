package car.wuba.saas.hybrid.business;

import android.support.v4.app.FragmentActivity;

/**
 * The hybrid container's page. This build holds the keys a page's jump parameters may carry; the page itself
 * (header, web fragment) comes with the hybrid container.
 */
public class HBActivity extends FragmentActivity {

    /** "0": open the page in a new container rather than this one. */
    public static final String IS_NEW_CONTAINER = "$newContainer";

    /** "0": the in-app web bridge hands the page to a new container with these parameters. */
    public static final String ISDBG = "isdbg";
}
