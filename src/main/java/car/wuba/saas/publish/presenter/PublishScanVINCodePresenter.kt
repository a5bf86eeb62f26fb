package car.wuba.saas.publish.presenter

import car.wuba.saas.baseRes.BasePresenter
import car.wuba.saas.publish.interfaces.IScanVINCodeView

/**
 * 车源扫码
 */
class PublishScanVINCodePresenter: BasePresenter<IScanVINCodeView>() {

}
