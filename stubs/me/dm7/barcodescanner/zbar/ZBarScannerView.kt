// Stand-in for the ZBar library's scanner view, whose camera and decoder can't run on the JVM:
// scan() stands for a camera frame in which a code was found.
package me.dm7.barcodescanner.zbar

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

enum class BarcodeFormat { QRCODE }

class Result(val contents: String?)

class ZBarScannerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface ResultHandler {
        fun handleResult(result: Result?)
    }

    private var formats = listOf<BarcodeFormat>()
    private var handler: ResultHandler? = null
    var isCameraRunning = false
        private set
    // As in the library, the preview pauses after each result until resumeCameraPreview.
    private var previewing = false

    /**
     * Formats are only stored, so scan delivers any contents, unlike the library, which reports
     * only codes of the set formats.
     */
    fun setFormats(formats: List<BarcodeFormat>) {
        this.formats = formats
    }

    fun setResultHandler(handler: ResultHandler) {
        this.handler = handler
    }

    fun startCamera() {
        isCameraRunning = true
        previewing = true
    }

    fun stopCamera() {
        isCameraRunning = false
        previewing = false
    }

    fun resumeCameraPreview(handler: ResultHandler) {
        this.handler = handler
        previewing = isCameraRunning
    }

    fun scan(contents: String) {
        if (previewing) {
            previewing = false
            handler?.handleResult(Result(contents))
        }
    }
}
