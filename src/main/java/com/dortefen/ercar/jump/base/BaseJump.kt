/*
 * Subclasses supply the target Intent, and call() marks it with isJump before starting it. When
 * LaunchActivity.isLaunch is set, the intent starts directly, and a MainActivity target also gets
 * CLEAR_TOP. Otherwise the intent is wrapped in a LaunchActivity intent under the nextIntext
 * extra.
 */
package com.dortefen.ercar.jump.base

import android.content.Context
import android.content.Intent

import com.dortefen.ercar.act.LaunchActivity
import com.dortefen.ercar.act.MainActivity

abstract class BaseJump(val context: Context) {
    abstract fun getIntent(): Intent

    fun call() {
        val intent = getIntent()
        intent.putExtra("isJump", true)
        if (LaunchActivity.isLaunch) {
            // NEW_TASK is required because context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (isCallHome(intent)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(intent)
            return
        }
        val launchIntent = Intent(context, LaunchActivity::class.java)
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        launchIntent.putExtra("nextIntext", intent) //启动下个activity
        context.startActivity(launchIntent)
    }

    /**
     * Returns true for a null intent or one whose component class is MainActivity.
     */
    private fun isCallHome(nextIntent: Intent?): Boolean {
        if (nextIntent != null) {
            if (nextIntent.component!!.className != MainActivity::class.java.name) {
                return false
            }
        }
        return true
    }

    companion object {
        const val HOME = 1 //首页
        const val FLAG = "flag"
        const val DETAIL = 2 //详情页

        //跳转到H5
        const val H5 = 3
    }
}
