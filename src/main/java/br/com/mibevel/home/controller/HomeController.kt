/*
 * Routes a deep link to another module's controller and returns the intent that controller builds.
 */
package br.com.mibevel.home.controller

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.annotation.Keep

import br.com.mibevel.controller.enumeration.ModuleName
import br.com.mibevel.redirect.utils.RedirectSimpleController

/**
 * Kept from shrinking, since ModuleName.HOME loads this class by name.
 */
@Keep
class HomeController : RedirectSimpleController() {

    // Follows <scheme>://<module>/<param>
    override fun createRedirectIntent(context: Context, param: Any?): Intent {
        val uri = param as Uri
        return ModuleName.values().first { it.name.equals(uri.host, true) }
                .createController().createRedirectIntent(context, uri.pathSegments.firstOrNull())
    }
}
