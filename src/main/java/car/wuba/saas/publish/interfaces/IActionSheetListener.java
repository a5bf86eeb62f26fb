package car.wuba.saas.publish.interfaces;

import android.support.v4.app.Fragment;

/**
 * ActionSheet与其他组件的接口约定
 */
public interface IActionSheetListener {
	/**
	 * ActionSheet消失回调
	 * @param isCancel true - 由取消按钮触发</br>false - 由其他按钮触发</br>
	 */
	void onDismiss(Fragment sheet, boolean isCancel);
	
	/**
	 * 除取消按钮以外的其他按钮被点击时触发
	 * @param position 被点击按钮的下标,从0开始。
	 */
	void onOtherButtonClick(Fragment sheet, int position);
}
