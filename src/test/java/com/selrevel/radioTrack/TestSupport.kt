package com.selrevel.radioTrack

import android.content.ComponentName
import android.os.Looper
import com.selrevel.radioTrack.application.service.PlayerService
import com.selrevel.radioTrack.database.AppDatabase
import com.selrevel.radioTrack.managers.RadioManager
import com.squareup.picasso.Picasso
import com.squareup.picasso.PicassoProvider
import com.sun.net.httpserver.HttpServer
import directory.stub.DirectoryServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.net.InetSocketAddress

/**
 * What the host does for the app under Robolectric: the directory stand-in reached through the
 * JVM's HTTP proxy, the manifest's Picasso provider, the player service that binding reaches, and
 * the media info of the stand-in's streams.
 */
object TestSupport {

    val directory: DirectoryServer by lazy {
        DirectoryServer.start(0).also {
            System.setProperty("http.proxyHost", "127.0.0.1")
            System.setProperty("http.proxyPort", it.port().toString())
        }
    }

    fun setUpHost() {
        directory
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Each test is a new process for the app: its process-wide singletons start anew.
        RadioManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(PlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayerService::class.java), service.onBind(null))
        ShadowMediaPlayer.resetStaticState()
        for (id in 20001..20036) {
            for (url in listOf("http://${DirectoryServer.STUB_HOST}/stream/$id", "http://${DirectoryServer.STUB_HOST}/stream/$id/2")) {
                // Idling runs the screens' animations, which move the clock on: the streams last 10 min.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(600_000, 0))
            }
        }
    }

    /** Runs block with the app's requests sent to the proxy at port instead of the directory stand-in. */
    fun withProxyAt(port: Int, block: () -> Unit) {
        val directoryPort = System.getProperty("http.proxyPort")
        System.setProperty("http.proxyPort", port.toString())
        try {
            block()
        } finally {
            System.setProperty("http.proxyPort", directoryPort)
        }
    }

    /** Runs block while every request through the proxy is answered with body, as a broken directory would. */
    fun withDirectoryAnswering(body: String, block: () -> Unit) {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange -> exchange.sendResponseHeaders(200, 0); exchange.responseBody.use { it.write(body.toByteArray()) } }
        server.start()
        try {
            withProxyAt(server.address.port, block)
        } finally {
            server.stop(0)
        }
    }

    /** Runs the main looper until the condition holds, while the app's background threads work. */
    fun waitUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            Thread.sleep(20)
        }
    }
}
