/*
 * Shows a balance total above two tabbed pages that both use SnatchFragment_: the first page gets
 * type "in" and the second gets type "out". The total text is kept current from UpdateValueEvent
 * posts on the default EventBus. The activity listens on the bus only between onCreate and
 * onDestroy. initAfterViews runs once the layout's views are bound, so the pager and tabs are
 * built before the user can switch pages.
 */
package com.nornetia.elohas.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.adapter.NormalFragmentAdapter;
import com.nornetia.elohas.entity.events.UpdateValueEvent;
import com.nornetia.elohas.fragment.BaseFragment;
import com.nornetia.elohas.fragment.SnatchFragment_;
import com.nornetia.elohas.utils.NetUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.activity_my_snatch_coin)
public class MySnatchCoinActivity extends BaseActivity {

    @ViewById(R.id.tv_total_point)
    TextView totalPointView;

    @ViewById(R.id.vp_point)
    ViewPager viewPager;

    @ViewById(R.id.tabLayout)
    TabLayout tabLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is paired with the unregister in onDestroy. Without that unregister, the default
        // bus would keep a reference to this activity and deliver events to it after it is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @AfterViews
    void initAfterViews() {
        initData();
        initView();
        initListener();
    }

    @Click(R.id.tv_rule)
    void onRuleClick() {
        // Passes a fixed help address and the balance_rule string to NetUtils.openWebPage, which
        // is called whenever tv_rule is tapped.
        NetUtils.openWebPage(this, "http://www.app.example/html/help/index.html?source=eBalanceTip", getResources().getString(R.string.balance_rule));
    }

    /**
     * Every UpdateValueEvent reaches this method, but only a target equal to "balance" changes the
     * total. A null target would throw here because equals is called on it.
     */
    @Subscribe
    public void onUpdateValueEvent(UpdateValueEvent event) {
        if (event.getTarget().equals("balance")) {
            totalPointView.setText(event.getValue());
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Each fragment needs its own Bundle because the "type" value differs: "in" goes to the
        // first page and "out" to the second.
        Bundle inBundle = new Bundle();
        inBundle.putString("type", "in");

        Bundle outBundle = new Bundle();
        outBundle.putString("type", "out");
        ArrayList<BaseFragment> list = new ArrayList<>();
        SnatchFragment_ inFragment = new SnatchFragment_();
        SnatchFragment_ outFragment = new SnatchFragment_();
        inFragment.setArguments(inBundle);
        outFragment.setArguments(outBundle);
        list.add(inFragment);
        list.add(outFragment);

        // Titles are matched to fragments by position. The first title labels the "in" page and
        // the second labels the "out" page, so this array must follow the list order.
        NormalFragmentAdapter adapter = new NormalFragmentAdapter(getSupportFragmentManager(), list, new String[]{"收入", "支出"});
        viewPager.setAdapter(adapter);
        // This must come after setAdapter, because TabLayout builds its tabs from the pager's
        // current adapter.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void initListener() {

    }
}
