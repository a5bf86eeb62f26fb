// Stand-in for the kotlinx.android.synthetic view properties of layout layout_rv (the Kotlin Android Extensions
// compiler plugin, which has no Maven build): each property finds its view by id.
package kotlinx.android.synthetic.main.layout_rv

import android.app.Activity
import android.support.v7.widget.RecyclerView
import com.dortefen.ercar.R

/**
 * Looked up on every read; the plugin caches views.
 */
val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
