/*
 * Shows a bottom-anchored picker dialog with up to three wheel columns of items of type T, plus a
 * title, a close icon and a confirm button. initViews binds the wheels and makes all three
 * visible, with shadows and a change listener that stores each wheel's newest index as a view tag.
 * Callers then set the adapters, the visible column count, the mode and the starting positions. On
 * confirm, the item at each wheel's current index is read from its ArrayWheelAdapter and passed
 * with the dialog to an OnPickerSelectedListener. In CONNECT mode, a PickerScrollListener on the
 * first or second wheel is handed the next visible wheel.
 */
package car.wuba.saas.ui.dialogs.parts;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import car.wuba.saas.ui.R;
import car.wuba.saas.ui.dialogs.AlertBaseDialog;
import car.wuba.saas.ui.dialogs.listener.PickerScrollListener;
import car.wuba.saas.ui.widgets.wheelview.WheelView;
import car.wuba.saas.ui.widgets.wheelview.adapters.ArrayWheelAdapter;
import car.wuba.saas.ui.widgets.wheelview.listener.OnWheelChangedListener;

import com.dortefen.wmda.autobury.WmdaAgent;

public class PickerDialog<T> extends AlertBaseDialog {

    public enum PickerMode{
        CONNECT, UNCONNECT
    }
    /**
     * With the default UNCONNECT, the connect methods hand their listener null unless
     * setPickerMode(CONNECT) is called before them.
     */
    private PickerMode mode = PickerMode.UNCONNECT;

    private WheelView mFirstWV, mSecondWV, mThirdWV;
    private ImageView mCloseIV;
    private TextView mConfirmTV;
    private TextView mTitleTV;

