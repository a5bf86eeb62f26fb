// Stand-in for the login SDK (com.dortefen.loginsdk), which no registry serves: a LoginCallback that ignores every
// result, for subclasses to pick theirs.
package com.dortefen.loginsdk.external;

import com.dortefen.loginsdk.model.LoginSDKBean;

public class SimpleLoginCallback implements LoginCallback {

    @Override
    public void onLogin58Finished(boolean success, String data, LoginSDKBean loginSDKBean) {
    }

    @Override
    public void onLogoutFinished(boolean success, String data) {
    }

    @Override
    public void onCheckPPUFinished(boolean success, String data, LoginSDKBean loginSDKBean) {
    }

    @Override
    public void onBindPhoneFinished(boolean success, String data) {
    }
}
