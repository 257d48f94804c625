/*
 * Redirect controller that ignores its param and returns a plain intent, with no extras, that
 * opens the QR code scanner screen.
 */
package br.com.mibevel.qrcode.scanner.controller

import android.content.Context
import android.content.Intent

import androidx.annotation.Keep

import br.com.mibevel.qrcode.scanner.presentation.scanner.QrCodeScannerActivity
import br.com.mibevel.redirect.utils.RedirectSimpleController

@Keep
class QrCodeScannerController : RedirectSimpleController() {

    override fun createRedirectIntent(context: Context, param: Any?): Intent = Intent(context, QrCodeScannerActivity::class.java)

}
