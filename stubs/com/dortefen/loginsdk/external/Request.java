// Stand-in for the login SDK (com.dortefen.loginsdk), which no registry serves: what a launch of the login page asks
// for (operate 1 login, 3 bind phone) and which entrances the page shows.
package com.dortefen.loginsdk.external;

public class Request {

    final int operate;

    private Request(int operate) {
        this.operate = operate;
    }

    public static class Builder {
        private int operate;

        public Builder setOperate(int operate) {
            this.operate = operate;
            return this;
        }

        public Builder setCloseButtonEnable(boolean enable) {
            return this;
        }

        public Builder setSocialEntranceEnable(boolean enable) {
            return this;
        }

        public Builder setRegistEnable(boolean enable) {
            return this;
        }

        public Builder setPhoneLoginEnable(boolean enable) {
            return this;
        }

        public Builder setForgetPwdEnable(boolean enable) {
            return this;
        }

        public Request create() {
            return new Request(operate);
        }
    }
}
