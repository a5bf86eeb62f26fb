// Stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which Maven no longer runs: the
// views of layout fragment_service on a support Fragment, looked up by id in its view.
package kotlinx.android.synthetic.main.fragment_service

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dortefen.ercar.R

/**
 * Throws without a view; the plugin's property gives null there.
 */
val Fragment.rl_clear_cache: View get() = view!!.findViewById(R.id.rl_clear_cache)
val Fragment.rl_feedback: View get() = view!!.findViewById(R.id.rl_feedback)
val Fragment.rl_about: View get() = view!!.findViewById(R.id.rl_about)
val Fragment.rl_update: View get() = view!!.findViewById(R.id.rl_update)
val Fragment.ll_me_call: View get() = view!!.findViewById(R.id.ll_me_call)
val Fragment.ll_me_look: View get() = view!!.findViewById(R.id.ll_me_look)
val Fragment.rv_service: RecyclerView get() = view!!.findViewById(R.id.rv_service)
val Fragment.tv_service_call_num: TextView get() = view!!.findViewById(R.id.tv_service_call_num)
val Fragment.tv_service_look_num: TextView get() = view!!.findViewById(R.id.tv_service_look_num)
