/*
 * Small Context helpers for the notification manager, resource colours and drawables, and short
 * toasts.
 */
package com.selrevel.radioTrack.helpers.extensions

import android.app.NotificationManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.widget.Toast

/**
 * The cast is to a non-null type, so it throws if getSystemService returns null.
 */
fun Context.getNotificationManager(): NotificationManager =
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

/**
 * ContextCompat resolves the colour and drawable in the same way on old and new API levels.
 */
fun getResourceColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

fun getResourceDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)

/**
 * Same as getResourceDrawable(context, id); renamed on the JVM because both compile to
 * (Context, int).
 */
@JvmName("getResourceDrawableOf")
fun Context.getResourceDrawable(id: Int): Drawable? = ContextCompat.getDrawable(this, id)

/**
 * Both toast helpers use LENGTH_SHORT; this one takes a ready string, which may be null, while the
 * other takes a string resource id.
 */
fun toast(context: Context, message: String?) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

fun Context.toast(resId: Int) {
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
}
