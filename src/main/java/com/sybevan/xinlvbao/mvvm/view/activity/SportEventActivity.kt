/*
 * Shows sport events in four tabs, each backed by a SportEventFragment, plus a search button that
 * opens SearchSportActivity.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.mvvm.view.fragment.SportEventFragment

import kotlinx.android.synthetic.main.activity_sport_event.*

import zzw.library.util.ViewPagerAdapter

class SportEventActivity : BaseActivity() {

	var frags = mutableListOf<Fragment>()
	var fragTag = mutableListOf<String>()

    override fun initView(savedInstanceState: Bundle?) {
		// frags and fragTag are paired by index: the fragment added at each position sits beside
		// the title added at the same position. Reordering one list without the other therefore
		// mismatches tabs and titles.
		frags.add(SportEventFragment.newInstance(2))
		frags.add(SportEventFragment.newInstance(3))
		frags.add(SportEventFragment.newInstance(1))
		frags.add(SportEventFragment.newInstance(4))
		fragTag.add("最近使用")
		fragTag.add("使用最多")
		fragTag.add("全部")
		fragTag.add("我的收藏")

		vp.adapter = ViewPagerAdapter(supportFragmentManager, frags, fragTag)
		tabLayout.setupWithViewPager(vp)
		// Makes the tab indicator span the tab's content rather than the full tab width.
		tabLayout.setTabIndicatorFullWidth(false)

		ivSearch.setOnClickListener {
			startActivity(Intent(this,SearchSportActivity::class.java))
		}
    }

    override fun initListener() {
    }


    override fun getLayoutId(): Int {
    	return R.layout.activity_sport_event
    }

}
