/*
 * Holds a main-thread Handler for posting UI work and a shared cached thread pool that grows on
 * demand for background tasks.
 */
package com.sybevan.xinlvbao.utils

import android.os.Handler
import android.os.Looper

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object Executor {

    val main = Handler(Looper.getMainLooper())

    //    工作线程
    val WORK_IO: ExecutorService = Executors.newCachedThreadPool()
}
