/*
 * Names each routable module and builds its controller by reflection from a class name.
 */
package br.com.mibevel.controller.enumeration

import br.com.mibevel.redirect.utils.RedirectSimpleController

enum class ModuleName(private val controllerClassName: String) {
    HOME("br.com.mibevel.home.controller.HomeController"),
    CART("br.com.mibevel.extension.tv.reader.controller.CartTvReaderController"),
    QR_CODE_SCANNER("br.com.mibevel.qrcode.scanner.controller.QrCodeScannerController");

    /**
     * Throws if the class is missing or has no public no-argument constructor; each call builds a
     * new controller.
     */
    fun createController() = Class.forName(controllerClassName).newInstance() as RedirectSimpleController
}
