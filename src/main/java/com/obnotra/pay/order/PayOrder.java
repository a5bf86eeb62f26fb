/*
 * Holds a payment order as a map of names to strings, which is handed as-is to the pay SDK. Each
 * setter writes one fixed key, so setting a field twice keeps the last value, and a field never
 * set has no key at all. Builder wraps a new PayOrder and forwards each call to the matching
 * setter. build() returns that same instance, so further Builder calls still change an order that
 * was already built.
 */
package com.obnotra.pay.order;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An order to pay, as the server signs it: every field a string, built with the Builder or read from the server's
 * JSON (the setters). The buyer (buyAccountId, cookie) and appId are the client's.
 */
public class PayOrder {

    /**
     * LinkedHashMap keeps keys in the order they were first set, and setting a key again keeps its
     * place. For example, setOrderId, then setSign, then setOrderId again iterates as orderId,
     * sign.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    /** The fields set, by name, for the pay SDK. */
    public Map<String, String> params() {
        // Returns the live map, not a copy; later setter calls, or changes made by the caller,
        // show up in it.
        return params;
    }

    public void setSign(String sign) {
        // A null argument is stored as a key with a null value, which differs from an unset field
        // that has no key.
        params.put("sign", sign);
    }

    public void setAppId(String appId) {
        params.put("appId", appId);
    }

    public void setMerid(String merid) {
        params.put("merid", merid);
    }

    public void setPayfrom(String payfrom) {
        params.put("payfrom", payfrom);
    }

    public void setEndtime(String endtime) {
        // Times are kept exactly as given; no format is checked or converted here.
        params.put("endtime", endtime);
    }

    public void setOrderId(String orderId) {
        params.put("orderId", orderId);
    }

    public void setOrderMoney(String orderMoney) {
        // Kept as the given string with no number check, so "10", "10.00" and "0.1" all pass
        // through unchanged.
        params.put("orderMoney", orderMoney);
    }

    public void setStarttime(String starttime) {
        params.put("starttime", starttime);
    }

    public void setNotifyUrl(String notifyUrl) {
        params.put("notifyUrl", notifyUrl);
    }

    public void setProductDesc(String productDesc) {
        params.put("productDesc", productDesc);
    }

    public void setProductName(String productName) {
        params.put("productName", productName);
    }

    public void setBuyAccountId(String buyAccountId) {
        // Holds whatever account id the caller passes; nothing here checks it against the cookie.
        params.put("buyAccountId", buyAccountId);
    }

    public void setValidPayTime(String validPayTime) {
        params.put("validPayTime", validPayTime);
    }

    public void setCookie(String cookie) {
        params.put("cookie", cookie);
    }

    public void setPayType(String payType) {
        params.put("payType", payType);
    }

    public void setExtensionInfo(String extensionInfo) {
        params.put("extensionInfo", extensionInfo);
    }

    public void setBalancePaid(String balancePaid) {
        params.put("balancePaid", balancePaid);
    }

    public void setAccountType(String accountType) {
        params.put("accountType", accountType);
    }

    public void setCityId(String cityId) {
        params.put("cityId", cityId);
    }

    public static class Builder {
        /**
         * One order per Builder; every setter below writes into this same object.
         */
        private final PayOrder order = new PayOrder();

        public Builder setSign(String sign) {
            // Delegates to the order's setter, so Builder and direct setters give identical maps.
            order.setSign(sign);
            return this;
        }

        public Builder setAppId(String appId) {
            order.setAppId(appId);
            return this;
        }

        public Builder setMerid(String merid) {
            order.setMerid(merid);
            return this;
        }

        public Builder setPayfrom(String payfrom) {
            order.setPayfrom(payfrom);
            return this;
        }

        public Builder setEndtime(String endtime) {
            order.setEndtime(endtime);
            return this;
        }

        public Builder setOrderId(String orderId) {
            order.setOrderId(orderId);
            return this;
        }

        public Builder setOrderMoney(String orderMoney) {
            order.setOrderMoney(orderMoney);
            return this;
        }

        public Builder setStarttime(String starttime) {
            order.setStarttime(starttime);
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            order.setNotifyUrl(notifyUrl);
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            order.setProductDesc(productDesc);
            return this;
        }

        public Builder setProductName(String productName) {
            order.setProductName(productName);
            return this;
        }

        public Builder setBuyAccountId(String buyAccountId) {
            order.setBuyAccountId(buyAccountId);
            return this;
        }

        public Builder setValidPayTime(String validPayTime) {
            order.setValidPayTime(validPayTime);
            return this;
        }

        public Builder setCookie(String cookie) {
            order.setCookie(cookie);
            return this;
        }

        public Builder setPayType(String payType) {
            order.setPayType(payType);
            return this;
        }

        public Builder setExtensionInfo(String extensionInfo) {
            order.setExtensionInfo(extensionInfo);
            return this;
        }

        public Builder setBalancePaid(String balancePaid) {
            order.setBalancePaid(balancePaid);
            return this;
        }

        public Builder setAccountType(String accountType) {
            order.setAccountType(accountType);
            return this;
        }

        public Builder setCityId(String cityId) {
            order.setCityId(cityId);
            return this;
        }

        public PayOrder build() {
            // Each call returns the same object, so two build() calls give one shared order and
            // not two copies.
            return order;
        }
    }
}
