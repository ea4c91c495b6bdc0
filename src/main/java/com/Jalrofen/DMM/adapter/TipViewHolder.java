/*
 * Holds the views of one tips_item row, filled and tagged by TipAdapter when the row is first
 * inflated.
 */
package com.Jalrofen.DMM.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

final class TipViewHolder {
    View divider;									//分隔线
    LinearLayout layout;								//布局
    TextView typeText;								//分类标签视图
    TextView numText;								//该条小标题视图
    Button titleButton;								//该条小标题内容
}
