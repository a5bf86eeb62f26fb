/*
 * Wraps a single Contact as respData, not a list. Its three fields are strings, so isbiz arrives
 * as text and must be compared as text, not as a boolean. respData is null until set, so check it
 * before reading the name or phone.
 */
package car.wuba.saas.publish.bean;

import java.io.Serializable;

/**
 * The user's contact for a new post: name, phone and whether a merchant.
 */
public class ContactBean extends car.wuba.saas.baseRes.BaseResult {
    private Contact respData;

    /** Contact details. */
    public static class Contact implements Serializable {
        private String goblianxiren;
        private String phone;
        private String isbiz;

        public String getGoblianxiren() {
            return goblianxiren;
        }

        public void setGoblianxiren(String goblianxiren) {
            this.goblianxiren = goblianxiren;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getIsbiz() {
            return isbiz;
        }

        public void setIsbiz(String isbiz) {
            this.isbiz = isbiz;
        }
    }

    public Contact getRespData() {
        return respData;
    }

    public void setRespData(Contact respData) {
        this.respData = respData;
    }
}
