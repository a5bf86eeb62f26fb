/*
 * A dialog action sheet that shows a list from the list_actionsheet layout, with an optional title
 * and a cancel button. builder() must run before setAdapter, show or setTitle, because it inflates
 * the views, wires the item and cancel clicks, and sets the dialog content. setAdapter must come
 * before setData, because data is stored and passed on only when an adapter exists. show limits
 * the list to half the display height when more than seven items are set.
 */
package com.dortefen.bangbang.uicomponents.actionsheets;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

public class ListActionSheet<T> extends BaseActionSheet {

    private IMListView mListview;
    private IMTextView titleView, cancelView;
    private boolean showTitle = false;
    private BaseListActionSheetAdapter adapter;
    private AdapterView.OnItemClickListener mListener;
    private List<T> mDataArray;

    public ListActionSheet(Context context) {
        super(context);
    }

    @Override
    public ListActionSheet builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.list_actionsheet, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(mDisplay.getWidth());

        mListview = (IMListView) view.findViewById(R.id.list_as_listlview);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tracking call runs first and the dialog is dismissed on every item click.
                // The caller's listener runs only when both data and a listener have been set.
                WmdaAgent.onItemClick(parent, view, position, id);
                Log.d("mTag", "position:" + position);
                if (mDataArray != null && mListener != null) {
                    mListener.onItemClick(parent, view, position, id);
                }
                mDialog.dismiss();
            }
        });

        titleView = (IMTextView) view.findViewById(R.id.list_as_title);
        cancelView = (IMTextView) view.findViewById(R.id.list_as_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                Log.d("mtag", "cancel click");
                mDialog.dismiss();
            }
        });

        // 将布局设置给Dialog
        mDialog.setContentView(view);

        return this;
    }

    /**
     * When called before builder(), the adapter is only stored and is never attached to the list
     * by builder().
     */
    public ListActionSheet setAdapter(BaseListActionSheetAdapter adapter) {
        this.adapter = adapter;
        if (mListview == null) {
            return this;
        }
        mListview.setAdapter(adapter);
        return this;
    }

    public ListActionSheet setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Ignored entirely while no adapter is set.
     */
    public ListActionSheet setData(List<T> dataArray){
        if (adapter != null) {
            mDataArray = dataArray;
            adapter.setDataArray(dataArray);
        }
        return this;
    }

    @Override
    public void show() {
        // Example: 8 items on a display 1920 pixels high give a list height of 960. The cast
        // requires the list's layout params to be LinearLayout.LayoutParams.
        if (mDataArray != null && mDataArray.size() > 7) {
            android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) mListview.getLayoutParams();
            params.height = mDisplay.getHeight() / 2;
            mListview.setLayoutParams(params);
        }
        super.show();
    }


    /**
     * titleView exists only after builder(), so calling this earlier fails.
     */
    public ListActionSheet setTitle(String title) {
        showTitle = true;
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

}
