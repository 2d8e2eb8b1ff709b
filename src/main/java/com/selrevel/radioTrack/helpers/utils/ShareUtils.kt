package com.selrevel.radioTrack.helpers.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object ShareUtils {

    /**
     * Opens the share chooser for the image at imagePath (a content Uri string, as MediaStore
     * returns it) with text; a null imagePath leaves the image out.
     */
    fun shareImageWithText(context: Context, imagePath: String?, text: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"
        if (imagePath != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.putExtra(Intent.EXTRA_TEXT, text)

        context.startActivity(Intent.createChooser(intent, null))
    }
}
