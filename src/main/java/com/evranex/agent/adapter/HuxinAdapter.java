/*
 * Renders floor-plan picture entries inside a LinearLayoutAdapter. Each row shows its description
 * with the configured prefix removed. Each row also gets a grouped background by position, so a
 * single row, a top row, middle rows and a bottom row look joined.
 */
package com.evranex.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evranex.agent.R;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.core.view.LinearLayoutAdapter;

import java.util.List;

public class HuxinAdapter extends LinearLayoutAdapter<ModelWrapper.HousePicture> {
    /**
     * Text removed from each description; a null or empty value turns stripping off.
     */
    private String huxinPrefix;
    public HuxinAdapter(Context context, int itemLayoutId, List<ModelWrapper.HousePicture> mObjects, String huxinPrefix) {
        super(context, itemLayoutId, mObjects);
        this.huxinPrefix = huxinPrefix;
    }

    @Override
    protected void render(ModelWrapper.HousePicture item, int position, View view) {
        TextView descText = (TextView) view.findViewById(R.id.tv_huixn_intro);
        String desc = item.desc;
        // When the description is empty, the text view is left as inflated.
        if(!TextUtils.isEmpty(desc)) {
            if(!TextUtils.isEmpty(huxinPrefix) && desc.contains(huxinPrefix)) {
                // contains and replace both take the prefix literally. "Type A" in "Type A 3BR"
                // yields " 3BR".
                descText.setText(desc.replace(huxinPrefix,""));
            }
            else {
                descText.setText(desc);
            }
        }
        // With one item it uses the single background. With three items, position 0 gets top, 1
        // gets mid and 2 gets bottom.
        if(getmObjects().size() == 1) {
            view.setBackgroundResource(R.drawable.group_single_btn_selector);
        }
        else {
            if(position == 0) {
                view.setBackgroundResource(R.drawable.group_top_btn_selector);
            }
            else if(position == getmObjects().size()-1) {
                view.setBackgroundResource(R.drawable.group_bottom_btn_selector);
            }
            else {
                view.setBackgroundResource(R.drawable.group_mid_btn_selector);
            }
        }
    }
}
