// Stand-in for the kotlinx.android.synthetic view properties of layout activity_search (the Kotlin Android
// Extensions compiler plugin, which has no Maven build): each property finds its view by id.
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dortefen.ercar.R
import com.dortefen.ercar.widget.PageStateLayout

/**
 * Looked up on every read; the plugin caches views.
 */
val Activity.page_layout: PageStateLayout get() = findViewById(R.id.page_layout)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_search_keywords: TextView get() = findViewById(R.id.tv_search_keywords)
val Activity.cuet_key_word: EditText get() = findViewById(R.id.cuet_key_word)
