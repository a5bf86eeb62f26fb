// Stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which Maven no longer runs: the
// views of layout activity_search on an Activity, looked up by id.
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dortefen.ercar.R
import com.dortefen.ercar.widget.PageStateLayout

val Activity.page_layout: PageStateLayout get() = findViewById(R.id.page_layout)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_search_keywords: TextView get() = findViewById(R.id.tv_search_keywords)
val Activity.cuet_key_word: EditText get() = findViewById(R.id.cuet_key_word)
