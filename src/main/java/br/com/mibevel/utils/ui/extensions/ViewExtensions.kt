/*
 * Shorthands for showing a view or removing it from layout.
 */
package br.com.mibevel.utils.ui.extensions

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}
