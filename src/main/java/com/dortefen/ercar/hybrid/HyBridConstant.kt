/*
 * Groups fixed strings and two integer codes for a hybrid page bridge into nested objects: URL
 * schemes, hosts, paths, page types, loading and refresh states, a cookie string and native action
 * names. Being const vals, each value is inlined wherever it is used.
 */
package com.dortefen.ercar.hybrid

object HyBridConstant {
    //scheme

    const val SCHEME = "wbesc"

    const val SCHEME_BC = "bcesc"
     object HOST {
        //js调用native
        const val HANDLE_JS = "handlejs"
        //界面跳转
        const val JUMP_PAGE = "jumppage"
    }

     object PATH {
        //分享
        const val SHARE = "share"

        //分享(新的)
        const val newShare = "newShare"

        //右上角按钮
        const val EXTEND_BTN = "extend_btn"
        /**
         * A second, camelCase path name for the top-right button, kept alongside the snake_case
         * EXTEND_BTN.
         */
        const val EXTEND_BTN_Right = "extendBtn"

        //页面跳转
        const val PAGETRANS = "pagetrans"

        //详情页跳转
        const val pagetransWeb = "loadWebPage"

        //设置 title
        const val SET_TITLE = "set_title"

        const val SET_TITLE_BC = "setWebTitle"

        const val nativeRequest = "nativeRequest"

        const val addLog = "addLog"
    }

     object PAGETYPE {
        //列表
        const val LIST = "list"
        //详情
        const val DETAIL = "detail"
        //通用
        const val COMMON = "common"
    }

     object LOADING_STATE {
        const val SHOW = "show"
        const val DISMISS = "dismiss"
    }

     object REFRESH_STATE {
        /**
         * Unlike the string states above, these are integer codes, so refresh and load-more are
         * told apart by number.
         */
        const val REFRESH = 1
        const val LOADMORE = 2
    }

    //cookie
    const val COOKIE = "wbesc=wbesc,bcesc=bcesc"

     object NATIVE_ACT{
         const val SELLAPPLY="commitSellApply"
         const val BUY_CAR_LIST = "buycarlist"
    }
}
