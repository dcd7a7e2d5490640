/*
 * Searches news by keyword with paged results, pull-to-refresh and load-more, and keeps a local
 * search history in ObjectBox. Each way of starting a new search (submit, the search button, a
 * history tap, refresh) first resets page to 1 and clears newsBeans, then calls getSearchTitle.
 * Load-more only advances page, so results build up in newsBeans and the whole list is pushed into
 * the adapter after each response. The history list is visible only while the search field has
 * focus and is reloaded from ObjectBox on each focus change. A successful search adds its keyword
 * unless an entry with exactly the same text already exists.
 */
package com.bravario.wangkai.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.bravario.R
import com.bravario.databinding.ActivitySearchBinding
import com.bravario.wangkai.adapter.HomeSearchAdapter
import com.bravario.wangkai.adapter.SearchHistoryAdapter
import com.bravario.wangkai.api.ApiClient
import com.bravario.wangkai.base.BaseObserver
import com.bravario.wangkai.base.BaseTestActivity
import com.bravario.wangkai.base.ObjectBox
import com.bravario.wangkai.bean.BaseBean
import com.bravario.wangkai.bean.NewsBean
import com.bravario.wangkai.bean.SearchHistoryBean
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchActivity : BaseTestActivity<ActivitySearchBinding>(), OnRefreshListener,
    OnLoadMoreListener, OnItemClickListener, View.OnFocusChangeListener, SearchView.OnQueryTextListener,
    OnItemChildClickListener {
    override fun getContentView() = R.layout.activity_search
    var keyword = ""
    override fun getHead() = false
    override fun initView() {
        setActionBarHeight(binding.headView)
        // Restyles the SearchView's inner text field, found by its appcompat id, so the query and
        // hint show in white at 14sp.
        binding.searchView.findViewById<TextView>(R.id.search_src_text).apply {
            setTextColor(Color.WHITE)
            setHintTextColor(Color.WHITE)
            textSize = 14f
        }
        binding.searchView.setOnQueryTextFocusChangeListener(this)
        binding.searchView.setOnQueryTextListener(this)
        // The lazy adapters are first accessed here, which creates them and registers their
        // listeners.
        binding.recyclerView.adapter = adapter
        adapter.isUseEmpty = true
        adapter.setEmptyView(R.layout.empty_view)
        binding.searchHistory.adapter = searchHistoryAdapter
        binding.refresh.apply {
            setRefreshHeader(ClassicsHeader(this@SearchActivity))
            setRefreshFooter(ClassicsFooter(this@SearchActivity))
            setOnRefreshListener(this@SearchActivity)
            setOnLoadMoreListener(this@SearchActivity)
        }
    }

    override fun initData() {
        // A missing extra turns into the text "null" through toString and is searched as it is;
        // the title "搜索" opens the screen without running a search.
        keyword = intent.getStringExtra("title").toString()
        if (keyword == "搜索") return
        binding.searchView.setQuery(keyword, false)
        getSearchTitle()
    }

    private var total = 0
    private var page = 1

    private val adapter: HomeSearchAdapter by lazy {
        HomeSearchAdapter(R.layout.adapter_home_search).apply {
            setOnItemClickListener(this@SearchActivity)
        }
    }
    private val searchHistoryAdapter: SearchHistoryAdapter by lazy {
        SearchHistoryAdapter(R.layout.adapter_search_history).apply {
            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // The tapped history text becomes the new keyword, and the search restarts at
                    // page 1 with an empty result list.
                    keyword = searchHistoryAdapter.data[position].content
                    page = 1
                    newsBeans.clear()
                    getSearchTitle()
                    binding.searchView.apply {
                        setQuery(keyword, false)
                        clearFocus()
                    }
                }
            })
            // Only the history rows register child clicks, so onItemChildClick always receives
            // this adapter.
            addChildClickViewIds(R.id.shanchu)
            setOnItemChildClickListener(this@SearchActivity)
        }
    }

    fun onClick(view: View?) {
        when (view?.id) {
            R.id.search_text -> {
                keyword = binding.searchView.query.toString().trim()
                page = 1
                newsBeans.clear()
                getSearchTitle()
                binding.searchView.clearFocus()
            }
        }
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        keyword = binding.searchView.query.toString().trim()
        page = 1
        newsBeans.clear()
        getSearchTitle()
        binding.searchView.clearFocus()
        // Returning false also lets the SearchView run its own default submit handling.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        return false
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        Intent(this, NewsDetailActivity::class.java).apply {
            putExtra("id", this@SearchActivity.adapter.getItem(position).id)
            startActivity(this)
        }
    }

    // Deletes a saved search history entry
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Deletes the entry from the store by its entity id first, then removes the row at the
        // same position from the list.
        ObjectBox.searchHistoryBean.remove(searchHistoryAdapter.data[position].id)
        adapter.removeAt(position)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        newsBeans.clear()
        getSearchTitle()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // With 10 items per page, loading stops once the fetched pages cover total. For total 25,
        // page 2 gives 20 < 25, so page 3 is loaded; page 3 then gives 30 >= 25 and reports no
        // more data.
        if (page * 10 >= total) {
            refreshLayout.finishLoadMoreWithNoMoreData()
            return
        }
        page++
        getSearchTitle()
    }

    /**
     * Holds every page fetched since the last reset; the whole list is handed to the adapter after
     * each response.
     */
    val newsBeans = ArrayList<NewsBean>()

    fun getSearchTitle() {
        ApiClient.api.getSearchTitle("news", keyword, page, 10)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseBean<List<NewsBean>>>() {
                override fun onSuccess(t: BaseBean<List<NewsBean>>) {
                    binding.total.setContentText(t.total.toString())
                    // total is what the check in onLoadMore compares against.
                    total = t.total
                    newsBeans.addAll(t.data)
                    adapter.setList(newsBeans)
                    binding.refresh.finishRefresh()
                    binding.refresh.finishLoadMore()
                    // Scans every stored entry. A matching keyword returns early, which skips only
                    // the insert, since refresh and load-more have already been finished above.
                    for (historyBean in ObjectBox.searchHistoryBean.all) {
                        if (historyBean.content == keyword)
                            return
                    }
                    ObjectBox.searchHistoryBean.put(SearchHistoryBean(keyword))
                }
            })
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Reloads the history from the store on every focus change, so entries added by recent
        // searches show up; the list is visible only while the field has focus.
        searchHistoryAdapter.setList(ObjectBox.searchHistoryBean.all)
        binding.searchHistory.visibility = if (hasFocus) View.VISIBLE else View.GONE
    }

}
