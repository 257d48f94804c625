/*
 * Builds the intent that opens CartActivity, putting the parameter in the extra ExtraChangeCartId.
 */
package br.com.mibevel.base.controller

import android.content.Context
import android.content.Intent

import br.com.mibevel.base.CartActivity
import br.com.mibevel.redirect.utils.RedirectSimpleController

open class CartController : RedirectSimpleController() {

    /**
     * A null parameter passes the cast; a non-String one throws ClassCastException.
     */
    override fun createRedirectIntent(context: Context, param: Any?): Intent =
            Intent(context, CartActivity::class.java).putExtra("ExtraChangeCartId", param as String?)
}
