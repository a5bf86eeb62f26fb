/*
 * Serializable response model for the membership request: BaseResult supplies the response code
 * and message that VIPLoginProcess checks, and respData carries the payload. Getters and setters
 * do no validation, so any field can be null after parsing. UserInfoUpdater.updateUserVipInfo
 * copies the payload fields into User.
 */
package car.wuba.saas.login.account;

import car.wuba.saas.baseRes.BaseResult;
import car.wuba.saas.baseRes.user.FangXinCheBean;
import car.wuba.saas.baseRes.user.VipInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于网邻通返回
 */
public class UserWltInfoBean extends BaseResult implements Serializable {

    /**
     * A null payload makes VIPLoginProcess report failure code -100 instead of updating the user.
     */
    private RespDataBean respData;

    public RespDataBean getRespData() {
        return respData;
    }

    public void setRespData(RespDataBean respData) {
        this.respData = respData;
    }

    /**
     * Nested payload whose fields are copied one-to-one into User.
     */
    public static class RespDataBean implements Serializable {

        private String company;
        /**
         * Exposed through isIsEscBroker; as a primitive it defaults to false when absent.
         */
        private boolean isEscBroker;
        /**
         * VIPLoginProcess treats a null list as failure, so updateUserVipInfo only sees it
         * non-null; its entries decide the vip and honest flags.
         */
        private ArrayList<VipInfo> wltInfo;
        private VipInfo engineeringcar;
        private VipInfo passengercar;
        private VipInfo truck;
        /**
         * Only the first element is used, and it becomes User's isBiz value.
         */
        private List<Integer> isBiz;
        private FangXinCheBean fangxinche;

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

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public boolean isIsEscBroker() {
            return isEscBroker;
        }

        public void setIsEscBroker(boolean isEscBroker) {
            this.isEscBroker = isEscBroker;
        }

        public List<Integer> getIsBiz() {
            return isBiz;
        }

        public void setIsBiz(List<Integer> isBiz) {
            this.isBiz = isBiz;
        }

        public ArrayList<VipInfo> getWltInfo() {
            return wltInfo;
        }

        public void setWltInfo(ArrayList<VipInfo> wltInfo) {
            this.wltInfo = wltInfo;
        }

        public FangXinCheBean getFangxinche() {
            return fangxinche;
        }

        public void setFangxinche(FangXinCheBean fangxinche) {
            this.fangxinche = fangxinche;
        }
    }
}
