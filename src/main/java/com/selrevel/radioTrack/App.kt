/*
 * Holds process-wide state for the app: the Dagger component, the shared Cast context and a lazily
 * created Volley queue, all set up when the application starts. It also manages the binding to
 * PlayerService and caches the bound service, so later callers get it without binding again.
 * bindService registers one ServiceConnection and keeps it, so unbindService can release it later.
 * After unbinding, the cache is empty and the next bindService binds afresh.
 */
package com.selrevel.radioTrack

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.google.android.gms.cast.framework.CastContext
import com.selrevel.radioTrack.application.notifications.Notifications
import com.selrevel.radioTrack.application.service.PlayerService
import com.selrevel.radioTrack.dagger.AppComponent
import com.selrevel.radioTrack.dagger.DaggerAppComponent
import com.selrevel.radioTrack.dagger.modules.AppModule
import com.selrevel.radioTrack.database.AppDatabase

class App : Application() {

    /**
     * Set only while bound. Null means bindService has to bind before any caller gets a service.
     */
    var playerService: PlayerService? = null

    var appComponent: AppComponent? = null
    var castContext: CastContext? = null
    var database: AppDatabase? = null

    // The connection bindService registered, which unbindService hands back.
    private var serviceConnection: ServiceConnection? = null

    // One queue for the app's directory requests: Volley starts its dispatcher threads with a
    // queue and never stops them.
    val requestQueue: RequestQueue by lazy { Volley.newRequestQueue(this) }


    /**
     * Builds the injection graph first, then the notification channels, and then fetches the
     * process-wide Cast context.
     */
    override fun onCreate() {
        super.onCreate()
        configureDagger()
        setupNotificationChannels()

        castContext = CastContext.getSharedInstance(this)

    }

    private fun configureDagger() {
        appComponent = DaggerAppComponent.builder().appModule(AppModule(this)).build()
    }

    fun bindService(
            onServiceStarted: (service: PlayerService) -> Unit,
            onDisconnect: () -> Unit
    ) {
        val intent = Intent(this, PlayerService::class.java)

        // With a cached service the callback runs at once and no binding happens. Otherwise the
        // callback waits for onServiceConnected, which Android delivers later on the main thread.
        playerService?.let { onServiceStarted(it) } ?: this.bindService(intent, object : ServiceConnection {
            override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
                // This works only if PlayerService's onBind returns a ServiceBinder; any other
                // binder throws ClassCastException here.
                val binder = iBinder as PlayerService.ServiceBinder
                playerService = binder.service

                onServiceStarted(playerService!!)
            }

            // Android calls this when the service's process is lost, not on unbindService.
            // Dropping the cache makes the next bindService bind again.
            override fun onServiceDisconnected(componentName: ComponentName) {
                Log.e("disconnected", "service")
                playerService = null
                onDisconnect()
            }
        }.also { serviceConnection = it }, Context.BIND_AUTO_CREATE)
    }

    fun unbindService(
            onServiceStarted: (service: PlayerService) -> Unit,
            onDisconnect: () -> Unit
    ) {
        val intent = Intent(this, PlayerService::class.java)

        // The service is stopped as well as unbound, since unbinding alone leaves a started
        // service running.
        this.stopService(intent)
        serviceConnection?.let { this.unbindService(it) }
        serviceConnection = null
        // The service is no longer cached, so the next bindService binds again.
        playerService?.let { playerService = null; onServiceStarted(it) }
    }

    private fun setupNotificationChannels() = Notifications.createChannels(this)

}
