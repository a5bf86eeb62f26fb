/*
 * Reports whether a user is logged in, judged by a non-empty PPU on the User singleton, to a
 * listener set through setOnLoginStateListener.
 */
package car.wuba.saas.component.events.impls;

import android.content.Context;
import android.text.TextUtils;

import car.wuba.saas.baseRes.user.User;

import car.wuba.saas.component.events.BasicEvent;

public class LoginStateEvent extends BasicEvent {

    private OnLoginStateListener listener;

    @Override
    public void doEvent(Context context, String jsonStr) {
        // If no listener was set beforehand, the check is skipped and nothing is reported.
        if (listener != null) {
            listener.onLoginState(!TextUtils.isEmpty(User.getInstance().getPPU()));
        }
    }

    public void setOnLoginStateListener(OnLoginStateListener listener) {
        this.listener = listener;
    }

    public interface OnLoginStateListener {
        void onLoginState(boolean loginState);
    }
}
