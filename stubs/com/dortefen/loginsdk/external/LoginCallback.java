// Stand-in for the login SDK (com.dortefen.loginsdk), which no registry serves: the results LoginClient reports.
package com.dortefen.loginsdk.external;

import com.dortefen.loginsdk.model.LoginSDKBean;

public interface LoginCallback {

    void onLogin58Finished(boolean success, String data, LoginSDKBean loginSDKBean);

    void onLogoutFinished(boolean success, String data);

    void onCheckPPUFinished(boolean success, String data, LoginSDKBean loginSDKBean);

    void onBindPhoneFinished(boolean success, String data);
}
