// Stand-in for the login SDK (com.dortefen.loginsdk), which no registry serves: registering only logs the product.
package com.dortefen.loginsdk.external;

import android.content.Context;
import android.util.Log;

public class LoginSdk {

    public static void register(Context context, LoginConfig config) {
        Log.i("LoginSdk", "login SDK stand-in registered for product " + config.productId);
    }

    public static class LoginConfig {
        private String productId;

        public LoginConfig setProductId(String productId) {
            this.productId = productId;
            return this;
        }
    }
}
