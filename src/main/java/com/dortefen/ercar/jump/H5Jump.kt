/*
 * Builds a MainActivity intent with flag 3 for web pages, copying the url and title parameters as
 * extras.
 */
package com.dortefen.ercar.jump

import android.content.Context
import android.content.Intent
import com.dortefen.ercar.act.MainActivity
import com.dortefen.ercar.jump.base.BaseJump

class H5Jump(c: Context, private val params: Map<String, String>) : BaseJump(c) {

    override fun getIntent(): Intent {
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("flag", 3)
        // Absent keys become the string "null".
        intent.putExtra("url", params.get("url").toString())
        intent.putExtra("title", params.get("title").toString())
        return intent
    }
}
