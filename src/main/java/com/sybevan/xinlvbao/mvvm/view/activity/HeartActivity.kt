/*
 * Shows a live heart-rate reading and lets the user start, pause or finish a workout held by a
 * bound SportService. initData binds the service, and onServiceConnected stores the service
 * reference, registers sportListener and sets the start/pause icon and the continue and finish
 * controls from isSporting and isRunning. The click handlers then read that same service field to
 * choose between pausing and starting. Heart-rate callbacks write into tv_heart, and onDestroy
 * unbinds and removes the listener. The rotate button requests landscape, and Back returns to
 * portrait before it closes the page.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.ComponentName
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.service.SportService
import com.sybevan.xinlvbao.widget.TypefaceTextView

/**
 * 二级页面：实时心率
 */
class HeartActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_heart

    override fun initView(savedInstanceState: Bundle?) {

        // 设置状态栏为透明状态
        ImmersionBar.with(this)
                .titleBar(findViewById<LinearLayout>(R.id.ll_toolbar))//解决状态栏和布局重叠问题
                .init()

    }

    override fun initListener() {
        // The nullable lookup with ?. means a layout without btn_rotate simply gets no listener.
        findViewById<ImageView?>(R.id.btn_rotate)?.setOnClickListener {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        // 横屏时返回竖屏，否则关闭页面
        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            // This compares the orientation this activity requested, not the physical one, so only
            // a landscape request made by the rotate button leads to the portrait branch.
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                finish()
            }

        }

        //开始/暂停按钮
        findViewById<ImageView?>(R.id.btn_operation)?.setOnClickListener {
            // The service field stays null until onServiceConnected runs, so isSporting on the
            // bound service picks the branch and a null service falls to the start branch.
            if (service!=null && service!!.isSporting){
                //暂停运动
                ToastUtils.showLong("暂停运动")
                // Pausing shows the start icon and reveals the continue label and finish group,
                // matching the paused layout set in onServiceConnected.
                findViewById<ImageView?>(R.id.btn_operation)?.setImageResource(R.drawable.ic_train_start)
                findViewById<TextView?>(R.id.tv_continue)?.visibility=View.VISIBLE
                findViewById<LinearLayout?>(R.id.ll_finish)?.visibility=View.VISIBLE
                service?.pauseSport()
            }else{
                //开始运动
                ToastUtils.showLong("开始运动")
                findViewById<ImageView?>(R.id.btn_operation)?.setImageResource(R.drawable.ic_train_pause)
                findViewById<TextView?>(R.id.tv_continue)?.visibility=View.GONE
                findViewById<LinearLayout?>(R.id.ll_finish)?.visibility=View.GONE
                // The sport type is read from TrainActivity at the moment of the click.
                service?.startSport(TrainActivity.type)
            }
        }

        //完成按钮
        findViewById<ImageView?>(R.id.btn_finish)?.setOnLongClickListener {
            //结束运动
            val record = service?.finishSport()
            // The record is null either when no service is bound or when finishSport returns null,
            // and then the user is sent to MainActivity instead of a detail page.
            if (record!=null){
                ToastUtils.showLong("结束运动")
                RecordDetailActivity.startActivity(this,true,record)
            }else{
                ToastUtils.showLong("无运动记录")
                MainActivity.startActivity(this)
            }
            // Both branches close this page after starting the next screen.
            finish()
            // Returning true consumes the long press so no ordinary click is also delivered.
            true
        }
    }

    override fun initData() {
        // The connection callbacks arrive later, so service stays null until onServiceConnected
        // has run.
        SportService.bindService(this,serviceConnection)
    }


    private var service: SportService? = null
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder?) {
            Log.d(TAG, "onServiceConnected")
            // With a null binder nothing is stored, and the buttons keep their layout defaults.
            if (service == null) return
            // The cast expects SportService.LocalBinder, and any other binder type would throw
            // ClassCastException.
            val binder = service as SportService.LocalBinder
            this@HeartActivity.service = binder.server
            this@HeartActivity.service?.addSportListener(sportListener) //注册sportListener

            // 设置按钮状态
            if (this@HeartActivity.service != null && this@HeartActivity.service!!.isSporting){
                // While sporting, the pause icon shows and the continue and finish controls are
                // hidden.
                findViewById<ImageView?>(R.id.btn_operation)?.setImageResource(R.drawable.ic_train_pause)
                findViewById<TextView?>(R.id.tv_continue)?.visibility=View.GONE
                findViewById<LinearLayout?>(R.id.ll_finish)?.visibility=View.GONE
            }else{
                findViewById<ImageView?>(R.id.btn_operation)?.setImageResource(R.drawable.ic_train_start)
                // isRunning without isSporting is the paused case; otherwise the two controls keep
                // their current visibility.
                if (this@HeartActivity.service!=null && this@HeartActivity.service!!.isRunning){
                    findViewById<TextView?>(R.id.tv_continue)?.visibility=View.VISIBLE
                    findViewById<LinearLayout?>(R.id.ll_finish)?.visibility=View.VISIBLE
                }
            }

        }

        override fun onServiceDisconnected(name: ComponentName) {
            Log.d(TAG, "onServiceDisconnected")
            // Clearing the field makes later button presses take the start branch with no service
            // to call.
            this@HeartActivity.service?.removeSportListener(sportListener) //注销sportListener
            this@HeartActivity.service = null
        }
    }


    /**
     * Only onHrNotify acts; the time, calorie and distance callbacks are left empty.
     */
    private val sportListener: SportService.OnSportListener = object : SportService.OnSportListener {
        override fun onTime(time: String) {
        }

        override fun onHrNotify(hr: Int) {
            // A zero or negative reading shows "--"; for example 0 gives "--" and 72 gives "72".
            findViewById<TypefaceTextView>(R.id.tv_heart).text = if (hr <= 0) "--" else hr.toString()
        }

        override fun onCalorie(calorie: Int) {
        }

        override fun onDistance(distance: String, distribution: String) {
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        SportService.unbindService(this,serviceConnection)
        // The field still holds the service after unbinding, so the listener can still be removed
        // here.
        service?.removeSportListener(sportListener) //注销sportListener
    }

    companion object {
        private const val TAG = "HeartActivity"
    }


}
