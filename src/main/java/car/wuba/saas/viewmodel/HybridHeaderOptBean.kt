/*
 * Serializable header options for a hybrid page, with the status style defaulting to DEFAULT.
 */
package car.wuba.saas.viewmodel

import java.io.Serializable

class HybridHeaderOptBean : Serializable {
    var statusBarStyle: String = HybridHeaderOptViewModel.DEFAULT
    var hideNavBar: Boolean = false
    var callback: String? = null
}
