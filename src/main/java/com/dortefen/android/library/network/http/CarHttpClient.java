package com.dortefen.android.library.network.http;

/** The modules' HTTP client; getInstance() gives a new one each time (they share OkHttpUtils' client). */
public class CarHttpClient extends CarAsyncHttpClient {

    public static CarHttpClient getInstance() {
        // Holds no state of its own; every instance uses OkHttpUtils' one client.
        return new CarHttpClient();
    }

    private CarHttpClient() {
    }
}
