/*
 * Opens a module's screen by starting the intent its freshly built controller returns.
 */
package br.com.mibevel.redirect

import android.content.Context

import br.com.mibevel.controller.enumeration.ModuleName

object RedirectController {

    fun redirect(context: Context, moduleName: ModuleName, param: Any? = null) {
        context.startActivity(moduleName.createController().createRedirectIntent(context, param))
    }
}
