// Stand-in for the login SDK (com.dortefen.loginsdk), which no registry serves: the account the SDK reports with a
// login or PPU check result.
package com.dortefen.loginsdk.model;

public class LoginSDKBean {

    /** The SDK's result code; 101: the user left the login page. */
    private int code;
    private String ppu;
    private String nickname;
    private String name;
    private String realName;
    private String phone;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getPpu() {
        return ppu;
    }

    public void setPpu(String ppu) {
        this.ppu = ppu;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
