/*
 * Nests the publish answer several levels deep. respData (InResultBean) holds the business code
 * and prompt; its Mes holds BizExt, and BizExt holds the pay order as a CSTOrderBean along with
 * ids and the Zhima flag. A reader must go through respData, then mes, then bizExt, and any of
 * them can be null, because this class sets no defaults. It only stores the code; acting on each
 * value is up to the caller.
 */
package car.wuba.saas.publish.bean;

import java.io.Serializable;

/**
 * Answer of the publish server to a post: the business code, what to show and, for pay or authentication, the order.
 */
public class PublishResultBean extends car.wuba.saas.baseRes.BaseResult {
    private InResultBean respData;

    /** Business code (0 done, 10 authenticate, 11 pay, 13 certify), prompt and message. */
    public static class InResultBean implements Serializable {
        /**
         * A primitive int, so an InResultBean built without a code holds 0, the same as done. This
         * field alone cannot tell the two apart.
         */
        private int code;
        private String prompt;
        private Mes mes;

        /** The message; bizExt holds the pay and authentication data. */
        public static class Mes implements Serializable {
            private BizExt bizExt;

            /** Pay title and order, the post's id and whether Zhima authentication is used. */
            public static class BizExt implements Serializable {
                private String payTitle;
                private CSTOrderBean payParam;
                /**
                 * Primitive boolean, so it reads false unless it was set.
                 */
                private boolean useZhima;
                private String payInfoId;
                /**
                 * An orderId is kept here and also inside payParam, and nothing here makes the two
                 * agree.
                 */
                private String orderId;

                public String getPayTitle() {
                    return payTitle;
                }

                public void setPayTitle(String payTitle) {
                    this.payTitle = payTitle;
                }

                public CSTOrderBean getPayParam() {
                    return payParam;
                }

                public void setPayParam(CSTOrderBean payParam) {
                    this.payParam = payParam;
                }

                public boolean isUseZhima() {
                    return useZhima;
                }

                public void setUseZhima(boolean useZhima) {
                    this.useZhima = useZhima;
                }

                public String getPayInfoId() {
                    return payInfoId;
                }

                public void setPayInfoId(String payInfoId) {
                    this.payInfoId = payInfoId;
                }

                public String getOrderId() {
                    return orderId;
                }

                public void setOrderId(String orderId) {
                    this.orderId = orderId;
                }
            }

            public BizExt getBizExt() {
                return bizExt;
            }

            public void setBizExt(BizExt bizExt) {
                this.bizExt = bizExt;
            }
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public Mes getMes() {
            return mes;
        }

        public void setMes(Mes mes) {
            this.mes = mes;
        }
    }

    public InResultBean getRespData() {
        return respData;
    }

    public void setRespData(InResultBean respData) {
        this.respData = respData;
    }
}
