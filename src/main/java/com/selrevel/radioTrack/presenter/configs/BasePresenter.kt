/*
 * Keeps the bound view and the presenter's Rx subscriptions: onBindView stores the view, add
 * collects disposables, and onUnbindView drops both.
 */
package com.selrevel.radioTrack.presenter.configs

import com.selrevel.radioTrack.ui.configs.IView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BasePresenter<V : IView> : IPresenter<V> {

    var view: V? = null
        protected set

    protected var subscribers: CompositeDisposable = CompositeDisposable()

    override fun onBindView(view: V) {
        this.view = view
    }

    override fun onUnbindView() {
        if (view != null) {
            view = null
        }

        // clear disposes every held subscription but keeps the container usable, so a later bind
        // can add again.
        subscribers.clear()
    }

    fun add(disposable: Disposable) {
        subscribers.add(disposable)
    }
}
