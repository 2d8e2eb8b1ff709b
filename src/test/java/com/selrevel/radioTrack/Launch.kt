package com.selrevel.radioTrack

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v7.widget.RecyclerView
import com.selrevel.radioTrack.helpers.utils.RadioUtils
import com.selrevel.radioTrack.ui.activities.MainActivity
import com.selrevel.radioTrack.ui.adapter.GenreListAdapter
import com.selrevel.radioTrack.ui.adapter.RadioListAdapter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (see README): launches App and MainActivity as the launcher would, against the
 * directory stand-in, prints the home screen and saves it as target/home.png. Not part of `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {

    @Test
    fun start() {
        TestSupport.setUpHost()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val genres = activity.findViewById<RecyclerView>(R.id.homeGenresRecyclerView)
        val radios = activity.findViewById<RecyclerView>(R.id.homeRadiosRecyclerView)
        TestSupport.waitUntil(30000) { genres.adapter != null && radios.adapter != null }
        // Lets the list animations run and Picasso show the logos before the screenshot.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }

        println("Genres:")
        (genres.adapter as GenreListAdapter).genres.forEach { println("  ${it.name}") }
        println("Top stations:")
        (radios.adapter as RadioListAdapter).radios.forEach {
            println("  ${it.name} - ${RadioUtils.getFormatGenres(it)} - ${activity.getString(R.string.listeners, it.lc)}")
        }

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // Robolectric draws no frames of its own, so the lists' entry animations would stay at
        // their first frame in this one drawing: they are dropped first.
        genres.layoutAnimation = null
        radios.layoutAnimation = null
        root.draw(Canvas(bitmap))
        val file = File("target/home.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
