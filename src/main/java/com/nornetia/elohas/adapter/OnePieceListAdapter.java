/*
 * Binds the public list of purchase items, choosing the layout from each item's type. Type 1 uses
 * the in-progress layout with a percentage and progress bar. Types 0, 2 and 3 share the published
 * layout and differ only in which views they show. Type 0 can run a countdown to the announcement
 * from the publish and server times. When that countdown ends, it swaps itself for a waiting
 * label. Because three types share one layout, each of their cases sets every view it toggles.
 */
package com.nornetia.elohas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.ImageView;

import cn.iwgang.countdownview.CountdownView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.OnePieceBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 一元购列表adapter
 */

public class OnePieceListAdapter extends BaseMultiItemQuickAdapter<OnePieceBean> {

    /**
     * Registers type 1 to the in-progress layout, and 2, 3 and 0 to the published layout.
     */
    public OnePieceListAdapter(Context context, List<OnePieceBean> data) {
        super(data);
        addItemType(1, R.layout.item_one_piece);
        addItemType(2, R.layout.item_one_piece_published);
        addItemType(3, R.layout.item_one_piece_published);
        addItemType(0, R.layout.item_one_piece_published);
    }

    /**
     * Starts with no data. It registers the same four types as the other constructor.
     */
    public OnePieceListAdapter(Context context) {
        super(null);
        addItemType(1, R.layout.item_one_piece);
        addItemType(2, R.layout.item_one_piece_published);
        addItemType(3, R.layout.item_one_piece_published);
        addItemType(0, R.layout.item_one_piece_published);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OnePieceBean item) {

        // Binding switches on the item's own type; every registered type has its own case.
        switch (item.getItemType()) {

            // Awaiting announcement: hides the result, winner and closed views and shows the
            // countdown block. The countdown decision below may hide it again.
            case 0:
                helper.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_period_num, item.getPeriod())
                        .setVisible(R.id.tv_waiting_for_result, false)
                        .setVisible(R.id.tv_lucky_num_text, false)
                        .setVisible(R.id.tv_lucky_num, false)
                        .setVisible(R.id.ll_count_down, true)
                        .setVisible(R.id.ll_winner, false)
                        .setVisible(R.id.tv_closed, false)
                        .setVisible(R.id.rl_win, item.isWin());


                // The view is final so the end listener below can refer to this row's holder.
                final CountdownView countdownView = (CountdownView) helper.getView(R.id.cdv_time);

                // The publish and server times are treated as seconds and scaled to milliseconds.
                // For example, a publish time of 1000 and a server time of 400 leave 600 s, which
                // is 600000 ms.
                long millisRemain = (item.getPublishTime() - item.getServerTime()) * 1000L;

                //倒计时的时间必须大于0小于1小时才倒计时显示
                if (millisRemain > 0 && millisRemain <= DateUtils.HOUR_IN_MILLIS) {

                    // 600000 ms is at most DateUtils.HOUR_IN_MILLIS (3600000), so a ten-minute
                    // countdown starts. A difference of 5000 s (5000000 ms) is too long and takes
                    // the else branch.
                    countdownView.start(millisRemain);

                    // When the countdown reaches zero, the row swaps the countdown for the waiting
                    // label without a rebind.
                    countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            helper.setVisible(R.id.ll_count_down, false);
                            helper.setVisible(R.id.tv_waiting_for_result, true);
                        }
                    });

                } else {
                    // An announcement time already past, or more than an hour away, shows the
                    // waiting label instead of a countdown.
                    helper.setVisible(R.id.ll_count_down, false);
                    helper.setVisible(R.id.tv_waiting_for_result, true);
                }

                if (!TextUtils.isEmpty(item.getImgUrl())) {
                    Picasso.with(mContext).load(item.getImgUrl()).placeholder(R.drawable.img_placeholder).into((ImageView) helper.getView(R.id.iv_img));
                } else {
                    // Cancelling before setting the placeholder stops an earlier load for a
                    // recycled view from overwriting it.
                    Picasso.with(mContext).cancelRequest((ImageView) helper.getView(R.id.iv_img));
                    ((ImageView) helper.getView(R.id.iv_img)).setImageResource(R.drawable.img_placeholder);
                }

                break;

            case 1:

                // In-progress rows show the same progress value as a percentage label (for example
                // 45 becomes "45%") and on the bar.
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_progress, item.getProgress() + "%")
                        .setProgress(R.id.pb_announce, item.getProgress());

                if (!TextUtils.isEmpty(item.getImgUrl())) {
                    Picasso.with(mContext).load(item.getImgUrl()).placeholder(R.drawable.img_placeholder).into((ImageView) helper.getView(R.id.iv_img));
                } else {
                    Picasso.with(mContext).cancelRequest((ImageView) helper.getView(R.id.iv_img));
                    ((ImageView) helper.getView(R.id.iv_img)).setImageResource(R.drawable.img_placeholder);
                }

                break;

            case 2:

                // Published rows show the winner block and hide the countdown, waiting and closed
                // views.
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_period_num, item.getPeriod())
                        .setVisible(R.id.tv_waiting_for_result, false)
                        .setVisible(R.id.ll_count_down, false)
                        .setVisible(R.id.ll_winner, true)
                        .setVisible(R.id.tv_closed, false)
                        .setText(R.id.tv_winner, item.getWinUser())
                        .setVisible(R.id.rl_win, item.isWin());

                if (!TextUtils.isEmpty(item.getImgUrl())) {
                    Picasso.with(mContext).load(item.getImgUrl()).placeholder(R.drawable.img_placeholder).into((ImageView) helper.getView(R.id.iv_img));
                } else {
                    Picasso.with(mContext).cancelRequest((ImageView) helper.getView(R.id.iv_img));
                    ((ImageView) helper.getView(R.id.iv_img)).setImageResource(R.drawable.img_placeholder);
                }

                // The lucky-number label and value appear only when a winning number is present.
                if (!TextUtils.isEmpty(item.getWinNum())) {
                    helper.setVisible(R.id.tv_lucky_num_text, true).setVisible(R.id.tv_lucky_num, true).setText(R.id.tv_lucky_num, item.getWinNum());
                } else {
                    helper.setVisible(R.id.tv_lucky_num_text, false).setVisible(R.id.tv_lucky_num, false);
                }

                break;

            case 3:

                // Closed rows show only the closed label among the status views and hide the
                // countdown, result and winner views.
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_period_num, item.getPeriod())
                        .setVisible(R.id.tv_waiting_for_result, false)
                        .setVisible(R.id.tv_lucky_num_text, false)
                        .setVisible(R.id.tv_lucky_num, false)
                        .setVisible(R.id.ll_count_down, false)
                        .setVisible(R.id.ll_winner, false)
                        .setVisible(R.id.tv_closed, true)
                        .setVisible(R.id.rl_win, item.isWin());

                if (!TextUtils.isEmpty(item.getImgUrl())) {
                    Picasso.with(mContext).load(item.getImgUrl()).placeholder(R.drawable.img_placeholder).into((ImageView) helper.getView(R.id.iv_img));
                } else {
                    Picasso.with(mContext).cancelRequest((ImageView) helper.getView(R.id.iv_img));
                    ((ImageView) helper.getView(R.id.iv_img)).setImageResource(R.drawable.img_placeholder);
                }

                break;
        }
    }
}
