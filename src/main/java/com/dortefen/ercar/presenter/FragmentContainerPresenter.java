/*
 * Presenter with no behaviour of its own; the Void type argument means it binds no specific data
 * type to BasePresenter.
 */
package com.dortefen.ercar.presenter;

import car.wuba.saas.baseRes.BasePresenter;

public class FragmentContainerPresenter extends BasePresenter<Void> {
}
