/*
 * Shows a live map of a workout: the device's own location from the Baidu location client, plus
 * heart rate, calories, elapsed time and the recorded path held by OtherUtils and SportService.
 * initView sets up the map, starts location updates and calls refresh once. refresh then reposts
 * itself through myHandler every second, updating the text views, moving the location marker to
 * the newest path point and redrawing the path. Both the location listener and refresh set the
 * marker and recenter the map. onDestroy stops the location client and drops pending handler
 * messages, which ends the refresh loop.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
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
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.service.SportService
import com.sybevan.xinlvbao.utils.OtherUtils
import kotlinx.android.synthetic.main.activity_trail.*

class TrailActivity : BaseActivity() {
    var TAG: String = "OutTrainActivity"
    var MyLocationListener: BDAbstractLocationListener? = null

    companion object{
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, TrailActivity::class.java))
        }
    }

    var mBaiduMap: BaiduMap? = null
    var mLocationClient: LocationClient? = null

    // A Handler built with no Looper argument binds to the thread that creates the activity, so
    // handleMessage, and with it refresh, runs on the main thread where views may be changed. The
    // message contents are ignored.
    var myHandler = @SuppressLint("HandlerLeak")
    object :Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            refresh()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        //获取地图控制器
        mBaiduMap = mMapView.map

        //mBaiduMap 开启定位图层
        mBaiduMap?.isMyLocationEnabled = true

        // For each fix from the location client, sets the marker's accuracy, direction and
        // position, then pans the map to it without changing the zoom.
        MyLocationListener = object : BDAbstractLocationListener() {

            override fun onReceiveLocation(location: BDLocation) {
                if (mMapView == null) {
                    return
                }

                Log.v(TAG, "onReceiveLocation " + "latitude" + location.getLatitude() + "  longitude " + location.getLongitude())
                val locData = MyLocationData.Builder()
                    .accuracy(location.getRadius()) // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build()
                mBaiduMap?.setMyLocationData(locData)

                val latLng = LatLng(location.getLatitude(), location.getLongitude())
                val mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng)
                mBaiduMap?.setMapStatus(mMapStatusUpdate)
            }
        }
        // 地图初始化
        val builder = MapStatus.Builder()
        // Initial zoom level. Later updates built with newLatLng only move the center, so this
        // zoom is kept.
        builder.zoom(21f)

        mBaiduMap?.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))

        //定位初始化
        mLocationClient = LocationClient(this)

        val option = LocationClientOption()

        option.setOpenGps(true) // 打开gps

        option.setCoorType("bd09ll") // 设置坐标类型

        option.setScanSpan(10)
        mLocationClient?.setLocOption(option)
        //注册监听函数
        mLocationClient?.registerLocationListener(MyLocationListener)
        mLocationClient?.start()

        // The location layer uses FOLLOWING mode and draws the pw icon in place of the default
        // marker.
        val currentMode: MyLocationConfiguration.LocationMode = MyLocationConfiguration.LocationMode.FOLLOWING

        //自定义定位图标
        val mIconLocation = BitmapDescriptorFactory
            .fromResource(R.mipmap.pw)

        val config = MyLocationConfiguration(
            currentMode,true, mIconLocation
        )
        mBaiduMap?.setMyLocationConfiguration(config)
        refresh()
    }

    fun refresh(){
        // Returning here skips the rescheduling below, so a null tvHr also ends the one-second
        // loop.
        if(tvHr==null) return
        tvHr.text = OtherUtils.hr.toString()
        tvCalorie.text = OtherUtils.calorie.toString()
        tvTime.text = OtherUtils.time

        if (SportService.pathPoints.size > 0) {
            // The newest point is the last one in the list; for example, with 5 points this reads
            // index 4.
            val ll = SportService.pathPoints[SportService.pathPoints.size - 1]

            // 设置当前位置
            val data = MyLocationData.Builder()
                .latitude(ll.latitude)
                .longitude(ll.longitude)
                .build()
            mBaiduMap?.setMyLocationData(data)

            val latLng = LatLng(ll.latitude, ll.longitude)

            val mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng)
            mBaiduMap?.setMapStatus(mMapStatusUpdate)
        }

        // With fewer than 3 points no line is drawn yet. The next pass is still scheduled, so
        // polling goes on until enough points exist.
        if(SportService.pathPoints.size < 3){
            myHandler.sendEmptyMessageDelayed(110,1000)
            return
        }

        val polylineOptions = PolylineOptions()
        polylineOptions.width(10)
        polylineOptions.color(-0x55010000)
        // Every pass replaces the overlay with one holding the whole path recorded so far.
        polylineOptions.points(SportService.pathPoints)
        val mOverlayOptions: OverlayOptions? = polylineOptions

        // 在地图上绘制折线
        mOverlayOptions?.let {
            // clear removes every overlay on the map, so each pass leaves exactly one polyline
            // instead of stacking copies.
            mBaiduMap?.clear()
            mBaiduMap?.addOverlay(it)
        }

        // Reposts message 110 after 1000 ms. Every path through refresh past the null check
        // schedules the next run, so the loop lasts until onDestroy removes the queued messages.
        myHandler.sendEmptyMessageDelayed(110,1000)
    }


    override fun initListener() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_trail
    }

    override fun onResume() {
        super.onResume()
        //mMapView  的生命周期与activity同步，因此需要在 activity
        //的 onResume() 时调用 mMapView. onResume ()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()

        mMapView.onPause()
    }

    override fun onDestroy() {
        mLocationClient?.stop()
        //关闭定位图层
        mBaiduMap?.setMyLocationEnabled(false)
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy()
        // Dropping queued messages keeps refresh from running against the map view destroyed just
        // above.
        myHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
