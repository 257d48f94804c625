/*
 * When the screen is opened with a cart id extra, it flags that document in the carts collection
 * as read.
 */
package br.com.mibevel.extension.tv.reader.cart.presentation.cart

import android.os.Bundle

import br.com.mibevel.base.CartActivity
import br.com.mibevel.realtimedatabase.RealtimeDatabaseManager

class CartTvReaderActivity : CartActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        if (intent.hasExtra("ExtraChangeCartId")) {
            val docId = intent.getStringExtra("ExtraChangeCartId")
            if (docId != null)
                // Passing null options selects the set call without SetOptions. The success and
                // error callbacks are both empty, so the outcome of the write is dropped.
                RealtimeDatabaseManager.addDocument("carts", docId, mutableMapOf("isReaded" to true), null)
                    .subscribe({ }, { })
        }

    }
}
