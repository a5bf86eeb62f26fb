package car.wuba.saas.baseRes.user;

import java.io.Serializable;

/** The user's 放心车 (assured car) service entry of the VIP info reply; kept on the user, no field of it is read. */
public class FangXinCheBean implements Serializable {
}
