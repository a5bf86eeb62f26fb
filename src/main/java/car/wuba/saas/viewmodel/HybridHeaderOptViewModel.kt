/*
 * Holds the latest header options in LiveData; doAction replaces the value through setValue, so it
 * must be called on the main thread.
 */
package car.wuba.saas.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

class HybridHeaderOptViewModel : ViewModel() {
    companion object {
        val DEFAULT = "default"
        val LIGHT = "light"


    }

    var liveData = MutableLiveData<HybridHeaderOptBean>()
    fun doAction(homeFunctionItemBean: HybridHeaderOptBean) {
        liveData.value = homeFunctionItemBean
    }
}