    private int pickerVisitCount = 5;
    public PickerDialog(Context ctx) {
        super(ctx);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ui_general_picker_view_layout, null);
    }

    @Override
    protected void initViews(View contentView) {
        mFirstWV = (WheelView)contentView.findViewById(R.id.pickerOne);
        mSecondWV = (WheelView)contentView.findViewById(R.id.pickerTwo);
        mThirdWV = (WheelView)contentView.findViewById(R.id.pickerThree);
        mCloseIV = (ImageView)contentView.findViewById(R.id.closeBtn);
        mConfirmTV = (TextView)contentView.findViewById(R.id.confirmBtn);
        mTitleTV = (TextView)contentView.findViewById(R.id.title);
        // This must come after the lookups above because it configures the wheels just found; it
        // also sets all three columns visible by default.
        initPickers();
    }
    /*关闭按钮的图片*/
    public void setCloseImageResourse(int resID){
        mCloseIV.setImageResource(resID);
    }
    /*标题的文案*/
    public void setTitle(String title){
        mTitleTV.setText(title);
    }
    /*确认按钮文字*/
    public void setConfirmText(String confirm){
        mConfirmTV.setText(confirm);
    }
    /*标题文字颜色*/
    public void setTitleTextColor(int color){
        mTitleTV.setTextColor(color);
    }
    /*确认按钮文字颜色*/
    public void setConfirmTextColor(int color){
        mConfirmTV.setTextColor(color);
    }

    /**
     * Each call replaces the confirm button's click listener; with a null listener the click is
     * only reported.
     */
    public void setOnPickerSelectedListener(final OnPickerSelectedListener listener){
        mConfirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if(listener != null){
                    // The items are read at click time, so the current wheel positions are what
                    // get passed. A wheel with no adapter or no items contributes null, and a GONE
                    // wheel that still has an adapter contributes its item.
                    listener.onSelected(getDialog(), getGrandFather(), getFather(), getChild());
                }
            }
        });
    }
    /**
     * This returns the item under the first wheel's current index; for example, items
     * {"A","B","C"} with current item 1 give "B". A missing adapter, a null item array or zero
     * items give null.
     */
    private T getGrandFather(){
        ArrayWheelAdapter adapter = (ArrayWheelAdapter)mFirstWV.getViewAdapter();
        if(adapter != null && adapter.getItems() != null && adapter.getItemsCount() != 0)
            return (T)adapter.getItems()[mFirstWV.getCurrentItem()];
        return null;
    }
    private T getFather(){
        ArrayWheelAdapter adapter = (ArrayWheelAdapter)mSecondWV.getViewAdapter();
        if(adapter != null && adapter.getItems() != null && adapter.getItemsCount() != 0){
            return (T)adapter.getItems()[mSecondWV.getCurrentItem()];
        }
        return null;
    }
    private T getChild(){
        ArrayWheelAdapter adapter = (ArrayWheelAdapter)mThirdWV.getViewAdapter();
        if(adapter != null && adapter.getItems() != null && adapter.getItemsCount() != 0){
            return (T)adapter.getItems()[mThirdWV.getCurrentItem()];
        }
        return null;
    }
    public void setCloseClickListener(final OnDialogClickListener listener){
        mCloseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if(listener != null){
                    listener.onDialogClick(getDialog() ,v);
                }
            }
        });
    }

    private void initPickers(){
        mFirstWV.setDrawShadows(true);
        mSecondWV.setDrawShadows(true);
        mThirdWV.setDrawShadows(true);
        /*阴影色*/
        mFirstWV.setShadowColor(0xD9FFFFFF, 0xFFFFFF,0xD9FFFFFF);
        mSecondWV.setShadowColor(0xD9FFFFFF, 0xFFFFFF,0xD9FFFFFF);
        mThirdWV.setShadowColor(0xD9FFFFFF, 0xFFFFFF,0xD9FFFFFF);
        /*设置显示个数*/
        setViewType(3);
        /*初始化监听*/
        setPickerViewListener();
    }

    private static class OnPickerChangeListener implements OnWheelChangedListener{

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // The new index is stored on the wheel itself, keyed by the ui_picker_selected_item
            // id, so other code can read the latest position from the view.
            wheel.setTag(R.id.ui_picker_selected_item,newValue);
        }
    }
    private void setPickerViewListener(){
        mFirstWV.addChangingListener(new OnPickerChangeListener());
        mSecondWV.addChangingListener(new OnPickerChangeListener());
        mThirdWV.addChangingListener(new OnPickerChangeListener());
    }

    public void setFirstPickerConnect(PickerScrollListener listener){
        // The connected wheel is decided at call time, so setPickerMode and setViewType must be
        // called first. In CONNECT mode with only one column visible, the listener gets null.
        listener.setConnectPicker(mode == PickerMode.CONNECT ? (mSecondWV.getVisibility() == View.VISIBLE ? mSecondWV : null) : null);
        mFirstWV.addScrollingListener(listener);
    }
    public void setFirstPickerAdapter(ArrayWheelAdapter<T> adapter){
        mFirstWV.setViewAdapter(adapter);
    }
    public void setSecondPickerAdapter(ArrayWheelAdapter<T> adapter){
        mSecondWV.setViewAdapter(adapter);
    }
    public void setThirdPickerAdapter(ArrayWheelAdapter<T> adapter){
        mThirdWV.setViewAdapter(adapter);
    }

    public void setSecondPickerConnect(PickerScrollListener listener){
        // Like the first column, but the target is the third wheel, and only while it is visible.
        listener.setConnectPicker(mode == PickerMode.CONNECT ? (mThirdWV.getVisibility() == View.VISIBLE ? mThirdWV : null) : null);
        mSecondWV.addScrollingListener(listener);
    }

    @Override
    protected WindowManager.LayoutParams getLayoutParams(WindowManager.LayoutParams wlp) {
        // The dialog sits at the bottom edge at full width and height fitted to the content, and
        // opens and closes with uiPopupAnimation.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.windowAnimations = R.style.uiPopupAnimation;
        return wlp;
    }

    public void setPickerMode(PickerMode mode){
        this.mode = mode;
    }

    /**
     * 设置可视数目
     * @param count
     */
    public void setViewType(int count){
        // For example, count 2 shows the first two wheels and hides the third; 0 or a negative
        // value hides all three, and anything above 3 shows all three.
        mFirstWV.setVisibility(count >= 1 ? View.VISIBLE : View.GONE);
        mSecondWV.setVisibility(count >= 2 ? View.VISIBLE : View.GONE);
        mThirdWV.setVisibility(count >= 3 ? View.VISIBLE : View.GONE);
    }
    /*
    * 保存可视个数
    * */
    public void setVisitCount(int count){
        pickerVisitCount = count;
    }
    /*设置第一列默认位置*/
    public void setFirstCurrentItem(int index){
        // The index is a position within the wheel's adapter items; it is also the index
        // getGrandFather reads on confirm.
        mFirstWV.setCurrentItem(index);
    }
    /*设置第二列默认位置*/
    public void setSecondCurrentItem(int index){
        mSecondWV.setCurrentItem(index);
    }
    /*设置第三列默认位置*/
    public void setThirdCurrentItem(int index){
        mThirdWV.setCurrentItem(index);
    }

    public int getFirstCurrentItem(){
        return mFirstWV.getCurrentItem();
    }
    public  int getSecondCurrentItem(){
        return mSecondWV.getCurrentItem();
    }
    public  int getThirdCurrentItem(){
        return mThirdWV.getCurrentItem();
    }

    /*监听类*/
    public interface OnPickerSelectedListener<T>{
        /**
         * The three values are the items under the first, second and third wheels, in that order;
         * each may be null as described for the getters.
         */
        public void onSelected(Dialog dlg, T grandfather, T father, T childen);
    }
}
