package com.nornetia.elohas.adapter;

import cn.finalteam.toolsfinal.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.api.response.GetUserEvaluateResponse;
import com.nornetia.elohas.view.StarRow;

import java.util.List;

/**
 * Lists user evaluations with stars, name, time and optional content.
 */
public class UserEvaluateAdapter extends BaseQuickAdapter<GetUserEvaluateResponse.Data> {
    public UserEvaluateAdapter(List<GetUserEvaluateResponse.Data> data) {
        super(R.layout.item_userevaluate, data);
    }

    public UserEvaluateAdapter() {
        super(R.layout.item_userevaluate, null);
    }

    @Override
    protected void a(BaseViewHolder holder, GetUserEvaluateResponse.Data item) {
        StarRow starRow = (StarRow) holder.d(R.id.sr_evaluate);
        starRow.setProgress(item.getRateScore());

        holder.a(R.id.tv_courier_name, item.getNickname())
                .a(R.id.tv_evaluate_time, item.getCreate_at());

        // Content that StringUtils.b accepts hides the content view; otherwise it is shown and
        // filled, which also resets visibility on recycled rows.
        if (StringUtils.b(item.getContent())) {
            holder.b(R.id.tv_evaluate_content, false);
        }else {
            holder.b(R.id.tv_evaluate_content, true);
            holder.a(R.id.tv_evaluate_content,item.getContent());
        }
    }
}
