/*
 * Receives the tapped Tag and its adapter position from HomeTagAdapter.
 */
package com.dortefen.ercar.adapter.rv.tag

import com.dortefen.ercar.model.Tag

interface OnTagClickListener {

    fun onTagClick(tag: Tag, position: Int)

}
