/*
 * Opens any http or https URI it was started with through NetUtils.openWebPage. It also shows a toast
 * with the first rating tag's ID, name and count whenever that tag is checked.
 */
package com.nornetia.elohas.activity;

import android.content.Intent;
import android.net.Uri;

import com.nornetia.elohas.R;
import com.nornetia.elohas.utils.NetUtils;
import com.nornetia.elohas.utils.ToastUtils;
import com.nornetia.elohas.view.RatingTagView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_test)
public class TestActivity extends BaseActivity {
    @ViewById(R.id.rtv_tag)
    RatingTagView firstTagView;

    @ViewById(R.id.rtv_second)
    RatingTagView secondTagView;

    @AfterViews
    void initViews() {
        initData();
        initView();
        initListener();
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            String scheme = uri.getScheme();
            // The scheme comparison is case-sensitive, so only lowercase http and https are
            // forwarded.
            if(scheme.equals("http") || scheme.equals("https")){
                NetUtils.openWebPage(this, uri.toString(), "Outside");
            }

        }

    }

    @Override
    public void initView() {

        firstTagView.setOnTagCheckedChangeListener(new RatingTagView.OnTagCheckedChangeListener() {
            @Override
            public void onTagCheckedChanged(boolean checked, String tagId, String tagName, int tagNum) {
                // Only checking a tag shows a toast. For example, tagId "12", tagName "Fast" and
                // tagNum 7 show "12Fast7".
                if (checked) {
                    ToastUtils.show(TestActivity.this, tagId + tagName + tagNum);
                }
            }
        });
    }

    @Override
    public void initListener() {

    }
}
