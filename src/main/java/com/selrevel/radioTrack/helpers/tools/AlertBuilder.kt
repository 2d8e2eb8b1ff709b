/*
 * Collects the settings for one alert dialog through chained calls and copies them into a single
 * AlertDialogFragment when the dialog is built or shown. Title and description travel to the
 * fragment as a Bundle of arguments, while the three button settings and the cancelable flag are
 * set directly on its properties. Each button callback is wrapped so that it runs with that same
 * fragment as its receiver. Either call build() before show(), or let show() apply the settings
 * itself.
 */
package com.selrevel.radioTrack.helpers.tools

import android.app.Activity
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.selrevel.radioTrack.ui.fragments.AlertDialogFragment

class AlertBuilder(val activity: Activity) {

    /**
     * Created with the builder and reused by setup(), show() and dismiss(). Every button lambda
     * also captures this same instance.
     */
    val dialog: AlertDialogFragment = AlertDialogFragment()

    var title: String? = null
        private set

    var description: String? = null
        private set

    var isCancelable: Boolean = true

    private var inputParams: InputParams? = null
    private var positiveButtonParams: AlertButtonParams? = null
    private var negativeButtonParams: AlertButtonParams? = null
    private var neutralButtonParams: AlertButtonParams? = null

    /**
     * Once true, show() skips setup(), so setters called after build() reach the dialog only if
     * build() runs again.
     */
    private var built: Boolean = false

    fun cancelable(cancelable: Boolean): AlertBuilder {
        isCancelable = cancelable

        return this
    }

    fun title(title: String): AlertBuilder {
        this.title = title

        return this
    }

    fun title(title: String?, defaultTitle: String): AlertBuilder {
        // A null or blank title falls back to the default: title("  ", "Alert") stores "Alert".
        // Otherwise the given text is kept, and !! cannot fail because the null case is already
        // handled.
        val aTitle = if (title.isNullOrBlank()) defaultTitle else title!!

        return this.title(aTitle)
    }

    fun title(title: String?, defaultTitleId: Int): AlertBuilder {
        // The fallback is read from string resources through the application context, so it uses
        // that context's resources rather than the activity's.
        val aTitle = if (title.isNullOrBlank()) activity.applicationContext.getString(defaultTitleId) else title!!

        return this.title(aTitle)
    }

    fun title(titleId: Int): AlertBuilder {
        this.title = activity.applicationContext.getString(titleId)

        return this
    }


    fun description(description: String): AlertBuilder {
        this.description = description

        return this
    }

    fun description(description: String?, defaultDescription: String): AlertBuilder {
        val aDescription = if (description.isNullOrBlank()) defaultDescription else description!!

        return this.description(aDescription)
    }

    fun description(description: String?, defaultDescriptionId: Int): AlertBuilder {
        val aDescription = if (description.isNullOrBlank()) activity.applicationContext.getString(defaultDescriptionId) else description!!

        return this.description(aDescription)
    }

    fun description(descriptionId: Int): AlertBuilder {
        this.description = activity.applicationContext.getString(descriptionId)

        return this
    }



    fun positiveButton(text: String = "", full: Boolean = false, startEnabled: Boolean = true, listener: AlertDialogFragment.() -> Unit = {}): AlertBuilder {
        // The stored lambda ignores its own input and calls the listener on the builder's dialog,
        // so inside the listener `this` is the AlertDialogFragment.
        this.positiveButtonParams = AlertButtonParams(text, startEnabled, full
        ) { listener(dialog) }

        return this
    }

    fun positiveButton(text: Int, full: Boolean = false, startEnabled: Boolean = true, listener: AlertDialogFragment.() -> Unit = {}): AlertBuilder {
        // The Int overload only turns the resource id into text first; it stores the same kind of
        // params as the String version.
        this.positiveButtonParams = AlertButtonParams(activity.applicationContext.getString(text), startEnabled, full
        ) { listener(dialog) }

        return this
    }

    fun negativeButton(text: String = "", full: Boolean = false, startEnabled: Boolean = true, listener: AlertDialogFragment.() -> Unit = {}): AlertBuilder {
        this.negativeButtonParams = AlertButtonParams(text, startEnabled, full
        ) { listener(dialog) }

        return this
    }

    fun negativeButton(text: Int, full: Boolean = false, startEnabled: Boolean = true, listener: AlertDialogFragment.() -> Unit = {}): AlertBuilder {
        this.negativeButtonParams = AlertButtonParams(activity.applicationContext.getString(text), startEnabled, full
        ) { listener(dialog) }

        return this
    }

    fun neutralButton(text: String = "", full: Boolean = false, startEnabled: Boolean = true, listener: AlertDialogFragment.() -> Unit = {}): AlertBuilder {
        this.neutralButtonParams = AlertButtonParams(text, startEnabled, full
        ) { listener(dialog) }

        return this
    }

    fun neutralButton(text: Int, full: Boolean = false, startEnabled: Boolean = true, listener: AlertDialogFragment.() -> Unit = {}): AlertBuilder {
        this.neutralButtonParams = AlertButtonParams(activity.applicationContext.getString(text), startEnabled, full
        ) { listener(dialog) }

        return this
    }

    fun build(): AlertBuilder {
        // Applies the settings now, so show() will not apply them again.
        setup()
        this.built = true

        return this
    }

    fun show() {
        show("dialog")
    }

    fun show(tag: String) {
        // If build() was never called, the settings are applied here on each show.
        if (!built) setup()
        // The activity must be an AppCompatActivity, or this cast throws ClassCastException.
        dialog.show((activity as AppCompatActivity).supportFragmentManager, tag)
    }

    fun dismiss() {
        dialog.dismiss()
    }

    private fun setup() {
        val args = Bundle()
        // A null title or description is stored as null under its key.
        args.putString(AlertDialogFragment.TITLE_KEY, title)
        args.putString(AlertDialogFragment.DESCRIPTION_KEY, description)

        dialog.arguments = args
        dialog.positiveButtonParams = positiveButtonParams
        dialog.negativeButtonParams = negativeButtonParams
        dialog.neutralButtonParams = neutralButtonParams
        // The cancelable flag is set on a fragment property here, not placed in the arguments
        // Bundle.
        dialog.setIfIscancelable = isCancelable
    }


}
