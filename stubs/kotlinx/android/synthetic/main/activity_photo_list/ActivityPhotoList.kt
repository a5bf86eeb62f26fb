// Stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which Maven no longer runs: the
// views of layout activity_photo_list on an Activity, looked up by id.
package kotlinx.android.synthetic.main.activity_photo_list

import android.app.Activity
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.dortefen.ercar.R

/**
 * Looked up on every read; the plugin caches views.
 */
val Activity.tv_img_index: TextView get() = findViewById(R.id.tv_img_index)
val Activity.tv_img_title: TextView get() = findViewById(R.id.tv_img_title)
val Activity.tv_img_desc: TextView get() = findViewById(R.id.tv_img_desc)
val Activity.vp_group: ViewPager get() = findViewById(R.id.vp_group)
val Activity.rl_page: View get() = findViewById(R.id.rl_page)
