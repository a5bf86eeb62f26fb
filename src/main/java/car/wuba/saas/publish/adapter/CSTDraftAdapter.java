/*
 * Backs a list of saved publish drafts that has two display modes. In MODEL_NORMAL a row tap
 * returns the chosen draft to the calling Activity and closes it. In MODEL_MODIFY a row tap
 * toggles that draft's id in delStates, which decides whether the row shows its delete icon or its
 * delete button. setData appends rows, deleteItem drops one, and toggleMode switches mode and
 * clears delStates; each of them calls notifyDataSetChanged, so getView rebinds every row through
 * ViewHolder.
 */
package car.wuba.saas.publish.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import car.wuba.saas.publish.R;
import car.wuba.saas.publish.bean.PublishParamBean;
import car.wuba.saas.tools.DateUtil;

import com.dortefen.wmda.autobury.WmdaAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 草稿列表适配器.
 */
public class CSTDraftAdapter extends BaseAdapter {

    public static final int MODEL_NORMAL = 1;
    /**
     * Mode flags are compared by equality, and MODEL_MODIFY is 1 << 1, which is 2. updateStateView
     * and the click listener treat any value other than MODEL_NORMAL as modify mode.
     */
    public static final int MODEL_MODIFY = MODEL_NORMAL << 1;

    private int draftMode = MODEL_NORMAL; // default mode
    private Context context;
    private LayoutInflater inflater;
    private List<PublishParamBean.PramsBean> list; //草稿参数列表
    /**
     * Draft ids of rows tapped in modify mode. A row whose id is here shows the delete button
     * instead of the icon, and the set is emptied on every mode switch.
     */
    private List<String> delStates; //删除时状态
    private View.OnClickListener mDelListener;//删除草稿
    /**
     * Picks the label in getCateString; an id outside the handled cases gives an empty label.
     */
    private int cateId ;//品类id

    public CSTDraftAdapter(Context context,int cateId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        delStates = new ArrayList<>();
        list = new ArrayList<>();
        this.cateId = cateId;
    }

    /**
     * 删除草稿监听
     *
     * @param l
     */
    public void setDeleteDraftListener(View.OnClickListener l) {
        mDelListener = l;
    }

    /**
     * 设置草稿列表.
     * @param data 数据源
     */
    public void setData(List<PublishParamBean.PramsBean> data) {
       // Appends to the existing rows rather than replacing them, so passing the same list twice
       // shows each draft twice.
       list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 删除指定数据.
     *
     * @param position
     */
    public void deleteItem(int position) {
        // The id is dropped from delStates before the row is removed, because afterwards
        // list.get(position) would return a different draft.
        delStates.remove(list.get(position).getDraftId());
        list.remove(position);
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 切换显示模式.
     *
     * @param model
     */
    public void toggleMode(int model) {
        // Clearing first means no row keeps its delete button when the mode changes.
        delStates.clear();
        draftMode = model;
        notifyDataSetChanged();
    }
    
    public int getModel() {
        return draftMode;
    }
    
    @Override
    public View getView(int position, View convertView, final ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.publish_draft_item_layout, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.updateView(position);
        // A fresh listener is made on each bind because recycled row views move between positions;
        // keeping the old one would act on the wrong draft.
        convertView.setOnClickListener(new ItemClickListener(position));
        return convertView;
    }
    
    /**
     * Inner ViewHolder.
     */
    public class ViewHolder {

        private TextView mTitleView;
        private TextView mCateTypeView;
        private TextView mUpdateTimeView;
        private ImageView mDelIcon;
        private TextView mDelBtn;

        public ViewHolder(View parentView) {
            mDelIcon = (ImageView) parentView.findViewById(R.id.delIcon);
            mDelBtn = (TextView) parentView.findViewById(R.id.delButton);
            mTitleView = (TextView) parentView.findViewById(R.id.title);
            mCateTypeView = (TextView) parentView.findViewById(R.id.cateType);
            mUpdateTimeView = (TextView) parentView.findViewById(R.id.updateTime);
        }
        
        public void updateView(int position) {
            PublishParamBean.PramsBean bean = list.get(position);
            updateStateView(bean.getDraftId());
            mTitleView.setText(bean.getTitle());
            mUpdateTimeView.setText(DateUtil.formatDateYesterday(bean.getDate()));
            mCateTypeView.setText(getCateString(bean));
            // The row position travels in the button's tag so the single shared mDelListener can
            // tell which row's button was pressed.
            mDelBtn.setTag(position);
            mDelBtn.setOnClickListener(mDelListener);
        }
        
        /**
         * Normal mode hides both controls. Modify mode shows exactly one of them: the button for
         * ids in delStates and the icon otherwise.
         */
        private void updateStateView(String draftId) {
            if (getModel() == MODEL_NORMAL) {
                mDelIcon.setVisibility(View.GONE);
                mDelBtn.setVisibility(View.GONE);
            } else {
                if (delStates.contains(draftId)) {
                    mDelIcon.setVisibility(View.GONE);
                    mDelBtn.setVisibility(View.VISIBLE);
                } else {
                    mDelIcon.setVisibility(View.VISIBLE);
                    mDelBtn.setVisibility(View.GONE);
                }
            }
        }
        
        private String getCateString(PublishParamBean.PramsBean draft) {
            String resultCate = "";
            // Only case 4291 reads the draft. Its leibie text chooses the accessories or the
            // repair label, and any other text, or a null leibie, falls back to the
            // equipment-for-sale label.
            switch (cateId){
                case 29://二手车
                    resultCate = "二手车";
                    break;
                case 4293://客车
                    resultCate = "客车";
                    break;
                case 4292://货车
                    resultCate = "货车";
                    break;
                case 4291://工程车
                    if(draft.getLeibie() != null){
                        String cate = draft.getLeibie().getText();
                        if(cate.equals("配件")){
                            resultCate = "工程车配件";
                        } else if(cate.equals("维修保养")){
                            resultCate = "工程车维修保养";
                        } else {
                            resultCate = "工程车出售设备";
                        }
                    }else {
                        resultCate = "工程车出售设备";
                    }
                    break;
                default:
                    break;
            }

            return resultCate;
        }
    }
    
    private class ItemClickListener implements View.OnClickListener {
        
        private int position;
        
        public ItemClickListener(int position) {
            this.position = position;
        }
        
        @Override
        public void onClick(View view) {
            WmdaAgent.onViewClick(view);
            // In normal mode the tap picks the draft. In modify mode it flips the draft's id in or
            // out of delStates and redraws, so a second tap brings the icon back.
            if (getModel() == MODEL_NORMAL) {
                selectItem(view);
            } else {
                PublishParamBean.PramsBean bean = list.get(position);
                if (delStates.contains(bean.getDraftId())) {
                    delStates.remove(bean.getDraftId());
                } else {
                    delStates.add(bean.getDraftId());
                }
                notifyDataSetChanged();
            }
        }
        
        private void selectItem(View view) {
            // Casts the row view's context to Activity, passes the draft back as a Serializable
            // extra under draftData with result code 2098, then finishes that Activity.
            Activity activity = (Activity) view.getContext();
            Intent intent = new Intent();
            intent.putExtra("draftData", (Serializable) list.get(position));
            activity.setResult(2098, intent);
            activity.finish();
        }
    }
}
