/*
 * Shows the user's points on two tabs, one fragment of type "GET" and one of type "USE", plus a
 * total that is updated through EventBus. The activity registers with the default bus in onCreate
 * and unregisters in onDestroy. In between, any UpdateValueEvent whose target is "point" sets the
 * total text on the main thread. After the views are bound, initView builds the two fragments and
 * connects the pager to the tab layout.
 */
package com.nornetia.elohas.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.adapter.PointFragmentAdapter;
import com.nornetia.elohas.entity.events.UpdateValueEvent;
import com.nornetia.elohas.fragment.BaseFragment;
import com.nornetia.elohas.fragment.PointFragment_;
import com.nornetia.elohas.utils.NetUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_my_point)
public class MyPointActivity extends BaseActivity {
    @ViewById(R.id.tabLayout)
    TabLayout tabLayout;
    @ViewById(R.id.vp_point)
    ViewPager viewPager;
    @ViewById(R.id.tv_total_point)
    TextView totalPointView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the bus stops delivering to this instance
        // once it is finished.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onValueUpdated(UpdateValueEvent event) {
        // Events for other targets are ignored; the value is shown exactly as given.
        if (event.getTarget().equals("point")) {
            totalPointView.setText(event.getValue());
        }
    }

    @Click(R.id.tv_rule)
    void onRuleClick() {
        // Opens the rules help page, passing the point_rule string along with it.
        NetUtils.openWebPage(this, "http://help.example/html/help/index.html?source=eRule", getResources().getString(R.string.point_rule));
    }

    @AfterViews
    void onAfterViews() {
        initData();
        initView();
        initListener();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Each fragment gets its list type as the "type" argument; they are handed to the adapter
        // in the order added, GET first.
        Bundle getBundle = new Bundle();
        getBundle.putString("type", "GET");
        Bundle useBundle = new Bundle();
        useBundle.putString("type", "USE");
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        PointFragment_ getFragment = new PointFragment_();
        PointFragment_ useFragment = new PointFragment_();
        getFragment.setArguments(getBundle);
        useFragment.setArguments(useBundle);
        fragments.add(getFragment);
        fragments.add(useFragment);
        PointFragmentAdapter adapter = new PointFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the pager's adapter, so the adapter has to be
        // set first.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void initListener() {

    }
}
