/*
 * Contract for attaching and detaching a view of type V.
 */
package com.selrevel.radioTrack.presenter.configs

import com.selrevel.radioTrack.ui.configs.IView

interface IPresenter<in V : IView> {

    fun onBindView(view: V)

    fun onUnbindView()
}
