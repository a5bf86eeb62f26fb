/*
 * Wraps one list item's view and data for the adapter. A root view comes from createView or
 * setHolderRootView, and initView runs once for each view built. bindView then passes the stored
 * data to onBindView, but only after a view exists and only until onBindView returns true. Jump
 * parameters are kept in a string map beside the item.
 */
package com.dortefen.ercar.comm.ctrl

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class Ctrl<T> {

    var data: T? = null

    /**
     * These are renamed on the JVM because the property data already generates getData and setData
     * with the same signatures.
     */
    @JvmName("dataOf") fun getData(): T? = data
    @JvmName("dataTo") fun setData(data: T?) { this.data = data }

    var isCreatedView = false
        private set

    private var isBindView = false

    val mContext: Context

    protected var rootView: View? = null
    constructor(context: Context) {
        mContext = context
    }

    open fun getItemType(): Int {
        // By default the type is the hash of the runtime class name, so every instance of one
        // subclass gets the same value.
        return this::class.java.name.hashCode()
    }

    fun onCreate() {

    }

    private val mJumpParams by lazy {
        HashMap<String, String>()
    }

    fun addJumpParams(params: HashMap<String, String>){
        mJumpParams.putAll(params)
    }

    fun addJumpParams(paramKey: String, param: String){
        mJumpParams[paramKey] = param
    }

    fun getJumpParams(paramsKey: String): String?{
        return mJumpParams[paramsKey]
    }

    fun createView(parent: ViewGroup?): View {

        if (rootView == null) {
            rootView = onCreateView(mContext, parent)
            isCreatedView = true
        } else if (rootView!!.parent != null) {
            (rootView!!.parent as ViewGroup).removeView(rootView)
        }
        return rootView!!
    }

    fun setHolderRootView(view: View){
        rootView = view
        initView(view)
        isCreatedView = true
    }

    protected open fun onCreateView(context: Context, parent: ViewGroup?): View {
        var view = getLayoutView()
        if (view == null) {
            view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false)!!
        }
        initView(view)
        return view
    }

    protected open fun getLayoutId(): Int {
        return 0
    }

    protected open fun getLayoutView(): View? {
        return null
    }

    protected abstract fun initView(view: View)


    fun bindView() {
        if (!isCreatedView) return
        if (isBindView) return

        // A false result leaves isBindView false, so the next bindView call tries again.
        isBindView = onBindView(data)
    }

    /**
     * 返回 true 后不会再次调用
     */
    protected abstract fun onBindView(data: T?): Boolean

}
