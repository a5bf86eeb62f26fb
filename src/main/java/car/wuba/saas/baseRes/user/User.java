/*
 * Logged-in user profile held as a process-wide singleton and saved to SharedPreferences as
 * fastjson text. getInstance loads it lazily from that text, saveToLocal writes the current
 * singleton back, and clearUserData erases both the stored text and the in-memory instance.
 * Besides account fields, it holds notification switches, per-category block flags and VIP
 * entitlements. checkSupportUserServer, the default-city getters and the 1/0 VIP flags are all
 * derived from these entitlements.
 */
package car.wuba.saas.baseRes.user;

import android.text.TextUtils;

import car.wuba.saas.baseRes.application.BaseApp;
import car.wuba.saas.tools.SharedPreferencesUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.HashMap;

public class User implements Cloneable {
    /**
     * These three entries back getIsGccVip, getIsKcVip and getIsHcVip; a null entry counts as not
     * VIP.
     */
    private VipInfo engineeringcar;
    private VipInfo passengercar;
    private VipInfo truck;
    /**
     * 真实姓名
     */
    private String mUserRealName = "";
    /**
     * 用户名
     */
    private String mUserName = "";
    /**
     * 呢称
     */
    private String mUserNickName = "";
    /**
     * 密码
     */
    private String mPwd;
    /**
     * 用户ID
     */
    private long mUid;
    /**
     * 是否是自动登录
     */
    private boolean mIsAotuLogin = false;
    /**
     * 用户信息
     */
    private JobUserInfo mJobUserInfo;

    private int industryID = -1;

    private String mPPU = "";// 验证登录的标识

    private int mIsVip = 0;

    public String phoneNumber;
    public String orPPU;
    public String mCompanyLogo;
    public String mSetCompnyName;
    private String imageUrl;
    private ArrayList<HashMap<String, Object>> companyType;

    private String bindPhoneNumber;

    private boolean isBroker = false;
    // 验证码
    private String smsCode = "";
    /**
     * 是否拉黑招聘信息
     */
    private boolean jobRemind;
    /**
     *是否拉回抢人才通道
     */
    public boolean jobRobTalentRemind = true;
    /**
     * 拉黑二手车信息
     */
    private boolean footprintRemind_car;
    /**
     * 拉黑房产信息
     */
    private boolean footPrintRemind_honse;
    /**
     * 拉黑生活信息
     */
    private boolean footprintRemind_life;
    /**
     * 拉黑求职信息
     */
    private boolean footprintRemind_job;
    /**
     * 拉黑其他信息
     */
    private boolean footprintRemind_other;

    /**
     * A User created or parsed without these keys starts with sound, vibration, do-not-disturb and
     * local push on, and anonymous messages off.
     */
    private boolean isSound = true;
    private boolean isVibrator = true;
    private boolean noDisturb = true;
    private boolean mAnonymityMsg = false;
    private boolean mLocalPush = true;

    private String companyName;

    private long mAnjubaoId;// 安居宝id
    private boolean isOnline;// 是否在线
    private ArrayList<VipInfo> vipInfos;
    private String mThirdUserId;
    /**
     * Shared instance; it is null until the first getInstance call and again after clearUserData.
     */
    private static User intsance;
    /**
     * 是否实名认证
     */
    private boolean isHonest = false;
    private int isBiz;

    private FangXinCheBean fangXinCheBean;

    /**
     * SharedPreferences key under which saveToLocal stores, and getUserFromLocal reads, the JSON
     * text.
     */
    public static final String user_key = "user_key";

    /**
     * fastjson uses this no-argument constructor when parsing, so the field initializers supply
     * defaults for any key missing from the stored text.
     */
    public User() {

    }

    public static User getInstance() {
        if (null == intsance) {
            // Restores the last saved profile. When nothing is stored, a blank User is created
            // instead, and it is not stored until saveToLocal runs.
            intsance = User.getUserFromLocal();  //从文件中读取
            if (null == intsance) {
                intsance = new User();
            }
        }
        return intsance;
    }

    public String getBindPhoneNumber() {
        return bindPhoneNumber;
    }

    public void setBindPhoneNumber(String bindPhoneNumber) {
        this.bindPhoneNumber = bindPhoneNumber;
    }

    public void setIsBroker(boolean isBroker) {
        this.isBroker = isBroker;
    }

    public boolean getIsBroker() {
        return isBroker;
    }

    public String getSmsCode() {
        return smsCode;
    }

