// Stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which Maven no longer runs: the
// views of layout layout_rv on an Activity, looked up by id.
package kotlinx.android.synthetic.main.layout_rv

import android.app.Activity
import android.support.v7.widget.RecyclerView
import com.dortefen.ercar.R

val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
