/*
 * Linear layout for placeholder content whose button gets its click listener through this class.
 */
package br.com.mibevel.utils.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

// The button is the child with the id android.R.id.button1.
class MibevelPlaceHolder(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun setButtonOnClickListener(listener: View.OnClickListener) {
        // Throws unless the button child already exists, so call this after the children are
        // inflated.
        findViewById<View>(android.R.id.button1)!!.setOnClickListener(listener)
    }
}
