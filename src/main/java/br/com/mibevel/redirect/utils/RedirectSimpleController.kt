/*
 * Base for module controllers that turn a parameter into an intent.
 */
package br.com.mibevel.redirect.utils

import android.content.Context
import android.content.Intent

abstract class RedirectSimpleController {

    abstract fun createRedirectIntent(context: Context, param: Any?): Intent
}
