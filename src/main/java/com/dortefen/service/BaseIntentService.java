package com.dortefen.service;

import android.app.IntentService;

/**
 * Base of the app's IntentServices: each intent is handled in turn on the service's worker thread.
 */
public abstract class BaseIntentService extends IntentService {

    public BaseIntentService(String name) {
        // name labels the worker thread, which helps when debugging.
        super(name);
    }
}
