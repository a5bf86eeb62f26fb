/*
 * Tab data read by the adapter; tabNumber must hold an integer string.
 */
package car.wuba.saas.ui.viewpagerindicator

interface TabTitleItem {

    val tabTitle: String
    val tabNumber: String

}
