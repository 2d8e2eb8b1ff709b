/*
 * Checks the helpers the screens use, inside a MainActivity that Robolectric builds for each test:
 * AlertBuilder dialogs, EmptyView, BaseActivity's openUrl and onError, and GsonPreferenceAdapter
 * with RxSharedPreferences. Each test drives a helper and then asserts on what a user or the
 * system would see: dialog texts and buttons, view visibility, started intents, toasts and stored
 * JSON. Work that finishes on the main looper, such as showing a dialog or loading an image, is
 * awaited with TestSupport.waitUntil before its assertions.
 */
package com.selrevel.radioTrack

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.support.customtabs.CustomTabsIntent
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.selrevel.radioTrack.helpers.tools.AlertBuilder
import com.selrevel.radioTrack.helpers.tools.EmptyView
import com.selrevel.radioTrack.helpers.tools.GsonPreferenceAdapter
import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** J16: the helpers the app offers its screens. */
@RunWith(RobolectricTestRunner::class)
class HelpersTest {

    /**
     * A new activity for each test, created, started and resumed by setup(), and used as the
     * helpers' context.
     */
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        TestSupport.setUpHost()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Gathers the text of each visible TextView under view, depth first in child order; buttons
     * count because they are TextViews, and GONE views are left out.
     */
    private fun texts(view: View): List<String> =
            if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else listOfNotNull((view as? TextView)?.takeIf { it.visibility == View.VISIBLE }?.text?.toString())

    @Test // J16: AlertBuilder / AlertDialogFragment
    fun j16_alertBuilderDefaultsButtonsAndCancelable() {
        var clicked = ""
        // A null title and a blank description both fall back to their defaults, so the dialog
        // shows "Fallback title" and the unknown_error text.
        val builder = AlertBuilder(activity)
                .title(null, "Fallback title")
                .description(" ", R.string.unknown_error)
                .positiveButton("Yes") { clicked += "P"; dismiss() }
                .negativeButton(R.string.app_name) { clicked += "N" }
                .neutralButton("Later") { clicked += "U" }
                .cancelable(false)
        builder.show()
        // The dialog fragment's dialog exists only after the show transaction has run, so the test
        // waits for it before reading buttons.
        TestSupport.waitUntil { builder.dialog.dialog?.isShowing == true }
        val dialog = builder.dialog.dialog as AlertDialog

        val shown = texts(dialog.window!!.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Fallback title", activity.getString(R.string.unknown_error))))
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        assertEquals("Radio Track", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).text.toString())

        // Not cancelable: back leaves it open.
        dialog.onBackPressed()
        TestSupport.waitUntil { true }
        assertTrue(dialog.isShowing)

        // Its handler adds "P" and dismisses; clicked ending as "P" also shows that neither the
        // negative nor the neutral handler ran.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.waitUntil { !dialog.isShowing }
        assertEquals("P", clicked)

        // Given texts win over defaults; one button only; cancelable by default.
        val plain = AlertBuilder(activity).title("Given", R.string.app_name).description("Body", "Fallback").positiveButton("Ok").build()
        plain.show("plain")
        TestSupport.waitUntil { plain.dialog.dialog?.isShowing == true }
        val second = plain.dialog.dialog as AlertDialog
        assertTrue(texts(second.window!!.decorView).containsAll(listOf("Given", "Body", "Ok")))
        // Buttons never configured are GONE, which also keeps their empty labels out of texts().
        assertEquals(View.GONE, second.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        assertEquals(View.GONE, second.getButton(DialogInterface.BUTTON_NEUTRAL).visibility)
        second.onBackPressed()
        TestSupport.waitUntil { !second.isShowing }
    }

    @Test // J16: EmptyView
    fun j16_emptyViewShowsTextAndImageAndHides() {
        val empty = EmptyView(activity)
        val label = empty.findViewById<TextView>(R.id.emptyLabel)

        empty.show(R.string.search_info)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(activity.getString(R.string.search_info), label.text.toString())

        empty.hide()
        assertEquals(View.GONE, empty.visibility)

        // The overload with a drawable id also fills the image view; the check waits below until
        // the drawable is set.
        empty.show(R.drawable.ic_close_grey_24dp, R.string.no_found)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(activity.getString(R.string.no_found), label.text.toString())
        val image = empty.findViewById<ImageView>(R.id.emptyImageView)
        // Picasso's dispatcher batches its results on a delay of the test's clock: let it run.
        TestSupport.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); image.drawable != null }

        // setCustomView adds exactly one child and keeps the label and image already there.
        val children = empty.childCount
        empty.setCustomView(R.layout.spinner_simple_item)
        assertEquals(children + 1, empty.childCount)
    }

    @Test // J16: BaseActivity.openUrl
    fun j16_openUrlIgnoresEmptyLaunchesCustomTabAndToastsFailure() {
        // nextStartedActivity pops started intents one at a time, so each assertNull means no new
        // launch happened.
        val started = shadowOf(activity)
        // Baseline so the count checks compare only toasts shown by this test's calls.
        val toasts = ShadowToast.shownToastCount()

        activity.openUrl("")
        activity.openUrl(null)
        assertNull(started.nextStartedActivity)
        assertEquals(toasts, ShadowToast.shownToastCount())

        activity.openUrl("https://example.test/page")
        val intent = started.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.test/page", intent.dataString)
        // EXTRA_SESSION marks a Custom Tabs launch; CustomTabsIntent.Builder adds it even without
        // a bound session.
        assertTrue(intent.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimary), intent.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0))

        // No browser: the launch fails and its message is toasted instead of a crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, and openUrl catches it and toasts instead.
        activity.openUrl("https://example.test/page")
        assertNull(started.nextStartedActivity)
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertFalse(ShadowToast.getTextOfLatestToast().isNullOrEmpty())
    }

    @Test // J16: BaseActivity.onError
    fun j16_onErrorToastsMessageOrUnknownError() {
        // With resource 0 the toast is unknown_error, not the exception's own message "boom".
        activity.onError(RuntimeException("boom"), 0)
        assertEquals(activity.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast())

        // A null throwable with a resource id toasts that resource's text.
        activity.onError(null, R.string.no_found)
        assertEquals(activity.getString(R.string.no_found), ShadowToast.getTextOfLatestToast())
    }

    @Test // J16: GsonPreferenceAdapter
    fun j16_gsonPreferenceAdapterRoundTrip() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // Gson's reflective adapter uses the Java field names as JSON keys, which is why the
        // stored string contains "name".
        val converter = GsonPreferenceAdapter(Gson().getAdapter(Station::class.java))
        val station = Station().apply {
            stationid = "20008"; name = "Hit Parade 40"; uriArrayList = listOf("http://a/1", "http://a/2"); isFavorite = true
        }
        // The Station() default is returned only when the key is absent; set stores the JSON
        // string under "station".
        RxSharedPreferences.create(prefs).getObject("station", Station(), converter).set(station)

        assertTrue(prefs.getString("station", "")!!.contains("\"name\":\"Hit Parade 40\""))
        // A second wrapper reads the stored JSON string rather than the object handed to set, so
        // this is a real round trip.
        val back = RxSharedPreferences.create(prefs).getObject("station", Station(), converter).get()
        assertEquals(listOf("20008", "Hit Parade 40"), listOf(back.stationid, back.name))
        assertEquals(listOf("http://a/1", "http://a/2"), back.uriArrayList)
        assertTrue(back.isFavorite)
    }
}
