/*
 * Reads QR codes with the camera and passes links in the store deep-link scheme to the redirect
 * controller as a HOME redirect. The permission dialog result and the return from the settings
 * page both lead to one check. That check shows either the scanner or a placeholder whose button
 * asks again. The camera runs between onResume and onPause, and only while permission is held.
 */
package br.com.mibevel.qrcode.scanner.presentation.scanner

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker

import br.com.mibevel.controller.enumeration.ModuleName
import br.com.mibevel.qrcode.scanner.R
import br.com.mibevel.redirect.RedirectController
import br.com.mibevel.utils.ui.MibevelBaseActivity
import br.com.mibevel.utils.ui.extensions.gone
import br.com.mibevel.utils.ui.extensions.visible
import br.com.mibevel.utils.ui.widget.MibevelPlaceHolder

import me.dm7.barcodescanner.zbar.BarcodeFormat
import me.dm7.barcodescanner.zbar.Result
import me.dm7.barcodescanner.zbar.ZBarScannerView

class QrCodeScannerActivity
    : MibevelBaseActivity(),
        ZBarScannerView.ResultHandler {

    companion object {
        /**
         * These codes tell the in-app permission dialog apart from the settings page return,
         * though both end in the same re-check.
         */
        private const val REQUEST_CAMERA_PERMISSION = 532
        private const val REQUEST_EXTERNAL_CAMERA_PERMISSION = 542
    }

    // Both views are looked up lazily, so they must not be touched before setContentView in
    // onCreate.
    private val zBar: ZBarScannerView by lazy {
        findViewById<ZBarScannerView>(R.id.qr_code_scanner_view)
    }
    private val placeHolder: MibevelPlaceHolder by lazy { findViewById<MibevelPlaceHolder>(R.id.qr_code_scanner_place_holder) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_code_scanner)
        setTitle(R.string.qr_code_scanner_title)
        setDisplayHomeAsUpEnabled(true)

        zBar.setFormats(mutableListOf(BarcodeFormat.QRCODE))
        zBar.setResultHandler(this)

        placeHolder.setButtonOnClickListener(View.OnClickListener { onRequestPermissionAgainClick() })

        if (!hasPermissionToUseCamera()) {
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.CAMERA),
                    REQUEST_CAMERA_PERMISSION)
        }
    }

    override fun onResume() {
        super.onResume()
        startCameraIfEnabled()
    }

    override fun onPause() {
        zBar.stopCamera()
        super.onPause()
    }

    // The grant array is not read, because the follow-up check asks for the current permission
    // state directly.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            validatePermissionAfterUserInteraction()
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    // resultCode and data are ignored, since the settings page is left only to let the user change
    // the permission, which is then re-checked.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_EXTERNAL_CAMERA_PERMISSION) {
            validatePermissionAfterUserInteraction()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    // Only links in the store deep-link scheme stop the camera and redirect. Any other scan
    // resumes the preview so the next code can be read.
    override fun handleResult(result: Result?) {
        result?.let {
            val uri = try {
                Uri.parse(it.contents)
            } catch (ex: Exception) {
                null
            }

            if (uri == null) {
                zBar.resumeCameraPreview(this)
                return
            }

            // The comparison ignores case. A null scheme, for example from scanning plain text
            // such as hello, does not match, so scanning resumes.
            if (uri.scheme.equals(getString(R.string.MIBEVEL_STORE_DEEPLINK), true)) {
                zBar.stopCamera()
                showLoadingDialog()
                RedirectController.redirect(this, ModuleName.HOME, uri)
            } else {
                zBar.resumeCameraPreview(this)
            }
        }
    }

    // A grant swaps the placeholder for the scanner and starts the camera. A denial keeps the
    // placeholder visible.
    private fun validatePermissionAfterUserInteraction() {
        if (hasPermissionToUseCamera()) {
            hidePlaceHolder()
            startCameraIfEnabled()
        } else {
            showPlaceHolder()
        }
    }

    private fun startCameraIfEnabled() {
        if (hasPermissionToUseCamera()) {
            zBar.startCamera()
        }
    }

    private fun showPlaceHolder() {
        placeHolder.visible()
        zBar.gone()
    }

    private fun hidePlaceHolder() {
        placeHolder.gone()
        zBar.visible()
    }

    private fun onRequestPermissionAgainClick() {
        // The rationale check exists only from M on. It is true after an earlier denial that still
        // allows prompts, so only then can the dialog appear again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.CAMERA),
                    REQUEST_CAMERA_PERMISSION)
        } else {
            // The user can no longer be asked in-app, so open the app's system settings page
            startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.packageName)),
                    REQUEST_EXTERNAL_CAMERA_PERMISSION)
        }
    }

    // The permission is queried fresh on every call, so a grant made in system settings is seen on
    // return.
    private fun hasPermissionToUseCamera(): Boolean {
        return PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PermissionChecker.PERMISSION_GRANTED
    }
}
