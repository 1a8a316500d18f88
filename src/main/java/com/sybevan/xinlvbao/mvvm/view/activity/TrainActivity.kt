/*
 * Drives a live workout screen: it starts and binds SportService, and once connected registers a
 * listener and clicks its own start/pause button, first loading a saved record when one was passed
 * in. The listener's callbacks write time, heart rate, calories and distance into the views and
 * into OtherUtils fields. Heart rate also feeds HeartRangeView, which raises warnings while
 * sporting, and a rolling line chart. The start/pause button toggles the service between sporting
 * and paused, and completing the finish control ends the session and opens either the record
 * detail or the main screen. Back presses are refused while sporting and need confirmation when
 * data exists, and onDestroy unbinds and stops the service.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ToastUtils
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.gyf.immersionbar.ImmersionBar
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.mvvm.model.constant.Config
import com.sybevan.xinlvbao.mvvm.model.db.entity.RecordDataEntity
import com.sybevan.xinlvbao.mvvm.model.db.entity.RecordEntity
import com.sybevan.xinlvbao.mvvm.model.provider.RecordProvider
import com.sybevan.xinlvbao.mvvm.model.provider.UserInfoProvider
import com.sybevan.xinlvbao.service.SportService
import com.sybevan.xinlvbao.utils.BatteryUtils
import com.sybevan.xinlvbao.utils.OtherUtils
import com.sybevan.xinlvbao.utils.Res
import com.sybevan.xinlvbao.utils.SoundUtils
import com.sybevan.xinlvbao.utils.WarnUtils
import com.sybevan.xinlvbao.widget.HeartRangeView
import com.sybevan.xinlvbao.widget.PressProgressView
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.activity_train.*

class TrainActivity : BaseActivity() {

    // Null until onServiceConnected hands over the binder and again after onServiceDisconnected,
    // so every use checks for null first.
    private var service: SportService? = null

    // Set only from the LAST_RECORD extra; when non-null, autoStartSport loads this record into
    // the service before starting, so the session continues it.
    private var lastRecord: RecordEntity? = null
    // These defaults are overwritten in initView from the intent or the resumed record; onResume
    // treats 0 as unset and substitutes the Config custom values.
    private var minHeart = 60
    private var maxHeart = 220
    // Rolling buffer of received heart rates; setChartData keeps it at 100 entries or fewer by
    // trimming from the front.
    private val hearts = ArrayList<Int>()
    // Rebuilt from hearts on every heart-rate update rather than appended to, because trimming
    // shifts every x index.
    private val chartValue = ArrayList<Entry>()
    var isFinish = false

    companion object {
        private const val TAG = "TrainActivity"

        const val MIN_HEART = "MIN_HEART"
        const val MAX_HEART = "MAX_HEART"
        const val LAST_RECORD = "LAST_RECORD"

        /**
         * Lives in the companion object, so the value is shared by all instances; initView sets it
         * and the start/pause button passes it to startSport.
         */
        var type: Int = 1

        /**
         * 开始运动
         * @param minHeart 自定义最小心率
         * @param maxHeart 自定义最大心率
         */
        fun startActivity(
            context: Context,
            minHeart: Int,
            maxHeart: Int,
            type: Int,
        ) {
            // The location permissions this Android version grants together are requested. The
            // screen opens only if they are granted; otherwise a toast is shown.
            AndPermission.with(context)
                .runtime()
                .permission(OtherUtils.getLocationPerm())
                .onGranted {
                    // initView reads these extras back, and the literal sport-type key must match
                    // the one it reads.
                    val intent = Intent(context, TrainActivity::class.java)
                    intent.putExtra(MIN_HEART, minHeart)
                    intent.putExtra(MAX_HEART, maxHeart)
                    intent.putExtra("key_sport_type", type)
                    context.startActivity(intent)
                }
                .onDenied {
                    ToastUtils.showShort("运动需要定位权限!")
                }
                .start()
        }

        /**
         * 继续运动
         */
        fun startActivity(context: Context, entity: RecordEntity) {
            // The resume variant passes only the record; initView takes the heart limits and sport
            // type from it instead of from extras.
            AndPermission.with(context)
                .runtime()
                .permission(OtherUtils.getLocationPerm())
                .onGranted {
                    val intent = Intent(context, TrainActivity::class.java)
                    intent.putExtra(LAST_RECORD, entity)
                    context.startActivity(intent)
                }
                .onDenied {
                    ToastUtils.showShort("运动需要定位权限!")
                }
                .start()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_train

    // Re-syncs the button and finish controls with the service state, for example after returning
    // from HeartRangeActivity. When a service exists but is neither sporting nor running, the
    // continue and finish views keep their current visibility.
    override fun onResume() {
        super.onResume()
        if (null != service && service!!.isSporting) {
            btn_operation.setImageResource(R.drawable.ic_train_pause)
            tv_continue.visibility = View.GONE
            ll_finish.visibility = View.GONE
        } else {
            btn_operation.setImageResource(R.drawable.ic_train_start)
            if (service != null && service!!.isRunning) {
                tv_continue.visibility = View.VISIBLE
                ll_finish.visibility = View.VISIBLE
            }
        }
        // A 0 limit means no explicit value, so the Config custom value is used instead.
        if (minHeart == 0) minHeart = Config.customMinHeart
        sb_heart_range.setMin(minHeart)
        if (maxHeart == 0) maxHeart = Config.customMaxHeart
        sb_heart_range.setMax(maxHeart)
    }

    override fun onBackPressed() {
        // Three cases: sporting blocks leaving with a toast, paused with recorded data asks for
        // confirmation, and anything else leaves at once.
        if (service != null && service!!.isSporting) {
            ToastUtils.showShort("退出请点击暂停按钮, 结束运动!")
        } else if (service != null && service!!.hasSportData()) {
            MaterialDialog(this).show {
                title(text = "温馨提示")
                message(text = "退出将删除本次运动记录, 如需保留运动数据,请点击完成!")
                positiveButton(text = "确定删除") {
                    // The labelled super is required inside the dialog lambda to reach the
                    // activity's default back handling.
                    super@TrainActivity.onBackPressed()
                }
                negativeButton(text = "取消")
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Unbinding comes first and then stopService, so the started service, which outlives a
        // plain unbind, is actually ended.
        super.onDestroy()
        SportService.unbindService(this, serviceConnection)
        SportService.stopService(this)
        SoundUtils.stop()
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .titleBar(cl_heart)
            .init()
        // A missing extra yields null here, which selects the new-session branch below.
        lastRecord = intent.getSerializableExtra(LAST_RECORD) as RecordEntity?
        if (lastRecord != null) {
            minHeart = lastRecord!!.getCustomMinHeart()
            maxHeart = lastRecord!!.getCustomMaxHeart()
            type = lastRecord!!.type
        } else {
            minHeart = intent.getIntExtra(MIN_HEART, 60)
            maxHeart = intent.getIntExtra(MAX_HEART, 220)
            type = intent.getIntExtra("key_sport_type", 1)
        }
        // Sports whose is_out flag is 0 hide the outdoor distance and pace section.
        if (OtherUtils.getSport(type).is_out == 0) {
            ll_outdoor.visibility = View.GONE
        }
        sb_heart_range.setMin(minHeart)
        sb_heart_range.setMax(maxHeart)
        // The indicator starts at the lower limit until the first heart-rate callback arrives.
        sb_heart_range.setHeart(minHeart)
        initChart()
        BatteryUtils.ignoreBatteryOptimization(this)
    }

    override fun initListener() {
        ivMap.setOnClickListener{
            TrailActivity.startActivity(this)
        }
        // Low and high warnings fire only while the service is sporting, but returning to normal
        // always stops any playing sound.
        sb_heart_range.setOnHeartRangeListener(object : HeartRangeView.OnHeartRangeListener {
            override fun onTooLow(heart: Int) {
                if (service != null && service!!.isSporting) {
                    WarnUtils.toLow()
                }
            }

            override fun onTooHigh(heart: Int) {
                if (service != null && service!!.isSporting) {
                    WarnUtils.toHigh()
                }
            }

            override fun onNormal() {
                SoundUtils.stop()
            }
        })
        cl_heart.setOnClickListener {
            startActivity(Intent(this, HeartActivity::class.java))
        }
        cl_heart_range.setOnClickListener {
            HeartRangeActivity.startActivity(this, minHeart, maxHeart)
        }
        // Toggles on the service's current state: a sporting service is paused and the continue
        // and finish views appear, otherwise sport starts with the current type and those views
        // hide.
        btn_operation.setOnClickListener {
            if (service != null && service!!.isSporting) {
                ToastUtils.showLong("暂停运动")
                btn_operation.setImageResource(R.drawable.ic_train_start)
                tv_continue.visibility = View.VISIBLE
                ll_finish.visibility = View.VISIBLE
                service?.pauseSport()
            } else {
                ToastUtils.showLong("开始运动")
                btn_operation.setImageResource(R.drawable.ic_train_pause)
                tv_continue.visibility = View.GONE
                ll_finish.visibility = View.GONE
                service?.startSport(type)
            }
        }
        // finishSport returns the saved record or null. The activity finishes in both cases, and
        // onDestroy then stops the service.
        btn_finish.setOnProgressListener(object : PressProgressView.OnProgressListener {
            override fun onFinish() {
                isFinish = true
                val entity = service?.finishSport()
                if (entity != null) {
                    ToastUtils.showLong("结束运动")
                    RecordDetailActivity.startActivity(this@TrainActivity, true, entity)
                } else {
                    ToastUtils.showLong("无运动记录")
                    MainActivity.startActivity(this@TrainActivity)
                }
                this@TrainActivity.finish()
            }
        })
    }

    // Starting before binding keeps the service alive independently of the binding until
    // stopService is called in onDestroy.
    override fun initData() {
        SportService.startService(this)
        SportService.bindService(this, serviceConnection)
    }

    private fun initChart() {
        // This local shadows the field. The user's maximum sets the y range from half of it to all
        // of it, e.g. 190 gives 95 to 190 through integer division.
        val maxHeart = UserInfoProvider.getMaxHeart()
        chart.setNoDataText("")
        // The 68-pixel left offset leaves room beside the plot, while all axes, the legend and
        // touch are disabled.
        chart.setViewPortOffsets(68f, 0f, 0f, 0f)
        chart.setTouchEnabled(false)
        chart.description.isEnabled = false
        chart.axisRight.isEnabled = false
        chart.axisLeft.isEnabled = false
        chart.xAxis.isEnabled = false
        chart.legend.isEnabled = false
        chart.axisLeft.axisMinimum = (maxHeart / 2).toFloat()
        chart.axisLeft.axisMaximum = maxHeart.toFloat()
        chart.axisLeft.labelCount = 5
        chart.xAxis.axisMinimum = 0f
        // The x range of 0 to 100 matches the largest size the hearts buffer reaches.
        chart.xAxis.axisMaximum = 100f
        chart.invalidate()
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
            Log.d(TAG, "onServiceConnected")
            if (iBinder == null) {
                return
            }
            // The binder is assumed to be SportService's LocalBinder; its server field is the live
            // service instance.
            service = (iBinder as SportService.LocalBinder).server
            service?.addSportListener(sportListener)
            // Runs only after the listener is attached, so the first callbacks from the started
            // sport reach the views.
            autoStartSport()
        }

        override fun onServiceDisconnected(componentName: ComponentName?) {
            Log.d(TAG, "onServiceDisconnected")
            service?.removeSportListener(sportListener)
            service = null
        }
    }

    /**
     * 自动开始运动
     */
    private fun autoStartSport() {
        //是否是从之前恢复过来的
        if (lastRecord != null) {
            // Restores the stored samples for the record, or creates an empty data entity with the
            // same id when none were saved.
            var recordData: RecordDataEntity? = RecordProvider.getDataById(lastRecord!!.id)
            if (recordData == null) {
                recordData = RecordDataEntity(lastRecord!!.id)
            }
            service?.setRecord(lastRecord!!, recordData)
        }
        // Goes through the same toggle as a tap, so this starts sport only if the service is not
        // already sporting.
        btn_operation.performClick()
    }

    private val sportListener: SportService.OnSportListener = object : SportService.OnSportListener {
        override fun onTime(time: String) {
            tv_time.text = time
            OtherUtils.time = time
        }

        override fun onHrNotify(hr: Int) {
            // Non-positive readings show "--" but are still passed to the range view and the
            // chart.
            tv_heart.text = if (hr > 0) hr.toString() else "--"
            sb_heart_range.setHeart(hr)
            setChartData(hr)
            OtherUtils.hr = hr
        }

        override fun onCalorie(calorie: Int) {
            tv_calories.text = calorie.toString()
            OtherUtils.calorie = calorie
        }

        override fun onDistance(distance: String, distribution: String) {
            tv_pace.text = distribution
            tv_distance.text = distance
        }
    }

    private fun setChartData(hr: Int) {
        // Once the buffer holds 100 values, indices 0..20 remove 21 of them, leaving 79, and the
        // new value makes 80. The size therefore cycles between 80 and 100.
        if (hearts.size >= 100) {
            // drop the oldest 21 values
            for (i in 0..20) {
                hearts.removeAt(0)
            }
        }
        hearts.add(hr)
        chartValue.clear()
        // X positions restart at 0 on every rebuild, so older points shift left, and only the
        // newest entry carries the end-marker icon.
        for ((i, heart) in hearts.withIndex()) {
            if (i == hearts.size - 1) {
                chartValue.add(Entry(i.toFloat(),
                    heart.toFloat(),
                    Res.getDrawable(R.drawable.ic_chart_end)))
            } else {
                chartValue.add(Entry(i.toFloat(), heart.toFloat()))
            }
        }
        val set: LineDataSet
        // After the first call the existing data set is reused and only its values are swapped.
        // The first call builds and styles a new set.
        if (chart.data != null && chart.data.dataSetCount > 0) {
            set = chart.data.getDataSetByIndex(0) as LineDataSet
            set.setValues(chartValue)
            chart.data.notifyDataChanged()
        } else {
            set = LineDataSet(chartValue, "HeartSet")
            set.mode = LineDataSet.Mode.CUBIC_BEZIER
            set.cubicIntensity = 0.2f
            set.setDrawFilled(true)
            set.setDrawCircles(false)
            // Icons must be enabled for the end-marker drawable on the last entry to appear.
            set.setDrawIcons(true)
            set.lineWidth = 1.8f
            set.circleRadius = 4f
            set.setCircleColor(Color.WHITE)
            set.color = Color.RED
            set.fillDrawable = ContextCompat.getDrawable(this, R.drawable.fade_red)
            set.setDrawHorizontalHighlightIndicator(true)
            val data = LineData(set)
            data.setValueTextSize(9f)
            data.setDrawValues(false)
            chart.data = data
        }
        // The chart is notified after the data changes so it recalculates its bounds before the
        // redraw.
        chart.notifyDataSetChanged()
        chart.invalidate()
    }
}
