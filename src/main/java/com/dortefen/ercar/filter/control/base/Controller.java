package com.dortefen.ercar.filter.control.base;

import android.view.View;

/**
 * This class represents a business Unit.A Controller represents a View in
 * application.<br/>
 *
 */
public abstract class Controller {
    /**
     * Each controller supplies its own root view.
     */
    public abstract View onCreateView();

}
