/*
 * Answers a single user field by name. jsonStr is treated as a plain key, not as JSON, and the
 * value read from the User singleton goes to the callback as a string.
 */
package car.wuba.saas.component.events.impls;

import android.content.Context;

import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.component.events.BasicEvent;

public class LoadUserInfoEvent extends BasicEvent {
    private static final String USER_ID = "userId";
    private static final String USER_NAME = "userName";
    private static final String PPU = "ppu";
    private static final String IS_VIP = "isVip";


    @Override
    public void doEvent(Context context, String jsonStr) {
        String data = getUserInfo(jsonStr);
        if (getCallbackListener() != null) {
            getCallbackListener().onResult(data);
        }

    }

    /**
     * 获取用户信息
     *
     * @param info userId、userName、ppu、isVip
     */
    private String getUserInfo(String info) {
        // Keys match exactly and case-sensitively, e.g. "isVip" gives "true" or "false", while
        // "userid" or null falls through to an empty string.
        if (USER_ID.equals(info)) {
            return String.valueOf(User.getInstance().getUid());
        } else if (USER_NAME.equals(info)){
            return User.getInstance().getUserName();
        } else if (PPU.equals(info)){
            return User.getInstance().getPPU();
        } else if (IS_VIP.equals(info)){
            return String.valueOf(User.getInstance().isVip());
        }
        return "";
    }
}
