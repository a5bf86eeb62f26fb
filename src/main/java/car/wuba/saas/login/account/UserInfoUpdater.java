/*
 * Writes login results into the shared User singleton in two stages. updateUserBaseInfo clears the
 * user and rebuilds identity fields from the login bean, and updateUserVipInfo then adds
 * membership fields from the server payload. Base info resets vip to 0 and honest to false, so the
 * membership pass has to run afterwards to raise them. The class holds no state of its own; all
 * state lives in User.
 */
package car.wuba.saas.login.account;

import android.text.TextUtils;

import car.wuba.saas.baseRes.account.AccountManager;
import car.wuba.saas.baseRes.application.BaseApp;
import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.baseRes.user.VipInfo;

import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.model.LoginSDKBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供统一的用户信息更新方法
 */
public class UserInfoUpdater {

    /**
     * Returns a new object on each call rather than a cached one, which does no harm because the
     * class has no fields.
     */
    public static UserInfoUpdater getInstance() {
        return new UserInfoUpdater();
    }

    private UserInfoUpdater() {
    }

    /**
     * 更新用户基础数据
     *
     * @param loginBean 网信回调的对象，主要数据来源信息
     */
    public void updateUserBaseInfo(LoginSDKBean loginBean) {
        // Clearing comes before reading the singleton so that fields from a previous account are
        // not carried over; even a null bean leaves the user cleared.
        User.clearUserData();
        User user = User.getInstance();
        if (null != loginBean) {
            // Stores the PPU wrapped as PPU="value" (ppu abc gives PPU="abc"), while orPPU keeps
            // the raw value.
            user.setPPU("PPU=\"" + loginBean.getPpu() + "\"");
            user.orPPU = loginBean.getPpu();
            // The uid comes from the login client, not the bean; an empty id gives 0, and a
            // non-numeric id makes Long.valueOf throw NumberFormatException.
            long uid = TextUtils.isEmpty(LoginClient.getUserID(BaseApp.getInstance())) ? 0 : Long.valueOf(LoginClient.getUserID(BaseApp.getInstance()));
            user.setUid(uid);
            user.setUserNickName(loginBean.getNickname());
            user.setUserName(loginBean.getName());
            user.setUserRealName(loginBean.getRealName());
            // Sets defaults of industry 1, not vip and not honest; updateUserVipInfo may later set
            // vip and honest.
            user.setIndustryID(1);
            user.setVip(0);
            user.setHonest(false);
            user.setPhoneNumber(loginBean.getPhone());
            // The user is persisted here only when a bean arrived.
            User.saveToLocal();
        }
        // These two steps run even when the bean is null.
        user.setBindPhoneNumber(LoginClient.getUserPhone(BaseApp.getInstance()));
        // Per-user directories are keyed by the uid set above, so they follow the account that
        // just logged in.
        AccountManager.getInstance().resetUserDirs(user.getUid());
    }

    /**
     * 更新网邻通信息
     *
     * @param data 网邻通服务器返回的信息
     */
    public void updateUserVipInfo(UserWltInfoBean.RespDataBean data) {
        User user = User.getInstance();
        if (null != data) {
            // A null list leaves isBiz as it was, an empty list gives 0, and otherwise only the
            // first element is used, so [2, 5] gives 2.
            List<Integer> isBizs = data.getIsBiz();
            if (null != isBizs) {
                user.setIsBiz(isBizs.size() != 0 ? data.getIsBiz().get(0) : 0);
            }
            user.setIsBroker(data.isIsEscBroker());
            user.setVipInfos(data.getWltInfo());
            user.setEngineeringcar(data.getEngineeringcar());
            user.setPassengercar(data.getPassengercar());
            user.setTruck(data.getTruck());
            user.setFangXinCheBean(data.getFangxinche());

            // Scans for the first entry with product type 1005, which sets vip to 1 and sets
            // honest when its product id is 100502 or 100506; the break stops at that first match,
            // so later entries are never checked.
            ArrayList<VipInfo> vipinfos = data.getWltInfo();
            if (vipinfos != null) {
                for (int i = 0; i < vipinfos.size(); i++) {
                    VipInfo vi = vipinfos.get(i);
                    if (vi.getProductTypeid() == 1005) {
                        user.setVip(1);
                        if (vi.getProductId() == 100502 || vi.getProductId() == 100506) {
                            user.setHonest(true);
                        }
                        break;
                    }
                }
            }
            // Saved only when data is non-null; a null payload changes nothing.
            User.saveToLocal();
        }
    }


}
