/*
 * Looks up the add sheet's header, its two options and its cancel label once, when the binding is
 * built.
 */
package com.learning.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import co.shield.zitdx.R

/** Hand-written binding of layout/bottom_sheet_add.xml. */
class BottomSheetAddBinding(val root: View) {
    val llHeader: View = root.findViewById(R.id.ll_header)
    val tvOption1: TextView = root.findViewById(R.id.tv_option1)
    val tvOption2: TextView = root.findViewById(R.id.tv_option2)
    val tvCancel: TextView = root.findViewById(R.id.tv_cancel)

    companion object {
        // The sheet is inflated with no parent, so the root's layout attributes from the XML take
        // effect only once it is added to a container.
        fun inflate(inflater: LayoutInflater) = BottomSheetAddBinding(inflater.inflate(R.layout.bottom_sheet_add, null))
    }
}
