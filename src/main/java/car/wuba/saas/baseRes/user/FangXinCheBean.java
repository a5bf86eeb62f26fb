package car.wuba.saas.baseRes.user;

import java.io.Serializable;

/**
 * The user's "fangxinche" (certified car) block of the VIP reply; it is stored with the User and
 * no field of it is read in the app.
 */
public class FangXinCheBean implements Serializable {
}
