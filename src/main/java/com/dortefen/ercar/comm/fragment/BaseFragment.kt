/*
 * Base for fragments that inflate a layout chosen by the subclass and expose hooks in lifecycle
 * order: init in onCreate, then initView and initData after the host activity is created.
 * Lifecycle and visibility callbacks are reported to WmdaAgent before the framework runs, and
 * resume and pause are reported to MobclickAgent after it.
 */
package com.dortefen.ercar.comm.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.umeng.analytics.MobclickAgent
import com.dortefen.wmda.autobury.WmdaAgent

abstract class BaseFragment : Fragment() {




    /**
     * 获取RootView的布局文件
     *
     * @return Int
     */
    abstract fun getLayoutId(): Int

    /** The fragment's view; throws while it has none (support Fragment 28 has no requireView). */
    fun requireView(): View = view ?: throw IllegalStateException("$this has no view")


    /**
     * init runs after super.onCreate but before any view exists, so view work belongs in initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        WmdaAgent.onSupportFragmentCreated(this)
        super.onCreate(savedInstanceState)
        init(savedInstanceState)
    }


    /**
     * 全局初始化
     * @param savedInstanceState Bundle?
     */
    open fun init(savedInstanceState: Bundle?) {}

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(getLayoutId(), container, false)

    /**
     * initView runs before initData so that data loading can rely on views already being set up.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
    }


    /**
     * 初始化View相关操作
     */
    open fun initView() {}

    /**
     * 在完成View初始化后进行一些特殊操作，如数据加载等
     */
    open fun initData() {}

    override fun onResume() {
        WmdaAgent.onSupportFragmentResumed(this)
        super.onResume()
        MobclickAgent.onResume(context) //友盟
    }

    override fun onPause() {
        WmdaAgent.onSupportFragmentPaused(this)
        super.onPause()
        MobclickAgent.onPause(context)
    }

    override fun onDestroy() {
        WmdaAgent.onSupportFragmentDestroy(this)
        super.onDestroy()
    }

    /**
     * Show and hide transactions don't call onResume or onPause, so visibility changes are
     * reported here instead.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        WmdaAgent.onSupportFragmentHiddenChanged(this, hidden)
        super.onHiddenChanged(hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser)
        super.setUserVisibleHint(isVisibleToUser)
    }

}
