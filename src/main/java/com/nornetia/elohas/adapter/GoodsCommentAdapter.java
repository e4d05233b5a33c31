/*
 * Binds each Comment to an item_comment row showing the avatar, name, time, text, reply count,
 * like count and a nested list of replies. User actions are not handled here. Tapping the comment
 * icon, the reply count or any reply posts a CommentEvent with "reply" to the default EventBus,
 * and tapping the like icon or like count posts one with "like". convert fills the row's content
 * first and then calls bindActions to set the like state and wire the click listeners.
 */
package com.nornetia.elohas.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.Comment;
import com.nornetia.elohas.entity.events.CommentEvent;
import com.nornetia.elohas.view.CheckImageView;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;

public class GoodsCommentAdapter extends BaseQuickAdapter<Comment> {

    public GoodsCommentAdapter(List<Comment> data) {
        super(R.layout.item_comment, data);
    }

    public GoodsCommentAdapter() {
        super(R.layout.item_comment, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Comment comment) {
        // A null or empty avatar URL sets the default head icon directly. Otherwise Glide crops
        // the image into a circle and shows the same icon as a placeholder until the image
        // arrives.
        if(!TextUtils.isEmpty(comment.getHeadImgUrl())) {
            Glide.with(mContext).load(comment.getHeadImgUrl()).bitmapTransform(new CropCircleTransformation(mContext.getApplicationContext())).placeholder(R.drawable.icon_head_default_small).into((ImageView) helper.getView(R.id.iv_head));
        }else {
            ((ImageView)helper.getView(R.id.iv_head)).setImageResource(R.drawable.icon_head_default_small);
        }
        helper.setText(R.id.tv_name, comment.getUserName())
                .setText(R.id.tv_time, comment.getCreateTime())
                .setText(R.id.tv_comment, comment.getComment())
                .setText(R.id.tv_comment_num, (comment.getReplyList() == null ? 0 : comment.getReplyList().size()) + "")
                .setText(R.id.tv_like_num, comment.getLikeNum() + "");
        bindActions(helper, comment);

        RecyclerView rvComment = helper.getView(R.id.rv_comment);
        // A null or empty reply list only hides the nested list; the reply adapter below is still
        // built and attached in both cases.
        if (comment.getReplyList() == null || comment.getReplyList().size() == 0) {
            helper.setVisible(R.id.rv_comment, false);
        }else {
            helper.setVisible(R.id.rv_comment, true);
        }
        // A fresh reply adapter and layout manager are created on every bind. Tapping any reply
        // posts the same "reply" event for the parent comment, whichever reply position was
        // tapped.
        CommentReplyAdapter replyAdapter = new CommentReplyAdapter(comment.getReplyList());
        replyAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                EventBus.getDefault().post(new CommentEvent(comment, "reply"));
            }
        });

        rvComment.setLayoutManager(new LinearLayoutManager(mContext));
        rvComment.setAdapter(replyAdapter);
    }

    private void bindActions(BaseViewHolder helper, final Comment comment) {
        // 设置点击事件
        View.OnClickListener replyListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CommentEvent(comment, "reply"));
            }
        };
        helper.setOnClickListener(R.id.iv_comment, replyListener).setOnClickListener(R.id.tv_comment_num, replyListener);

        // 设置点赞信息
        CheckImageView cvLike = helper.getView(R.id.cv_like);
        // isLike sets both the like icon's checked state and the like count color: yellow when
        // liked, light gray otherwise. Both branches set values explicitly because a recycled row
        // keeps whatever the previous comment left.
        if (comment.isLike()) {
            cvLike.setChecked(true);
            helper.setTextColor(R.id.tv_like_num, mContext.getResources().getColor(R.color.ticket_yellow));
        }else {
            cvLike.setChecked(false);
            helper.setTextColor(R.id.tv_like_num, mContext.getResources().getColor(R.color.text_light_gray));
        }
        boolean hasLike = false;
        if(!cvLike.isChecked()) {
            hasLike = true;
        }
        // The like icon and like count share this listener. It only posts the "like" event;
        // neither the icon nor the count changes here.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CommentEvent(comment, "like"));
            }
        };

        helper.setOnClickListener(R.id.cv_like, clickListener).setOnClickListener(R.id.tv_like_num, clickListener);
    }
}