    /**
     * Hands the code out once: the first call returns it, and later calls return "" until
     * setSmsCode runs again.
     */
    public String getSmsCodeAndCleanSmsToEmpty() {
        String temp = smsCode;
        smsCode = "";
        return temp;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public long getAnjubaoId() {
        return mAnjubaoId;
    }

    public void setAnjubaoId(long mAnjubaoId) {
        this.mAnjubaoId = mAnjubaoId;
    }

    public boolean isOnline() {
        return isOnline;
    }

    /**
     * The annotation names the JSON key "vip", so the int round-trips through setVip when the text
     * is parsed back.
     */
    @JSONField(name = "vip")
    public int isVip() {
        return mIsVip;
    }

    public void setVip(int isVip) {
        this.mIsVip = isVip;
    }

    public String getPPU() {
        return mPPU;
    }

    public void setPPU(String ppu) {
        this.mPPU = ppu;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public ArrayList<VipInfo> getVipInfos() {
        if (vipInfos == null) {
            // Returns a new empty list each time, so callers can iterate without a null check, but
            // adding to that list stores nothing here.
            return new ArrayList<VipInfo>();
        }
        return vipInfos;
    }

    public boolean checkSupportUserServer(String infoid) {
        boolean iscontain = false;
        // Only the first two characters of infoid are compared. For example, "2913" becomes "29"
        // and matches any VipInfo whose dispcate list holds "29"; an empty VIP list gives false.
        if (vipInfos.size() > 0) {//VIP权限列表
            if (infoid.length() > 2) {
                infoid = infoid.substring(0, 2);
            }
            for (int i = 0; i < vipInfos.size(); i++) {
                VipInfo info = vipInfos.get(i);
                for (int j = 0; j < info.getDispcateList().size(); j++) {
                    // The break ends only the current VipInfo's scan. Later entries are still
                    // checked, but iscontain is never set back to false.
                    if (info.getDispcateList().get(j).equals(infoid)) {
                        iscontain = true;
                        break;
                    }
                }
            }
        }
        return iscontain;
    }

    public void setVipInfos(ArrayList<VipInfo> vipInfos) {
        this.vipInfos = vipInfos;
    }

    public JobUserInfo getJobUserInfo() {
        return mJobUserInfo;
    }

    public void setJobUserInfo(JobUserInfo userInfo) {
        mJobUserInfo = userInfo;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getUserNickName() {
        return mUserNickName;
    }

    public void setUserNickName(String mUserNickName) {
        this.mUserNickName = mUserNickName;
    }

    public void setUserRealName(String mUserRealName) {
        this.mUserRealName = mUserRealName;
    }

    public String getUserRealName() {
        return mUserRealName;
    }

    @JSONField(serialize = false)
    public String getPwd() {
        return mPwd;
    }

    public void setPwd(String pwd) {
        this.mPwd = pwd;
    }

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        this.mUid = uid;
    }

    public boolean isAotuLogin() {
        return mIsAotuLogin;
    }

    public int getIndustryID() {
        return industryID;
    }

    public void setIndustryID(int industryID) {
        this.industryID = industryID;
    }

    public boolean isJobRemind() {
        return jobRemind;
    }

    public void setJobRemind(boolean jobRemind) {
        this.jobRemind = jobRemind;
    }

    public boolean isFootprintRemind_car() {
        return footprintRemind_car;
    }

    public void setFootprintRemind_car(boolean footprintRemind_car) {
        this.footprintRemind_car = footprintRemind_car;
    }

    public boolean isFootPrintRemind_honse() {
        return footPrintRemind_honse;
    }

    public void setFootPrintRemind_honse(boolean footPrintRemind_honse) {
        this.footPrintRemind_honse = footPrintRemind_honse;
    }

    public boolean isFootprintRemind_life() {
        return footprintRemind_life;
    }

    public void setFootprintRemind_life(boolean footprintRemind_life) {
        this.footprintRemind_life = footprintRemind_life;
    }

    public boolean isFootprintRemind_job() {
        return footprintRemind_job;
    }

    public void setFootprintRemind_job(boolean footprintRemind_job) {
        this.footprintRemind_job = footprintRemind_job;
    }

    public boolean isFootprintRemind_other() {
        return footprintRemind_other;
    }

    public void setFootprintRemind_other(boolean footprintRemind_other) {
        this.footprintRemind_other = footprintRemind_other;
    }

    public void setIsAotuLogin(boolean isAotuLogin) {
        this.mIsAotuLogin = isAotuLogin;
    }

    public boolean isSound() {
        return isSound;
    }

    public void setSound(boolean isSound) {
        this.isSound = isSound;
    }

    public boolean isVibrator() {
        return isVibrator;
    }

    public void setVibrator(boolean isVibrator) {
        this.isVibrator = isVibrator;
    }

    public boolean isNoDisturb() {
        return noDisturb;
    }

    public void setNoDisturb(boolean noDisturb) {
        this.noDisturb = noDisturb;
    }

    public boolean ismAnonymityMsg() {
        return mAnonymityMsg;
    }

    public void setmAnonymityMsg(boolean mAnonymityMsg) {
        this.mAnonymityMsg = mAnonymityMsg;
    }

    public boolean isLocalPush() {
        return mLocalPush;
    }

    public void setLocalPush(boolean mLocalPush) {
        this.mLocalPush = mLocalPush;
    }

    public ArrayList<HashMap<String, Object>> getCompanyType() {
        return companyType;
    }

    public void setCompanyType(ArrayList<HashMap<String, Object>> mCompanyType) {
        this.companyType = mCompanyType;
    }

    public int getCityDefaultID() {
        ArrayList<VipInfo> arrayList = this.getVipInfos();
        // Returns 0 when the VIP list is missing or empty, when the first VipInfo's city list is
        // empty, or when its first city is not a number; otherwise, for example, "12" yields 12.
        if (arrayList.size() == 0)
            return 0;
        try {
            return Integer.parseInt(arrayList.get(0).dispcityList.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getCityDefaultName() {
        ArrayList<VipInfo> arrayList = this.getVipInfos();
        // Uses the same first VipInfo as getCityDefaultID, but returns null instead of 0 when
        // there is no first city name.
        if (arrayList.size() == 0)
            return null;
        try {
            return getVipInfos().get(0).getDispcityNameList().get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public User clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the clone shares its lists and its VipInfo,
        // JobUserInfo and FangXinCheBean objects with the original.
        return (User) super.clone();
    }

    public String getmThirdUserId() {
        return mThirdUserId;
    }

    public void setmThirdUserId(String mThirdUserId) {
        this.mThirdUserId = mThirdUserId;
    }

    public boolean isHonest() {
        return isHonest;
    }

    public void setHonest(boolean honest) {
        isHonest = honest;
    }

    /**
     * Persists only the singleton, not any other User instance. This includes mPPU, since fastjson
     * writes the getter-exposed fields; the password is left out.
     */
    public static void saveToLocal() {
        String user = JSON.toJSONString(intsance);
        SharedPreferencesUtil.getInstance(BaseApp.getInstance()).setString(user_key, user);
    }

    public static User getUserFromLocal() {
        // Reads through BaseApp.getInstance, so the Application must already be published;
        // BaseApp's constructor does that.
        String user = SharedPreferencesUtil.getInstance(BaseApp.getInstance()).getString(user_key, "");
        // An empty or missing entry means no saved user; any other text is parsed by fastjson into
        // a new User.
        if (TextUtils.isEmpty(user))
            return null;
        return JSON.parseObject(user, User.class);
    }

    /**
     * 清除用户信息
     */
    public static void clearUserData() {
        // Because the field is cleared too, the next getInstance finds no stored text and starts
        // from a blank User.
        SharedPreferencesUtil.getInstance(BaseApp.getInstance()).clearItem(user_key);
        intsance = null;
    }
    public int getIsBiz() {
        return isBiz;
    }

    public void setIsBiz(int isBiz) {
        this.isBiz = isBiz;
    }

    public VipInfo getEngineeringcar() {
        return engineeringcar;
    }

    public void setEngineeringcar(VipInfo engineeringcar) {
        this.engineeringcar = engineeringcar;
    }

    public VipInfo getPassengercar() {
        return passengercar;
    }

    public void setPassengercar(VipInfo passengercar) {
        this.passengercar = passengercar;
    }

    public VipInfo getTruck() {
        return truck;
    }

    public void setTruck(VipInfo truck) {
        this.truck = truck;
    }

    /**
     * Returns 1 only when the entry exists and its wltId is non-zero; a null entry or wltId 0 both
     * give 0. The Kc and Hc flags below follow the same rule.
     */
    public int getIsGccVip() {
        return engineeringcar != null && engineeringcar.getWltId() != 0 ? 1
                : 0;
    }

    public int getIsKcVip() {
        return passengercar != null && passengercar.getWltId() != 0 ? 1
                : 0;

    }

    public int getIsHcVip() {
        return truck != null && truck.getWltId() != 0 ? 1
                : 0;
    }

    public FangXinCheBean getFangXinCheBean() {
        return fangXinCheBean;
    }

    public void setFangXinCheBean(FangXinCheBean fangXinCheBean) {
        this.fangXinCheBean = fangXinCheBean;
    }
}
