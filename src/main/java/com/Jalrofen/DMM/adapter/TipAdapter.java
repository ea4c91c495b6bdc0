/*
 * Shows a list of Tip items in which category headers and entries share one row layout. A header
 * shows only its title; an entry shows a divider, a number and a title button. An entry's number
 * is the distance between its position and its header's position, which typeIndex records the
 * first time the header is drawn. When the header's position is not yet known, the entry reuses
 * itemIndex as the previous bind left it.
 */
package com.Jalrofen.DMM.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Jalrofen.DMM.vo.Tip;
import com.norribex.iDMMBLE.R;

import java.util.HashMap;
import java.util.List;

//自定义适配器
public final class TipAdapter extends ArrayAdapter {
    /**
     * Maps a tip type to the list position of its header row; only the first position seen is
     * kept.
     */
    private HashMap typeIndex = new HashMap();
    private LayoutInflater inflater;
    int itemIndex = 0;
     
    public TipAdapter(Context context, List mList) {
        super(context,0,mList);
        inflater = LayoutInflater.from(context);
    }
 
    //需要更改其它布局的话，在这里修改
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TipViewHolder viewHolder = null;
        final Tip tip = (Tip)this.getItem(position);
          
        // Only null views are inflated, so a recycled view is expected to carry a TipViewHolder
        // tag.
        if (convertView == null) {
            viewHolder = new TipViewHolder();
            convertView = inflater.inflate(R.layout.tips_item, null);
             
            viewHolder.divider = convertView.findViewById(R.id.line);
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            viewHolder.typeText = (TextView) convertView.findViewById(R.id.txt_type);
            viewHolder.numText = (TextView) convertView.findViewById(R.id.txt_num);
            viewHolder.titleButton = (Button) convertView.findViewById(R.id.txt_title);
            convertView.setTag(viewHolder);
        } else {  
            viewHolder = (TipViewHolder) convertView.getTag();  
        }  
         
        //分类标题项：显示分类标题栏
        if (tip.getIsType()) {
            //通过tip对象里设置的类型属性来通过hashMap找到它的位置
            if(typeIndex.get(tip.getType()) == null){
                typeIndex.put(tip.getType(), position);
            }
             
            viewHolder.typeText.setVisibility(View.VISIBLE);
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.layout.setVisibility(View.GONE);
            viewHolder.typeText.setText(tip.getTitle());
        } else {
            //将每个类型的item的编号取出，用当前的编号去减去其类型对应的序列格式化成新的序列编号
            if(typeIndex.get(tip.getType()) != null){
                // A header at position 4 and an entry at position 6 give the number 2; the header
                // itself would count as 0, so the first entry shows 1.
                itemIndex = position-Integer.parseInt(typeIndex.get(tip.getType()).toString());
            }
                 
            viewHolder.typeText.setVisibility(View.GONE);
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.layout.setVisibility(View.VISIBLE);
            viewHolder.titleButton.setText(tip.getTitle());
            viewHolder.numText.setText(String.valueOf(itemIndex));
            
            // The increment only matters when the next entry's header has no recorded position;
            // otherwise the number is recomputed.
            itemIndex++;
            
        }
        return convertView;
    }

    @Override
    public final void notifyDataSetChanged() {
        // This override only calls the parent, so the behaviour is ArrayAdapter's own.
        super.notifyDataSetChanged();
    }
}
