/*
 * Shows live heart rate against a minimum and maximum and animates a warning image when the
 * reading leaves that range during a workout. The range comes from intent extras written by the
 * companion startActivity, defaulting to 30 and 230, and is pushed into HeartRangeView. The
 * service flow matches the live heart-rate page: initData binds, onServiceConnected stores the
 * service, registers sportListener and sets the buttons. Each onHrNotify updates the text and
 * feeds the reading to HeartRangeView. The onTooLow, onTooHigh and onNormal callbacks set in
 * initListener drive changeWarnStatus, and the anima field keeps the running animation so it can
 * be stopped.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.drawable.AnimationDrawable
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
import com.sybevan.xinlvbao.widget.HeartRangeView
import com.sybevan.xinlvbao.widget.TypefaceTextView

/**
 * 二级页面：心跳范围
 */
class HeartRangeActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_heart_range

    override fun initView(savedInstanceState: Bundle?) {

        // 设置状态栏透明，解决和布局重叠
        ImmersionBar.with(this)
                .titleBar(findViewById<ImageView>(R.id.btn_back)) //解决状态栏和布局重叠问题
                .init()

        // The 30 and 230 defaults apply when an extra is missing and match the fields' initial
        // values.
        minHeart = intent.getIntExtra("MIN_HEART",30)
        maxHeart = intent.getIntExtra("MAX_HEART",230)
        findViewById<HeartRangeView>(R.id.sb_heart_range).setMin(minHeart )
        findViewById<HeartRangeView>(R.id.sb_heart_range).setMax(maxHeart)
        // The indicator starts at the lower bound until the first heart-rate reading arrives.
        findViewById<HeartRangeView>(R.id.sb_heart_range).setHeart(minHeart)
    }

    override fun initListener() {
        // 返回键
        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            finish()
        }

        //心跳范围设置
        findViewById<HeartRangeView>(R.id.sb_heart_range).setOnHeartRangeListener(object: HeartRangeView.OnHeartRangeListener {
            // Out-of-range readings start the warning only while isSporting. Both the too-low and
            // too-high cases pass false, so they share one animation, and the heart value is not
            // used.
            override fun onTooLow(heart: Int) {
                if (service!=null && service!!.isSporting){
                    //运动过程中才显示警告图片
                    changeWarnStatus(false)
                }

            }

            override fun onTooHigh(heart: Int) {
                if (service!=null && service!!.isSporting){
                    //运动过程中才显示警告图片
                    changeWarnStatus(false)
                }
            }

            // A normal reading clears the warning whatever the service state, so leaving the range
            // while paused never starts the animation, but returning to range still stops it.
            override fun onNormal() {
                changeWarnStatus(true)
            }

        })

        //开始/暂停按钮
        findViewById<ImageView>(R.id.btn_operation).setOnClickListener {
            // A null service falls to the start branch, where service?.startSport does nothing.
            if (service!=null && service!!.isSporting){
                //暂停运动
                ToastUtils.showLong("暂停运动")
                findViewById<ImageView>(R.id.btn_operation).setImageResource(R.drawable.ic_train_start)
                findViewById<TextView>(R.id.tv_continue).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_finish).visibility=View.VISIBLE
                service?.pauseSport()
            }else{
                //开始运动
                ToastUtils.showLong("开始运动")
                findViewById<ImageView>(R.id.btn_operation).setImageResource(R.drawable.ic_train_pause)
                findViewById<TextView>(R.id.tv_continue).visibility=View.GONE
                findViewById<LinearLayout>(R.id.ll_finish).visibility=View.GONE
                // The sport type is read from TrainActivity at the moment of the click.
                service?.startSport(TrainActivity.type)
            }
        }


        //完成按钮
        findViewById<ImageView>(R.id.btn_finish).setOnLongClickListener {
            //结束运动
            val record = service?.finishSport()
            // The record is null when no service is bound or when finishSport returns null, and
            // then MainActivity opens instead of the record detail.
            if (record!=null){
                ToastUtils.showLong("结束运动")
                RecordDetailActivity.startActivity(this,true,record)
            }else{
                ToastUtils.showLong("无运动记录")
                MainActivity.startActivity(this)
            }
            finish()
            // Returning true consumes the long press so no ordinary click follows.
            true
        }
    }

    override fun initData() {
        // The connection callbacks arrive later, so service is null until onServiceConnected runs.
        SportService.bindService(this,serviceConnection)
    }


    private var service: SportService? = null
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder?) {
            Log.d(TAG, "onServiceConnected")
            // With a null binder nothing is stored and the buttons keep their layout defaults.
            if (service == null) return
            // The cast expects SportService.LocalBinder, and any other binder type would throw
            // ClassCastException.
            val binder = service as SportService.LocalBinder
            this@HeartRangeActivity.service = binder.server
            this@HeartRangeActivity.service?.addSportListener(sportListener) //注册sportListener

            // 设置按钮
            if (this@HeartRangeActivity.service != null && this@HeartRangeActivity.service!!.isSporting){
                // While sporting, the pause icon shows and the continue and finish controls are
                // hidden.
                findViewById<ImageView>(R.id.btn_operation).setImageResource(R.drawable.ic_train_pause)
                findViewById<TextView>(R.id.tv_continue).visibility=View.GONE
                findViewById<LinearLayout>(R.id.ll_finish).visibility=View.GONE
            }else{
                findViewById<ImageView>(R.id.btn_operation).setImageResource(R.drawable.ic_train_start)
                if (this@HeartRangeActivity.service!=null && this@HeartRangeActivity.service!!.isRunning){ //在暂停的时候就显示继续和结束按钮
                    findViewById<TextView>(R.id.tv_continue).visibility=View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_finish).visibility=View.VISIBLE
                }
            }

        }

        override fun onServiceDisconnected(name: ComponentName) {
            Log.d(TAG, "onServiceDisconnected")
            // After this, onTooLow and onTooHigh no longer start the warning, because service is
            // null.
            this@HeartRangeActivity.service?.removeSportListener(sportListener) //注销sportListener
            this@HeartRangeActivity.service = null
        }
    }


    private val sportListener: SportService.OnSportListener = object : SportService.OnSportListener {
        override fun onTime(time: String) {
        }

        override fun onHrNotify(hr: Int) {
            findViewById<TypefaceTextView?>(R.id.tv_heart)?.text = if (hr <= 0) "--" else hr.toString()
            // The raw value, including zero or negative readings that the text shows as "--", is
            // passed to HeartRangeView.
            findViewById<HeartRangeView>(R.id.sb_heart_range).setHeart(hr)

        }

        override fun onCalorie(calorie: Int) {
        }

        override fun onDistance(distance: String, distribution: String) {
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        SportService.unbindService(this,serviceConnection)
        // The field still holds the service after unbinding, so the listener can still be removed.
        service?.removeSportListener(sportListener) //注销sportListener
        // The warning animation is stopped so it does not keep running once the page is destroyed.
        anima?.stop()
    }

    /**
     * These are overwritten in initView from the intent extras.
     */
    private var minHeart :Int = 30
    private var maxHeart :Int = 230

    private var anima:AnimationDrawable?=null //放这里是给stop用的
    /**
     * For true, the static warning drawable replaces the background and any running animation
     * stops. For false, the method returns early if an animation is already running, so repeated
     * out-of-range readings do not restart it. Otherwise it sets animation_waring as the
     * background, keeps that background as anima and starts it.
     */
    private fun changeWarnStatus(isNormal: Boolean) {
        if (isNormal){
            findViewById<ImageView>(R.id.iv_warning).setBackgroundResource(R.drawable.ic_heart_warning_0)
            anima?.stop()
        }else{
            if (anima != null && anima!!.isRunning ) return
            findViewById<ImageView>(R.id.iv_warning).setBackgroundResource(R.drawable.animation_waring)
            // The cast requires animation_waring to inflate as an AnimationDrawable; anything else
            // throws ClassCastException.
            anima =findViewById<ImageView>(R.id.iv_warning).background as AnimationDrawable
            anima?.start()
        }
    }

    companion object {
        private const val TAG = "HeartRangeActivity"
        /**
         * The extra keys written here must match the ones initView reads, or the 30 and 230
         * defaults apply.
         */
        fun startActivity(context:Context,minHeart: Int, maxHeart: Int){
            val intent = Intent(context, HeartRangeActivity::class.java)
            intent.putExtra("MIN_HEART", minHeart)
            intent.putExtra("MAX_HEART", maxHeart)
            context.startActivity(intent)
        }
    }


}
