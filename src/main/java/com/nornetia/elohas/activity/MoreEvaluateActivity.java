/*
 * Shows the rate tags passed in through the rateTags extra as a three-column grid, with a text
 * placeholder when there are none. afterViews runs only initView; initData and initListener are
 * empty and are not called.
 */
package com.nornetia.elohas.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.adapter.UserImpressionAdapter;
import com.nornetia.elohas.entity.RateTag;
import com.nornetia.elohas.view.StarRow;
import com.nornetia.elohas.view.banner.CircleImageView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_courier_info_head_evaluateview)
public class MoreEvaluateActivity extends BaseActivity {

    @ViewById(R.id.star)
    StarRow starRow;
    @ViewById(R.id.iv_head)
    CircleImageView headImage;
    @ViewById(R.id.tv_courier_name)
    TextView courierName;
    @ViewById(R.id.tv_company_name)
    TextView companyName;
    @ViewById(R.id.rv_impression)
    RecyclerView impressionList;

    /**
     * Set from the launch Intent before the views are built; it stays null when the extra is
     * absent.
     */
    @Extra
    ArrayList<RateTag> rateTags;

    UserImpressionAdapter impressionAdapter;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // A null list and an empty list both use the no-argument constructor, so the adapter never
        // receives an empty list from here.
        if(rateTags != null && rateTags.size() > 0) {
            impressionAdapter = new UserImpressionAdapter(rateTags);
        }else{
            impressionAdapter = new UserImpressionAdapter();
        }
        impressionList.setLayoutManager(new GridLayoutManager(this, 3));
        impressionList.setAdapter(impressionAdapter);
        // The placeholder is inflated against the grid's parent without attaching it, given the
        // no_user_expression text, then handed to the adapter.
        if (impressionAdapter.getEmptyView() == null){
            View emptyImpressionView = getLayoutInflater().inflate(R.layout.item_text_without_data, (ViewGroup) impressionList.getParent(), false);
            ((TextView) emptyImpressionView.findViewById(R.id.tv_content)).setText(getString(R.string.no_user_expression));
            impressionAdapter.setEmptyView(emptyImpressionView);
        }
    }

    @Override
    public void initListener() {

    }
    @AfterViews
    void afterViews(){
        initView();
    }

}
