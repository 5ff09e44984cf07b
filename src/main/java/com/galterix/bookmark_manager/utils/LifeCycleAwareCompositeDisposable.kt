/*
 * Collects RxJava subscriptions and clears them when the observed lifecycle pauses or is
 * destroyed. The private constructor makes getInstance the only way to build one, and it registers
 * the instance as a lifecycle observer before returning it. Add, remove and delete forward
 * non-null disposables to an inner CompositeDisposable and return false only for null.
 */
package com.galterix.bookmark_manager.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableContainer

class LifeCycleAwareCompositeDisposable private constructor() : DefaultLifecycleObserver, Disposable, DisposableContainer {

    private val mDisposable = CompositeDisposable()

    companion object {
        fun getInstance(lifecycleOwner: LifecycleOwner): LifeCycleAwareCompositeDisposable {
            val disposable = LifeCycleAwareCompositeDisposable()
            lifecycleOwner.lifecycle.addObserver(disposable)
            return disposable
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        LoggerUtils.debugLog("Disposing", this.javaClass)
        // clear disposes the held subscriptions but keeps the container open, so subscriptions
        // added after resuming are tracked again.
        mDisposable.clear()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        LoggerUtils.debugLog("Disposing", this.javaClass)
        mDisposable.clear()
    }

    override fun isDisposed(): Boolean = mDisposable.isDisposed

    /**
     * Clears rather than disposes, so this instance keeps accepting new subscriptions afterwards.
     */
    override fun dispose() {
        mDisposable.clear()
    }

    override fun add(disposable: Disposable?): Boolean {
        disposable?.let {
            mDisposable.add(it)
            return true
        } ?: return false
    }

    override fun remove(disposable: Disposable?): Boolean {
        disposable?.let {
            mDisposable.remove(it)
            return true
        } ?: return false
    }

    override fun delete(disposable: Disposable?): Boolean {
        disposable?.let {
            mDisposable.delete(it)
            return true
        } ?: return false
    }
}
