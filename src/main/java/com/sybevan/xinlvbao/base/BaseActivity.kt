/*
 * Base for activities that fixes the order of their setup and owns a CompositeDisposable for
 * RxJava subscriptions. onCreate inflates getLayoutId, then runs initStatusBar, initView,
 * initListener, initData and initObserver in that order, so views exist before listeners and
 * observers attach. Both addDisposable and the disposable property create the container lazily,
 * and onDestroy clears it.
 */
package com.sybevan.xinlvbao.base

import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import me.jessyan.autosize.AutoSize

abstract class BaseActivity : AppCompatActivity() {
    protected var mCompositeDisposable: CompositeDisposable? = null
    abstract fun getLayoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun initListener()
    open fun initData() {}
    open fun initStatusBar() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initStatusBar()
        initView(savedInstanceState)
        initListener()
        initData()
        initObserver()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes the AutoSize density after a configuration change such as rotation.
        AutoSize.autoConvertDensityOfGlobal(this)
    }

    open fun initObserver() {
    }

    override fun onDestroy() {
        super.onDestroy()
        clearDisposable()
    }

    /**
     * A null argument still creates the container but adds nothing.
     */
    open fun addDisposable(disposable: Disposable?) {
        if (mCompositeDisposable == null) mCompositeDisposable =
            CompositeDisposable()
        if (disposable != null) mCompositeDisposable!!.add(disposable)
    }

    protected open fun clearDisposable() {
        if (mCompositeDisposable != null) {
            // clear disposes the held subscriptions but leaves the container reusable.
            mCompositeDisposable!!.clear()
        }
    }

    val disposable: CompositeDisposable? get() {
        if (mCompositeDisposable == null) mCompositeDisposable =
            CompositeDisposable()
        return mCompositeDisposable
    }
}
