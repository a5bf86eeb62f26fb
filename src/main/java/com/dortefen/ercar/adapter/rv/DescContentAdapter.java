/*
 * Binds a list of maps to rows of item_desc_info, with a map key as the row title and its value,
 * parsed as HTML, as the description. Rows are inflated without a parent, and the count is zero
 * when the list is null.
 */
package com.dortefen.ercar.adapter.rv;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.comm.CommonViewHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DescContentAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    private List<HashMap<String, String>> mContentList;


    public DescContentAdapter(Context context, List<HashMap<String, String>> contentList) {
        mContentList = contentList;
    }


    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = View.inflate(parent.getContext(), R.layout.item_desc_info, null);
        return new CommonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        HashMap<String, String> item = mContentList.get(position);
        // Only the first key of each map is shown; a HashMap has no defined order, so with several
        // entries which one appears is not fixed, and an empty map leaves the recycled row's old
        // text in place.
        Iterator<String> iterator = item.keySet().iterator();
        if (iterator.hasNext()) {
            String next = iterator.next();
            TextView title = (TextView) holder.getView(car.wuba.saas.publish.R.id.tv_title);
            title.setText(next);
            TextView desc = (TextView) holder.getView(R.id.tv_desc);
            desc.setText(Html.fromHtml(item.get(next)));
        }

    }

    @Override
    public int getItemCount() {
        return mContentList == null ? 0 : mContentList.size();
    }
}
