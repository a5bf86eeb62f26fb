/*
 * Builds a MainActivity intent with flag 2, passing the infoId parameter as key_info_id.
 */
package com.dortefen.ercar.jump

import android.content.Context
import android.content.Intent
import com.dortefen.ercar.act.MainActivity
import com.dortefen.ercar.jump.base.BaseJump

class CarDetailJump(c: Context, private val param: Map<String, String>) : BaseJump(c) {

    override fun getIntent(): Intent {
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("flag", 2)
        // A missing infoId becomes the string "null".
        intent.putExtra("key_info_id", param.get("infoId").toString())
        return intent
    }
}
