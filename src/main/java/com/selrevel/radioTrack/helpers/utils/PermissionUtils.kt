package com.selrevel.radioTrack.helpers.utils

import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import com.selrevel.radioTrack.helpers.extensions.toast

object PermissionUtils {

    const val REQUEST_PERMISSION = 100

    /**
     * True when the permission is granted. Otherwise asks for it (request code
     * REQUEST_PERMISSION), toasts message and returns false, so the caller tries again later.
     */
    fun validatePermission(activity: Activity, permission: String, message: String): Boolean {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED)
            return true

        ActivityCompat.requestPermissions(activity, arrayOf(permission), REQUEST_PERMISSION)
        toast(activity, message)

        return false
    }
}
