/*
 * Shows a map that follows the device's location and lets the user set a heart-rate range and
 * beep/shake options before starting a training session. initView sets up the map and starts a
 * location client, whose listener puts each fix on the map's location layer and recenters the map
 * on it; it also fills the switches and fields from Config. initListener checks the two heart-rate
 * fields when they lose focus and again when Start is tapped. When the values pass, it stores the
 * range in Config and opens TrainActivity with the range and the sport type from the intent. The
 * lifecycle overrides pass events to the map view, and onDestroy stops location updates before the
 * map view is destroyed.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.blankj.utilcode.util.ToastUtils
import com.github.iielse.switchbutton.SwitchView
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.mvvm.model.constant.Config
import com.sybevan.xinlvbao.utils.expand.saveToInt
import kotlinx.android.synthetic.main.activity_out_train.*

class OutTrainActivity : BaseActivity() {
    var TAG = "OutTrainActivity"
    var mBaiduMap: BaiduMap? = null
    // Created in initView and registered on mLocationClient before the client is started.
    var MyLocationListener: BDAbstractLocationListener? = null
    var mLocationClient: LocationClient? = null

    // Sport type read from the "key_sport_type" extra, with 1 as the default, and passed on
    // unchanged to TrainActivity.
    private var type = 1

    // Lower and upper bounds used to clamp and reset the heart-rate fields. The focus listeners
    // declare local strings with the same names, so inside them these fields are reached as
    // this.minHeart and this.maxHeart.
    private val minHeart = 60

    private val maxHeart = 210


    companion object {
        /**
         * The sport type goes under the same key that initView reads back.
         */
        fun startActivity(context: Context, type: Int) {
            val intent = Intent(context, OutTrainActivity::class.java)
            intent.putExtra("key_sport_type", type)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_out_train

    override fun initView(savedInstanceState: Bundle?) {

        // 地图初始化
        mBaiduMap = mMapView.getMap()
        // The location layer must be on for setMyLocationData to draw the position marker.
        mBaiduMap?.setMyLocationEnabled(true)

        // 定位初始化
        //定位监听函数
        MyLocationListener = object : BDAbstractLocationListener() {
            // For each fix, the listener builds MyLocationData from the fix's radius, direction,
            // latitude and longitude, then moves the map's center to that point without changing
            // the zoom.
            override fun onReceiveLocation(location: BDLocation) {
                // map view 销毁后不在处理新接收的位置
                if (mMapView == null) {
                    return
                }
                Log.v(TAG, "onReceiveLocation latitude" + location.getLatitude() + "  longitude " + location.getLongitude())
                val locData = MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build()
                mBaiduMap?.setMyLocationData(locData)
                val mapStatusUpdate =
                    MapStatusUpdateFactory.newLatLng(LatLng(location.getLatitude(), location.getLongitude()));
                mBaiduMap?.setMapStatus(mapStatusUpdate)

            }
        }

        // Sets the starting zoom to 21 before any fix arrives; later updates from the listener
        // change only the center.
        val builder = MapStatus.Builder()
        builder.zoom(21f)
        mBaiduMap?.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))

        //声明LocationClient类
        mLocationClient = LocationClient(this)

        val option = LocationClientOption()
        option.setOpenGps(true)
        // Fixes are requested in bd09ll, and the listener passes those coordinates straight into
        // LatLng for this map.
        option.setCoorType("bd09ll") //可选，默认gcj02，设置返回的定位结果坐标系，
        option.setScanSpan(10) //可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        mLocationClient?.setLocOption(option)
        //注册监听函数
        mLocationClient?.registerLocationListener(MyLocationListener)
        mLocationClient?.start()
        val mCurrentMode =
            MyLocationConfiguration.LocationMode.FOLLOWING
        // FOLLOWING mode with direction display turned on, drawn with the pw icon.
        val configuration = MyLocationConfiguration(
            mCurrentMode, true, BitmapDescriptorFactory.fromResource(R.mipmap.pw)
        )
        mBaiduMap?.setMyLocationConfiguration(configuration)

        type = intent.getIntExtra("key_sport_type", 1)

        // The switches start from the stored Config values.
        sw_beep.setOpened(Config.beep)
        sw_shake.setOpened(Config.shake)

        // The min value is only raised and the max value only lowered. For example, a stored min
        // of 40 shows as 60 and a stored max of 220 shows as 210, but a stored min of 250 shows as
        // 250.
        val bpmMin = Config.customMinHeart.coerceAtLeast(minHeart)
        val bpmMax = Config.customMaxHeart.coerceAtMost(maxHeart)
        et_min_heart.setText(bpmMin.toString())
        et_max_heart.setText(bpmMax.toString())

    }

    override fun initListener() {
        // Runs only when the field loses focus, and an empty field is left alone. If the max field
        // is filled and smaller, the min field is cleared; for example, min 150 with max 120
        // clears min.
        et_min_heart.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) return@OnFocusChangeListener

            val minHeart = et_min_heart.text.toString()
            if (minHeart.isNullOrEmpty()) return@OnFocusChangeListener

            val maxHeart = et_max_heart.text.toString()
            if (maxHeart.isNotEmpty() && maxHeart.toInt() < minHeart.toInt()) {
                et_min_heart.setText("")
                ToastUtils.showLong("最小心率不能大于最大心率")
                return@OnFocusChangeListener
            }

            when {
                // Otherwise the value is clamped to the bounds: 45 becomes 60 and 220 becomes 210.
                minHeart.toInt() < this.minHeart -> {
                    et_min_heart.setText("${this.minHeart}")
                    ToastUtils.showLong("心率不能小于${this.minHeart}")
                }
                minHeart.toInt() > this.maxHeart -> {
                    et_min_heart.setText("${this.maxHeart}")
                    ToastUtils.showLong("心率不能大于${this.maxHeart}")
                }
                else -> {

                }
            }
        }
        // Mirrors the min listener for the max field, but on a conflict it is still the min field
        // that is cleared.
        et_max_heart.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) return@OnFocusChangeListener

            val maxHeart = et_max_heart.text.toString()
            if (maxHeart.isNullOrEmpty()) return@OnFocusChangeListener

            val minHeart = et_min_heart.text.toString()
            if (minHeart.isNotEmpty() && maxHeart.toInt() < minHeart.toInt()) {
                et_min_heart.setText("")
                ToastUtils.showLong("最大心率不能小于最小心率")
                return@OnFocusChangeListener
            }

            when {
                maxHeart.toInt() < this.minHeart -> {
                    et_max_heart.setText("${this.minHeart}")
                    ToastUtils.showLong("心率不能小于${this.minHeart}")
                }
                maxHeart.toInt() > this.maxHeart -> {
                    et_max_heart.setText("${this.maxHeart}")
                    ToastUtils.showLong("心率不能大于${this.maxHeart}")
                }
                else -> {

                }
            }
        }
        // The switches write straight to Config, so the change takes effect without the Start
        // button.
        sw_beep.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn(view: SwitchView?) {
                Config.beep = true
            }

            override fun toggleToOff(view: SwitchView?) {
                Config.beep = false
            }
        })
        sw_shake.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn(view: SwitchView?) {
                Config.shake = true
            }

            override fun toggleToOff(view: SwitchView?) {
                Config.shake = false
            }
        })
        // Checks again because the focus listeners run only on focus loss, and a field may still
        // have focus when Start is tapped. The checks run in order: min outside 30..230, max
        // outside 30..230, then min > max. The first that matches resets one field and shows a
        // toast. For example, min 25 sets the min field to 60, and min 100 with max 80 clears min;
        // neither starts training.
        btn_start.setOnClickListener { v ->
            val minHeart = et_min_heart.text.toString().saveToInt()
            val maxHeart = et_max_heart.text.toString().saveToInt()
            when {
                minHeart < 30 -> {
                    et_min_heart.setText("${this.minHeart}")
                    ToastUtils.showLong("心率不能小于${this.minHeart}")
                }
                minHeart > 230 -> {
                    et_min_heart.setText("${this.maxHeart}")
                    ToastUtils.showLong("心率不能大于${this.maxHeart}")
                }
                maxHeart < 30 -> {
                    et_max_heart.setText("${this.minHeart}")
                    ToastUtils.showLong("心率不能小于${this.minHeart}")
                }
                maxHeart > 230 -> {
                    et_max_heart.setText("${this.maxHeart}")
                    ToastUtils.showLong("心率不能大于${this.maxHeart}")
                }
                minHeart > maxHeart -> {
                    et_min_heart.setText("")
                    ToastUtils.showLong("最小心率不能大于最大心率")

                }
                else -> {
                    // The range is saved before launch so that the next initView shows it.
                    Config.customMinHeart = minHeart
                    Config.customMaxHeart = maxHeart
                    TrainActivity.startActivity(this, minHeart, maxHeart, type)
                }
            }

        }

    }

    // onResume and onPause pass the lifecycle events on to the map view.
    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }


    // Location updates are stopped and the location layer turned off before the map view is
    // destroyed and super.onDestroy runs.
    override fun onDestroy() {
        //退出时销毁定位

        mLocationClient?.stop()
        //关闭定位图层

        mBaiduMap?.setMyLocationEnabled(false)
        //对MapView销毁
        mMapView.onDestroy()
        super.onDestroy()
    }

}
