package com.dortefen.xxzl.deviceid;

public final class R {
    private R() {
    }
}
