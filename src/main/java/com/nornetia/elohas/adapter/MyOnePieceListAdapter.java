/*
 * Binds a user's own purchase records into a list whose row layout depends on the item type: in
 * progress (1), published (2), closed (3) and awaiting announcement (0). Each bound row reads
 * fields from a MyOnePieceBean. It fills text, progress and image, and wires click handlers. One
 * handler opens a dialog listing the user's numbers. Another runs an asynchronous tracking request
 * through openExpressDetail and then starts the package detail screen. The adapter's context must
 * be a BaseActivity, because that request uses it to show loading, report errors and start the
 * next activity.
 */
package com.nornetia.elohas.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.activity.BaseActivity;
import com.nornetia.elohas.activity.PackageImportDetailActivity_;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.PackageDetailRequest;
import com.nornetia.elohas.api.response.MyOnePieceBean;
import com.nornetia.elohas.api.response.PackageDetailResponse;
import com.nornetia.elohas.api.service.ExpressApiService;
import com.nornetia.elohas.entity.PackageDetailBean;
import com.nornetia.elohas.view.ProgressBarWithIndicator;
import com.nornetia.elohas.view.SimpleDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的一元购adapter
 */

public class MyOnePieceListAdapter extends BaseMultiItemQuickAdapter<MyOnePieceBean> {

    /**
     * Registers four view types: 1 uses the in-progress layout, 3 the closed layout, and 2 and 0
     * share the published layout. Because 2 and 0 share views, their cases below must each set the
     * visibility of the views they toggle.
     */
    public MyOnePieceListAdapter(List<MyOnePieceBean> data) {
        super(data);
        addItemType(1, R.layout.item_my_one_piece);
        addItemType(2, R.layout.item_my_one_piece_published);
        addItemType(3, R.layout.item_my_one_piece_closed);
        addItemType(0, R.layout.item_my_one_piece_published);
    }

