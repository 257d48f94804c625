/*
 * Robolectric tests on the JVM covering the QR code scanner's launch and camera permission flow,
 * scanning a store link into the TV reader cart, and the database helper over an in-memory
 * Firestore. Calling scan on the ZBar view plays the part of a decoded camera frame.
 */
package br.com.mibevel

import android.Manifest.permission.CAMERA
import android.app.ActionBar
import android.app.Activity
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View

import br.com.mibevel.controller.enumeration.ModuleName
import br.com.mibevel.extension.tv.reader.cart.presentation.cart.CartTvReaderActivity
import br.com.mibevel.qrcode.scanner.R
import br.com.mibevel.qrcode.scanner.presentation.scanner.QrCodeScannerActivity
import br.com.mibevel.realtimedatabase.RealtimeDatabaseManager
import br.com.mibevel.redirect.RedirectController

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.SetOptions

import me.dm7.barcodescanner.zbar.ZBarScannerView

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppTest {

    private val app = RuntimeEnvironment.getApplication()
    private val db = RealtimeDatabaseManager
    /**
     * Finds the scanner view on any activity; !! fails the test when the screen has none.
     */
    private val Activity.zBar get() = findViewById<ZBarScannerView>(R.id.qr_code_scanner_view)!!

    // The app's start.
    @Test
    fun opensFromTheLauncherIntent() {
        // The launcher's activity is expected to be the QR code scanner, with the up arrow on and
        // a camera request made on start.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val screen = buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup()
        val activity = screen.get()
        assertEquals("QR code scanner", activity.title)
        // displayOptions is a bit mask, so a nonzero AND means the up flag is set.
        assertNotEquals(0, activity.actionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP)
        assertArrayEquals(arrayOf(CAMERA), shadowOf(activity).lastRequestedPermission.requestedPermissions)
        assertFalse(activity.zBar.isCameraRunning)

        shadowOf(app).grantPermissions(CAMERA)
        // After granting, a pause and resume must start the camera, and the next pause must stop
        // it.
        assertTrue(screen.pause().resume().get().zBar.isCameraRunning)
        assertFalse(screen.pause().get().zBar.isCameraRunning)

        // The scanner's controller must drop its parameter: the started intent targets the
        // launcher component and carries no extras.
        RedirectController.redirect(activity, ModuleName.QR_CODE_SCANNER, "x")
        assertEquals(launch.component, shadowOf(activity).nextStartedActivity.apply { assertNull(extras) }.component)
        // The up arrow's item id must finish the screen.
        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refusedShowsThePlaceHolderWhoseButtonAsksAgainOrOpensSettings() {
        val activity = buildActivity(QrCodeScannerActivity::class.java).setup().get()
        val shadow = shadowOf(activity)
        val placeHolder = activity.findViewById<View>(R.id.qr_code_scanner_place_holder)!!
        val button = placeHolder.findViewById<View>(android.R.id.button1)!!
        // Robolectric sends the permission request as an activity for result; answering it with
        // RESULT_CANCELED and no data simulates a refusal.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(View.VISIBLE, placeHolder.visibility)

        // With a rationale allowed, the placeholder button must request the permission again.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(CAMERA, true)
        button.performClick()
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.nextStartedActivityForResult.intent.action)

        // Without a rationale, the button must open this app's details in Settings instead.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(CAMERA, false)
        button.performClick()
        val settings = shadow.nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)

        // Coming back from Settings with the permission granted must hide the placeholder and
        // start the camera.
        shadowOf(app).grantPermissions(CAMERA)
        shadow.receiveResult(settings, Activity.RESULT_CANCELED, null)
        assertEquals(View.GONE, placeHolder.visibility)
        assertTrue(activity.zBar.isCameraRunning)
    }

    @Test
    fun onlyStoreLinksOpenTheTvReaderCartWhichMarksItRead() {
        db.addDocument("carts", "abc", mapOf("items" to 2)).blockingAwait()
        shadowOf(app).grantPermissions(CAMERA)
        val activity = buildActivity(QrCodeScannerActivity::class.java).setup().get()
        // A link that isn't a store link must start nothing.
        activity.zBar.scan("https://example.com")
        assertNull(shadowOf(activity).nextStartedActivity)

        // The upper-case scheme and mixed-case host must still be accepted; the camera stops and a
        // loading dialog shows.
        activity.zBar.scan("MIBEVEL://Cart/abc")
        assertFalse(activity.zBar.isCameraRunning)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        val cart = shadowOf(activity).nextStartedActivity
        assertEquals(CartTvReaderActivity::class.java.name, cart.component!!.className)

        // Opening the cart screen without the scanned intent must leave the document untouched;
        // with it, the read flag alone must replace the fields.
        buildActivity(CartTvReaderActivity::class.java).setup()
        assertEquals(mapOf("items" to 2), readCart())
        buildActivity(CartTvReaderActivity::class.java, cart).setup()
        assertEquals(mapOf("isReaded" to true), readCart())
    }

    /**
     * blockingFirst takes the listener's first emission, the document's current fields.
     */
    private fun readCart() = db.getDocumentListener("carts", "abc").blockingFirst().data

    class Product(val name: String, val price: Int)

    @Test
    fun databaseHelperListensWritesMergesAndAddsUnderNewIds() {
        /**
         * test() subscribes before any write, so every emission is recorded in order.
         */
        val document = db.getDocumentListener("products", "tv").test()
        val collection = db.getCollectionListener("products").test()

        db.addDocument("products", "tv", Product("tv", 5)).blockingAwait()
        db.addDocument("products", "tv", mapOf("stock" to 1), SetOptions.merge()).blockingAwait()
        db.addDocument("products", "tv", mapOf("stock" to 2)).blockingAwait()
        val first = db.addDocumentWithRandomId("products", mapOf("stock" to 3)).blockingGet() as DocumentReference
        val second = db.addDocumentWithRandomId("products", Product("radio", 2)).blockingGet() as DocumentReference

        val tv = mapOf("name" to "tv", "price" to 5)
        /**
         * The listener sees null while the document is absent, then the plain object, the merge
         * adding stock, and a plain set replacing all fields.
         */
        assertEquals(listOf(null, tv, tv + ("stock" to 1), mapOf("stock" to 2)), document.values().map { it.data })
        assertNotEquals(first.id, second.id)
        /**
         * Collection sizes are 0 at subscription, 1 after tv, still 1 after the merge and the
         * replace, then 2 and 3 after the two random-id adds.
         */
        assertEquals(listOf(0, 1, 1, 1, 2, 3), collection.values().map { it.documents.size })
    }
}
