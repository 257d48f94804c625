/*
 * Base activity that exposes itself as a Context, toggles and handles the action bar's up arrow,
 * and shows a loading dialog.
 */
package br.com.mibevel.utils.ui

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.view.MenuItem

open class MibevelBaseActivity : Activity() {

    val context: Context
        get() = this

    fun setDisplayHomeAsUpEnabled(enabled: Boolean) {
        // Does nothing when the window has no action bar.
        actionBar?.setDisplayHomeAsUpEnabled(enabled)
    }

    // The up arrow closes the screen.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun showLoadingDialog() {
        // The dialog has no title or message and is not stored here.
        ProgressDialog.show(this, null, null, true)
    }
}
