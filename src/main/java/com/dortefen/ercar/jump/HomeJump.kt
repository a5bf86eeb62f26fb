/*
 * Builds the MainActivity intent for home jumps. With no action it carries no extras; with one it
 * sets flag 1 and copies an optional numeric home_index and a non-empty filter_params string.
 */
package com.dortefen.ercar.jump

import android.content.Context
import android.content.Intent
import com.dortefen.ercar.act.MainActivity
import com.dortefen.ercar.jump.base.BaseJump
import com.dortefen.ercar.model.BaseAction

class HomeJump(c: Context, val baseAction: BaseAction? = null) : BaseJump(c) {

    override fun getIntent(): Intent {
        val intent = Intent(context, MainActivity::class.java)
        if (baseAction != null) {
            val index: String? = baseAction.params.get("index")
            intent.putExtra("flag", 1)
            // When present, the index must be numeric, or toInt throws NumberFormatException.
            if (index != null) {
                intent.putExtra("home_index", index.toInt())
            }

            val filterParams = baseAction.params.get("filter_params")
            // An empty filter_params value is skipped, so the extra is only present with content.
            if (filterParams != null && !filterParams.isEmpty()) {
                intent.putExtra("filter_params", filterParams.toString())
            }
        }
        return intent
    }
}
