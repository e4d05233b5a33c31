/*
 * Shows the user's received evaluations, each with a star row driven by its rate score, the
 * evaluator's nickname, the creation time and optional written content.
 */
package com.nornetia.elohas.adapter;

import cn.finalteam.toolsfinal.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.api.response.GetUserEvaluateResponse;
import com.nornetia.elohas.view.StarRow;

import java.util.List;

public class UserEvaluateAdapter extends BaseQuickAdapter<GetUserEvaluateResponse.Data> {
    public UserEvaluateAdapter(List<GetUserEvaluateResponse.Data> data) {
        super(R.layout.item_userevaluate, data);
    }

    public UserEvaluateAdapter() {
        super(R.layout.item_userevaluate, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, GetUserEvaluateResponse.Data item) {
        StarRow starRow = (StarRow) holder.getView(R.id.sr_evaluate);
        // The raw rate score goes to StarRow unchanged, so its scale must match what StarRow
        // expects.
        starRow.setProgress(item.getRateScore());

        // Name and time are set as returned; these two views are never hidden.
        holder.setText(R.id.tv_courier_name, item.getNickname())
                .setText(R.id.tv_evaluate_time, item.getCreate_at());

        // Content that StringUtils.isEmpty accepts hides the content view; otherwise it is shown and
        // filled, which also resets visibility on recycled rows.
        if (StringUtils.isEmpty(item.getContent())) {
            holder.setVisible(R.id.tv_evaluate_content, false);
        }else {
            holder.setVisible(R.id.tv_evaluate_content, true);
            holder.setText(R.id.tv_evaluate_content,item.getContent());
        }
    }
}