    /**
     * Starts with no data, for callers that supply items later. It registers the same four view
     * types as the other constructor.
     */
    public MyOnePieceListAdapter() {
        super(null);
        addItemType(1, R.layout.item_my_one_piece);
        addItemType(2, R.layout.item_my_one_piece_published);
        addItemType(3, R.layout.item_my_one_piece_closed);
        addItemType(0, R.layout.item_my_one_piece_published);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MyOnePieceBean item) {

        // Switches on the holder's view type, which was picked from the registered layouts, so
        // each case can look up views that exist only in its own layout. A type outside 0–3 falls
        // through every case and binds nothing.
        switch (helper.getItemViewType()) {

            case 1:

                ProgressBarWithIndicator pb_announce = (ProgressBarWithIndicator) helper.getView(R.id.pb_announce);
                // The progress is pushed into the custom bar directly, because that bar is reached
                // through getView rather than through the holder's progress helper.
                pb_announce.setProgress(item.getProgress());

                // Appending an empty string turns the numeric unit, total and remaining counts
                // into text for setText.
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_period_num, item.getPeriod())
                        .setText(R.id.tv_unit, item.getJoinUnit() + "")
                        .setText(R.id.tv_total, item.getTotalCount() + "")
                        .setText(R.id.tv_left, item.getLeftCount() + "")
                        .setOnClickListener(R.id.ll_numbers, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                List<String> nums = item.getiNums();

                                // A null or empty number list makes the click do nothing, so no
                                // empty dialog appears.
                                if (nums != null && nums.size() > 0) {

                                    StringBuilder sb = new StringBuilder();

                                    // Each number goes on its own line, so ["1001", "1002"]
                                    // becomes "1001\n1002\n".
                                    for (String s : nums) {
                                        sb.append(s + "\n");
                                    }

                                    SimpleDialog dialog = new SimpleDialog(mContext, false, true);
                                    dialog.setTitle(R.string.snatch_no);
                                    dialog.setMessage(sb.toString());
                                    dialog.show();
                                }
                        }
                });

                // The same image rule is used in every case: load the URL over the placeholder
                // when one is present.
                if (!TextUtils.isEmpty(item.getImgUrl())) {
                    Picasso.with(mContext)
                            .load(item.getImgUrl())
                            .placeholder(R.drawable.img_placeholder)
                            .into((ImageView) helper.getView(R.id.iv_img));
                } else {
                    // Cancelling first stops a load still pending from a recycled row from landing
                    // later and replacing the placeholder.
                    Picasso.with(mContext).cancelRequest((ImageView) helper.getView(R.id.iv_img));
                    ((ImageView) helper.getView(R.id.iv_img)).setImageResource(R.drawable.img_placeholder);
                }
                break;

            case 2:

                // Because the published layout is shared with type 0, this case turns the winner
                // block back on and hides the about-to-be-unveiled label that case 0 shows.
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_period_num, item.getPeriod())
                        .setVisible(R.id.ll_winner, true)
                        .setText(R.id.tv_winner, item.getWinUser())
                        .setVisible(R.id.tv_about_to_unveiled, false)
                        .setVisible(R.id.rl_win, item.isWin())
                        .setText(R.id.tv_unit, item.getJoinUnit() + "");

                // The express button replaces the watch button only when the user won and both the
                // tracking number and the carrier code are non-empty. Otherwise the watch button
                // shows the user's numbers instead.
                if (item.isWin() && !TextUtils.isEmpty(item.getExpressNo()) && !TextUtils.isEmpty(item.getExpressCode())) {
                    helper.setVisible(R.id.tv_watch, false).setVisible(R.id.tv_express, true);

                    // The listener is set on every bind, so a recycled row always opens tracking
                    // for the item it currently shows.
                    helper.setOnClickListener(R.id.tv_express, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openExpressDetail(item);
                        }
                    });

                } else {
                    helper.setVisible(R.id.tv_watch, true).setVisible(R.id.tv_express, false);
                    helper.setOnClickListener(R.id.tv_watch, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<String> nums = item.getiNums();

                            if (nums != null && nums.size() > 0) {

                                StringBuilder sb = new StringBuilder();

                                for (String s : nums) {
                                    sb.append(s + "\n");
                                }

                                SimpleDialog dialog = new SimpleDialog(mContext, false, true);
                                dialog.setTitle(R.string.snatch_no);
                                dialog.setMessage(sb.toString());
                                dialog.show();
                            }
                        }
                    });
                }

                if (!TextUtils.isEmpty(item.getImgUrl())) {
                    Picasso.with(mContext)
                            .load(item.getImgUrl())
                            .placeholder(R.drawable.img_placeholder)
                            .into((ImageView) helper.getView(R.id.iv_img));
                } else {
                    Picasso.with(mContext).cancelRequest((ImageView) helper.getView(R.id.iv_img));
                    ((ImageView) helper.getView(R.id.iv_img)).setImageResource(R.drawable.img_placeholder);
                }

                // The lucky-number label and its value are shown or hidden together, based on
                // whether a winning number exists.
                if (!TextUtils.isEmpty(item.getWinNum())) {
                    helper.setVisible(R.id.tv_lucky_num_text, true).setVisible(R.id.tv_lucky_num, true).setText(R.id.tv_lucky_num, item.getWinNum());
                } else {
                    helper.setVisible(R.id.tv_lucky_num_text, false).setVisible(R.id.tv_lucky_num, false);
                }

                break;

            case 3:
                // Closed rows reuse the progress, numbers dialog and image binding of in-progress
                // rows, but show no total or remaining counts.
                ProgressBarWithIndicator pb = (ProgressBarWithIndicator) helper.getView(R.id.pb_announce);
                pb.setProgress(item.getProgress());

                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_period_num, item.getPeriod())
                        .setText(R.id.tv_unit, item.getJoinUnit() + "")
                        .setOnClickListener(R.id.ll_numbers, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<String> nums = item.getiNums();

                                if (nums != null && nums.size() > 0) {

                                    StringBuilder sb = new StringBuilder();

                                    for (String s : nums) {
                                        sb.append(s + "\n");
                                    }

                                    SimpleDialog dialog = new SimpleDialog(mContext, false, true);
                                    dialog.setTitle(R.string.snatch_no);
                                    dialog.setMessage(sb.toString());
                                    dialog.show();
                                }
                            }
                        });

                if (!TextUtils.isEmpty(item.getImgUrl())) {
                    Picasso.with(mContext)
                            .load(item.getImgUrl())
                            .placeholder(R.drawable.img_placeholder)
                            .into((ImageView) helper.getView(R.id.iv_img));
                } else {
                    Picasso.with(mContext).cancelRequest((ImageView) helper.getView(R.id.iv_img));
                    ((ImageView) helper.getView(R.id.iv_img)).setImageResource(R.drawable.img_placeholder);
                }

                // The status label is shown when getNext() is positive. INVISIBLE rather than GONE
                // keeps its space, so the row layout does not shift.
                if (item.getNext() > 0) {
                    helper.getView(R.id.tv_status).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.tv_status).setVisibility(View.INVISIBLE);
                }
                break;

            case 0:

                // Type 0 uses the published layout, but it shows only the about-to-be-unveiled
                // label and hides the winner, lucky-number and express views that case 2 may have
                // left visible.
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_period_num, item.getPeriod())
                        .setVisible(R.id.tv_about_to_unveiled, true)
                        .setVisible(R.id.tv_lucky_num_text, false)
                        .setVisible(R.id.tv_lucky_num, false)
                        .setVisible(R.id.ll_winner, false)
                        .setVisible(R.id.tv_express, false)
                        .setText(R.id.tv_unit, item.getJoinUnit() + "")
                        .setOnClickListener(R.id.ll_numbers, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<String> nums = item.getiNums();

                                if (nums != null && nums.size() > 0) {

                                    StringBuilder sb = new StringBuilder();

                                    for (String s : nums) {
                                        sb.append(s + "\n");
                                    }

                                    SimpleDialog dialog = new SimpleDialog(mContext, false, true);
                                    dialog.setTitle(R.string.snatch_no);
                                    dialog.setMessage(sb.toString());
                                    dialog.show();
                                }
                            }
                        });

                if (!TextUtils.isEmpty(item.getImgUrl())) {
                    Picasso.with(mContext)
                            .load(item.getImgUrl())
                            .placeholder(R.drawable.img_placeholder)
                            .into((ImageView) helper.getView(R.id.iv_img));
                } else {
                    Picasso.with(mContext).cancelRequest((ImageView) helper.getView(R.id.iv_img));
                    ((ImageView) helper.getView(R.id.iv_img)).setImageResource(R.drawable.img_placeholder);
                }

                break;
        }
    }

    //查询物流并打开包裹详情
    void openExpressDetail(final MyOnePieceBean item) {

        // The cast requires the adapter to be built with a BaseActivity context; any other context
        // throws ClassCastException on the first express click.
        final BaseActivity activity = (BaseActivity) mContext;
        // Loading is shown before the request is queued and is dismissed in onResponse.
        activity.showLoading();

        // Builds the tracking request from the item's express number and carrier code. Retrofit's
        // enqueue runs it asynchronously and delivers the callback later.
        APIServiceGenerator.getRetrofit()
                .create(ExpressApiService.class).trackPackage(new PackageDetailRequest(item.getExpressNo(), item.getExpressCode()))
                .enqueue(new Callback<PackageDetailResponse>() {
                    @Override
                    public void onResponse(Call<PackageDetailResponse> call, Response<PackageDetailResponse> response) {
                        if (activity == null) {
                            return;
                        }

                        activity.dismissLoading();

                        // A non-2xx HTTP status goes to showRequestError. A 2xx body still has to
                        // pass the activity's checkResponse before its data is used.
                        if (response.isSuccessful()) {
                            if (activity.checkResponse(response.body())) {
                                PackageDetailBean bean = response.body().getData();
                                // The detail screen receives the tracking data plus the carrier
                                // name (used for both the title and the company extra), the
                                // express number, and the picture URL taken from the returned
                                // bean.
                                Intent intent = new Intent(activity, PackageImportDetailActivity_.class);
                                intent.putExtra("data", bean);
                                intent.putExtra("title", item.getExpressCompany());
                                intent.putExtra("expressNo", item.getExpressNo());
                                intent.putExtra("expressCompany", item.getExpressCompany());
                                intent.putExtra("imgUrl", bean.getExpressPic());
                                activity.startActivity(intent);
                            }

                        } else {
                            activity.showRequestError();
                        }
                    }

                    @Override
                    public void onFailure(Call<PackageDetailResponse> call, Throwable t) {
                        if (activity == null) {
                            return;
                        }
                        // A transport-level failure, such as no network, is reported through
                        // showRequestFailed.
                        activity.showRequestFailed();
                    }
                });
    }
}
