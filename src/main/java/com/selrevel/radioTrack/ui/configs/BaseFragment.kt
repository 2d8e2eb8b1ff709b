/*
 * Base fragment that inflates the layout from getViewID and passes component, URL, connectivity
 * and error calls to its host, which it casts to BaseActivity. When the fragment is detached,
 * these calls do nothing, return null, or return false.
 */
package com.selrevel.radioTrack.ui.configs

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selrevel.radioTrack.dagger.AppComponent

abstract class BaseFragment : Fragment() {

    abstract fun getViewID(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(getViewID(), container, false)
    }

    /**
     * Uses the child fragment manager, so nested fragments are added or replaced inside this
     * fragment's own views.
     */
    protected fun startFragment(fragmentID: Int, fragment: Fragment) {
        if (childFragmentManager.findFragmentById(fragmentID) == null)
            childFragmentManager.beginTransaction().add(fragmentID, fragment).commitAllowingStateLoss()
        else
            childFragmentManager.beginTransaction().replace(fragmentID, fragment).commitAllowingStateLoss()
    }

    /**
     * The cast fails if the host activity is not a BaseActivity.
     */
    protected  fun getApplicationComponent(): AppComponent? = if (activity != null) (activity as BaseActivity).getApplicationComponent() else null

    fun openUrl(url: String?) {
        if (activity != null)
            (activity as BaseActivity).openUrl(url)
    }

    fun isInternetConnected(): Boolean { if (activity!= null) return (activity as BaseActivity).isInternetConnected() ; return false }

    open fun onError(ex: Throwable?, message: Int) { if (activity != null) (activity as BaseActivity).onError(ex, message) }
    open fun onError(ex: Throwable?, message: String) { if (activity != null) (activity as BaseActivity).onError(ex, message) }
}
