/*
 * Builds an AlertDialog from a title and message read from the fragment arguments, plus up to
 * three buttons described by the params fields. onCreateDialog reads those fields once, so the
 * caller assigns them before the dialog is shown. Each button click runs its params' listener.
 * Dismiss and cancel events are passed on to the two optional callbacks after the fragment's own
 * handling.
 */
package com.selrevel.radioTrack.ui.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.widget.Button

import com.selrevel.radioTrack.helpers.tools.AlertButtonParams

class AlertDialogFragment : DialogFragment() {

    /**
     * A null params value leaves that button off the dialog; otherwise its text becomes the button
     * label.
     */
    var positiveButtonParams: AlertButtonParams? = null
    var negativeButtonParams: AlertButtonParams? = null
    var neutralButtonParams: AlertButtonParams? = null

    /**
     * Read only in onCreateDialog, so changing it after the dialog is built has no effect on that
     * dialog.
     */
    var setIfIscancelable: Boolean = true

    var positiveButtonView: Button? = null
    var negativeButtonView: Button? = null
    var neutralButtonView: Button? = null

    /**
     * A cancel is followed by a dismiss, so one back press can run both callbacks.
     */
    var onDismissListener: (() -> Unit)? = null
    var onCancelListener: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = activity!!
        val alertDialogBuilder = AlertDialog.Builder(context)
        val title = arguments?.getString(TITLE_KEY)
        val description = arguments?.getString(DESCRIPTION_KEY)

        title?.let { alertDialogBuilder.setTitle(title) }

        description?.let { alertDialogBuilder.setMessage(description) }

        positiveButtonParams?.run {

            // AlertDialog closes itself after a builder button's click, so the listener runs and
            // then onDismiss follows.
            alertDialogBuilder.setPositiveButton(text, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    positiveButtonParams!!.listener.invoke()
               }
            })

        }

        negativeButtonParams?.run {

            alertDialogBuilder.setNegativeButton(text, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    negativeButtonParams!!.listener.invoke()
               }
            })

        }

        neutralButtonParams?.run {

            alertDialogBuilder.setNeutralButton(text, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    neutralButtonParams!!.listener.invoke()
                }
            })

        }

        // Set on the fragment, which applies it to its dialog (a builder setting would be overwritten
        // there); when false, back press and outside touch do not close it.
        isCancelable = setIfIscancelable

        return alertDialogBuilder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancelListener?.invoke()
    }

    companion object {

        /**
         * Argument keys; a missing key leaves the title or message unset rather than empty.
         */
        const val TITLE_KEY = "ALERT_TITLE"
        const val DESCRIPTION_KEY = "DESCRIPTION_KEY"

    }

}
