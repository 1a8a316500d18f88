/*
 * Shows one measurement's history across four time ranges, chosen by tabs. The TYPE extra picks
 * the title, the fragment class and the indicator colour. It is stored in the type field before
 * the fragments are built, because initFragments and the indicator adapter read that field. One
 * fragment is created per CHANNELS entry, each with a DATA day count. switchPages keeps all of
 * them in one container, showing the selected fragment and hiding the rest.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.graphics.Color
import android.os.Bundle
import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.mvvm.view.fragment.BmiFragment
import com.sybevan.xinlvbao.mvvm.view.fragment.BodyfatFragment
import com.sybevan.xinlvbao.mvvm.view.fragment.HipFragment
import com.sybevan.xinlvbao.mvvm.view.fragment.RateFragment
import com.sybevan.xinlvbao.mvvm.view.fragment.WaistFragment
import com.sybevan.xinlvbao.mvvm.view.fragment.WeightFragment
import com.sybevan.xinlvbao.mvvm.view.fragment.WhrFragment
import com.sybevan.xinlvbao.widget.TitleLayout

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class ChartActivity : BaseActivity(){

    /**
     * Stays 0 when the TYPE extra is missing. Any value outside 1 to 6 leaves the title unset and
     * keeps BmiFragment for every tab.
     */
    var type: Int = 0
    /**
     * Tab labels; their order matches the DATA values that initFragments assigns by index.
     */
    private val CHANNELS =
        arrayOf("7天", "30天", "90天", "全部")
    /**
     * Holds one fragment per tab in tab order, so a tab index is also an index into this list.
     */
    private val mFragments: MutableList<Fragment> = ArrayList()
    private val mFragmentContainerHelper: FragmentContainerHelper =
        FragmentContainerHelper()

    override fun getLayoutId(): Int {
        return R.layout.activity_chart
    }

    override fun initView(savedInstanceState: Bundle?) {
        val type=intent.getIntExtra("TYPE",0)
        this.type=type
        if(type==1){
            findViewById<TitleLayout>(R.id.titleLayout).setTitle("晨静心率")
        }else if (type==2){
            findViewById<TitleLayout>(R.id.titleLayout).setTitle("腰围变化")
        }else if (type==3){
            findViewById<TitleLayout>(R.id.titleLayout).setTitle("体重变化")
        }else if(type==4){
            findViewById<TitleLayout>(R.id.titleLayout).setTitle("臀围变化")
        }else if (type==5){
            findViewById<TitleLayout>(R.id.titleLayout).setTitle("腰臀比")
        }else if(type==6){
            findViewById<TitleLayout>(R.id.titleLayout).setTitle("体脂率")
        }

        // mFragments must be filled before switchPages(0) indexes it, and the indicator must be
        // attached before the helper selects tab 0.
        initFragments()
        initMagicIndicator()
        // Moves the indicator to the first tab without a smooth scroll, so it matches the fragment
        // shown next.
        mFragmentContainerHelper.handlePageSelected(0, false)
        switchPages(0)
    }

    private fun initFragments() {
        val length = CHANNELS.size
        for (i in 0 until length) {
            // BmiFragment is the fallback when type matches none of the branches below. A new
            // instance is made on each pass, so every tab gets its own arguments.
            var fragment: Fragment = BmiFragment()
            val bundle = Bundle()
            // Indexes 0 to 3 map to DATA 7, 30, 90 and 0, so the 30天 tab at index 1 receives 30.
            if(i==0){
                bundle.putInt("DATA",7)
            }
            if(i==1){
                bundle.putInt("DATA",30)
            }
            if(i==2){
                bundle.putInt("DATA",90)
            }
            // 0 asks for all records, without a day limit.
            if(i==3){
                bundle.putInt("DATA",0)
            }

            if (type==1){
                fragment=RateFragment()
            }else if(type==2){
                fragment= WaistFragment()
            }else if(type==3){
                fragment= WeightFragment()
            }else if(type==4){
                fragment= HipFragment()
            }else if(type==5){
                fragment= WhrFragment()
            }else if(type==6){
                fragment= BodyfatFragment()
            }

            fragment.arguments = bundle
            mFragments.add(fragment)
        }
    }

    /**
     * 切换时间范围的指示器
     */
    private fun initMagicIndicator() {
        val magicIndicator: MagicIndicator = findViewById(R.id.indicator)
        magicIndicator.setBackgroundResource(R.drawable.indicator)
        val commonNavigator: CommonNavigator = CommonNavigator(this)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return CHANNELS.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val clipPagerTitleView = ClipPagerTitleView(context)
                clipPagerTitleView.setTextSize(resources.getDimension(R.dimen.indicator_tv))
                clipPagerTitleView.text = CHANNELS[index]
                clipPagerTitleView.setTextColor(Color.parseColor("#2D3142"))
                clipPagerTitleView.setClipColor(Color.WHITE)
                clipPagerTitleView.setOnClickListener {
                    // The indicator and the fragment are switched together. The index is the tab
                    // position captured when this title view was built.
                    mFragmentContainerHelper.handlePageSelected(index)
                    switchPages(index)
                }
                return clipPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.setLineHeight(context.resources.getDimension(R.dimen.indicator_height))
                indicator.setRoundRadius(UIUtil.dip2px(context, 17.0).toFloat())
                // This is the default colour, kept when type is outside 1 to 6; a matching branch
                // below replaces it.
                indicator.setColors(Color.parseColor("#DA0126"))
                if (type==1){
                    indicator.setColors(Color.parseColor("#AB00FF"))
                }else if(type==2){
                    indicator.setColors(Color.parseColor("#FF00EE"))
                }else if(type==3){
                    indicator.setColors(Color.parseColor("#00A8FF"))
                }else if(type==4){
                    indicator.setColors(Color.parseColor("#0033FF"))
                }else if(type==5){
                    indicator.setColors(Color.parseColor("#DA0126"))
                }else if(type==6){
                    indicator.setColors(Color.parseColor("#FB87AF"))
                }

                return indicator
            }
        })
        magicIndicator.setNavigator(commonNavigator)
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator)
    }

    /**
     * Expects index in 0 until mFragments.size. A fragment is added the first time its tab is
     * chosen and is only shown or hidden afterwards, so it keeps its view across switches. For
     * example, choosing tab 2 after tab 0 hides tab 0's fragment and adds tab 2's.
     */
    fun switchPages(index: Int) {
        val fm: FragmentManager = getSupportFragmentManager()
        val ft: FragmentTransaction = fm.beginTransaction()
        val size = mFragments.size
        for (i in 0 until size) {
            if (i != index) {
                val fragment = mFragments[i]
                // A fragment that has never been selected has not been added yet, so it is skipped
                // rather than hidden.
                if (fragment.isAdded) {
                    ft.hide(fragment)
                }
            }
        }
        val fragment: Fragment = mFragments[index]
        if (fragment.isAdded) {
            ft.show(fragment)
        } else {
            ft.add(R.id.fl, fragment)
        }
        // Commits even after the activity state has been saved, so a late tab click does not
        // throw.
        ft.commitAllowingStateLoss()
    }

    override fun initListener() {
    }
}
