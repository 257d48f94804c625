/*
 * Builds the same redirect intent as the base cart controller, then points it at the TV reader
 * cart screen. setClass changes only the target, so the parent's extras and flags stay.
 */
package br.com.mibevel.extension.tv.reader.controller

import android.content.Context
import android.content.Intent

import androidx.annotation.Keep

import br.com.mibevel.base.controller.CartController
import br.com.mibevel.extension.tv.reader.cart.presentation.cart.CartTvReaderActivity

@Keep
class CartTvReaderController : CartController() {
    override fun createRedirectIntent(context: Context, param: Any?): Intent {
        val intent = super.createRedirectIntent(context, param)
        intent.setClass(context, CartTvReaderActivity::class.java)
        return intent
    }
}
