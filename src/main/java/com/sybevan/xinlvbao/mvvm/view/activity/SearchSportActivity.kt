/*
 * Lets the user search sports by keyword and act on the results. Pressing the keyboard's search
 * action with non-empty text hides the keyboard and calls getData, which refills list in place and
 * refreshes adapter. Taps on a row, or on a child view inside a row, pass the adapter position
 * into list. So sport_fav and sport_select act on whatever list holds at that moment. Each request
 * is subscribed through a BaseObserver built with disposable, and RxUtil.io2main is composed in
 * before the reply is handled.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.mvvm.model.bean.SportAdapter
import com.sybevan.xinlvbao.utils.BaseObserver

import kotlinx.android.synthetic.main.activity_search_sport.*

import zzw.library.MyApp
import zzw.library.bean.SportBean
import zzw.library.http.api.RowsWrapper
import zzw.library.http.api.RowsWrapperList
import zzw.library.util.RxUtil
import zzw.library.util.ToastUtil

class SearchSportActivity : BaseActivity() {

	/**
	 * Current search results, filled only by getData and indexed by the positions that the
	 * adapter's click callbacks report.
	 */
	var list = mutableListOf<SportBean>()
	var adapter = SportAdapter(R.layout.item_sport_event, list)

	override fun getLayoutId() = R.layout.activity_search_sport

	override fun initListener() {}

	override fun initView(savedInstanceState: Bundle?) {
		recyc.layoutManager = LinearLayoutManager(this)
		recyc.adapter = adapter

		// A tap on a child view of a row goes to sport_fav, while a tap on the row itself goes to
		// sport_select.
		adapter.setOnItemChildClickListener { _, _, position ->
			sport_fav(position)
		}

		adapter.setOnItemClickListener { _, _, position ->
			sport_select(position)
		}

		et.addTextChangedListener(object : TextWatcher {
			// Reads et directly rather than s. The clear button shows only while the field holds
			// text, so clearing the field through ivDelete also hides the button.
			override fun afterTextChanged(s: Editable?) {
				if (!TextUtils.isEmpty(et.text.toString())) {
					ivDelete.visibility = View.VISIBLE
				} else {
					ivDelete.visibility = View.GONE
				}
			}

			override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

			}

			override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

			}
		})

		et.setOnEditorActionListener(object : TextView.OnEditorActionListener {
			override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
				// Only the search action with non-empty text is consumed and returns true. Any
				// other action, or an empty field, returns false so the default editor handling
				// still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (!TextUtils.isEmpty(et.text.toString())) {
						val systemService = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
						systemService.hideSoftInputFromWindow(et.windowToken, 0)

						getData(et.text.toString())

						return true
					}

				}
				return false
			}
		})

		ivDelete.setOnClickListener {
			et.setText("")
		}

		tvFeedback.setOnClickListener {
			startActivity(Intent(this, FeedbackActivity::class.java))
		}

	}

	/**
	 * The tapped sport's is_fav flag flips between 0 and 1 only after the server replies, even if a
	 * new search has replaced the list by then; on error the row is left as it was.
	 */
	fun sport_fav(position: Int) {
		val sport = list[position]
		MyApp.app().bpService.sport_fav(sport.category_id)
			.compose(RxUtil.io2main()).subscribe(object : BaseObserver<RowsWrapper<MutableList<String>>>(disposable) {
				override fun onNext(response: RowsWrapper<MutableList<String>>) {
					if (sport.is_fav == 0) {
						sport.is_fav = 1
					} else {
						sport.is_fav = 0
					}
					adapter.notifyDataSetChanged()
				}

				override fun onError(e: Throwable) {}

				override fun onComplete() {}

			})
	}

	fun sport_select(position: Int) {
		// Opens TrainSelectActivity whether the request succeeds or fails, so the server reply
		// never blocks navigation. The row's category_id and is_out are read from list only when
		// the reply arrives.
		MyApp.app().bpService.sport_select(list[position].category_id)
			.compose(RxUtil.io2main()).subscribe(object : BaseObserver<RowsWrapper<MutableList<String>>>(disposable) {
				override fun onNext(response: RowsWrapper<MutableList<String>>) {
					TrainSelectActivity.startActivity(
						this@SearchSportActivity,
						list[position].category_id,
						list[position].is_out
					)
				}

				override fun onError(e: Throwable) {
					TrainSelectActivity.startActivity(
						this@SearchSportActivity,
						list[position].category_id,
						list[position].is_out
					)
				}

				override fun onComplete() {}

			})
	}

	fun getData(keyword: String) {
		MyApp.app().bpService.sport_list(keyword)
			.compose(RxUtil.io2main()).subscribe(object : BaseObserver<RowsWrapperList<SportBean>>(disposable) {
				override fun onNext(response: RowsWrapperList<SportBean>) {
					// An empty result shows llEmpty and still clears list, so no earlier results
					// stay on screen. On error, both list and llEmpty keep their previous state
					// and only a toast appears.
					if (response.data.size == 0)
						llEmpty.visibility = View.VISIBLE
					else llEmpty.visibility = View.GONE
					list.clear()
					list.addAll(response.data)
					adapter.notifyDataSetChanged()
				}

				override fun onError(e: Throwable) {
					ToastUtil.showMessage("搜索失败")
				}

				override fun onComplete() {}

			})
	}


}
