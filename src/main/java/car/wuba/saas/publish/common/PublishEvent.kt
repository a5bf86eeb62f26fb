/*
 * Holds the click-count analytics labels for publishing a vehicle listing, grouped under the FBCY
 * object, whose EVENT_ID equals its own name.
 */
package car.wuba.saas.publish.common

import car.wuba.com.analytics.analytics.model.SingleElementMap

/**
 * 发布车源统计
 */
class PublishEvent {

    object FBCY {
        const val EVENT_ID = "FBCY"
        /**
         * Every DJL_ constant shares the same click-count key, so only the second label tells them
         * apart.
         */
        val DJL_ESC: SingleElementMap<String, String> =
                SingleElementMap("点击量", "二手车")
        val DJL_HC: SingleElementMap<String, String> =
                SingleElementMap("点击量", "货车")
        val DJL_GCC: SingleElementMap<String, String> =
                SingleElementMap("点击量", "工程车")
        val DJL_KC: SingleElementMap<String, String> =
                SingleElementMap("点击量", "客车")
        val DJL_JQ: SingleElementMap<String, String> =
                SingleElementMap("点击量", "急求")
        val DJL_JS: SingleElementMap<String, String> =
                SingleElementMap("点击量", "急售")
    }

}
