// Stand-in for Anko (org.jetbrains.anko): the Activity.find<T>(id) view lookup, which casts the
// view found by id to the type asked for.
package org.jetbrains.anko

import android.app.Activity
import android.view.View

inline fun <reified T : View> Activity.find(id: Int): T = findViewById<View>(id) as T
