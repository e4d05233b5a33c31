/*
 * Shows one package's details (pickup code and station address, deliverer, courier with tracking
 * number, an image and the tracking history) and lets the user copy the number, share the pickup
 * code to WeChat as an image, or delete the package. The package bean comes from the intent extra
 * "data", expressNo and imgUrl are injected @Extra fields, and title and expressCompany are read
 * straight from the extras. Once the views are bound, initAll runs initData before initView, so
 * packageDetail is set before any view code reads it. A successful delete posts a RefreshEvent
 * tagged "packageList" and closes the screen.
 */
package com.nornetia.elohas.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.nornetia.elohas.R;
import com.nornetia.elohas.adapter.TrackListAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.RemovePkgRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.service.ExpressApiService;
import com.nornetia.elohas.entity.PackageDetailBean;
import com.nornetia.elohas.entity.TrackBean;
import com.nornetia.elohas.entity.events.RefreshEvent;
import com.nornetia.elohas.utils.BitmapUtil;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.DialogUtil;
import com.nornetia.elohas.utils.ToastUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_package_import_detail)
public class PackageImportDetailActivity extends BaseSingleActivity {
    /**
     * Created in initView. It receives either the empty-track view or the typed track list, never
     * both.
     */
    TrackListAdapter trackAdapter;
    /**
     * Set only by initData from the "data" extra and may be null. initView checks for null before
     * reading it.
     */
    PackageDetailBean packageDetail;
    @ViewById(R.id.rv_list)
    RecyclerView recyclerView;
    @ViewById(R.id.ll_e_station)
    LinearLayout eStationLayout;
    @ViewById(R.id.iv_img)
    ImageView image;
    @ViewById(R.id.tv_package_title)
    TextView titleText;
    @ViewById(R.id.tv_express_company)
    TextView expressCompanyText;
    @ViewById(R.id.tv_e_station_address)
    TextView eStationAddressText;
    @ViewById(R.id.tv_open_key)
    TextView openKeyText;
    @ViewById(R.id.ll_deliverer)
    LinearLayout delivererLayout;
    @ViewById(R.id.tv_deliverer)
    TextView delivererText;
    @ViewById(R.id.tv_delete)
    TextView deleteText;

    /**
     * Stays "" when the intent carries no "expressNo" extra, because extras are copied in only for
     * keys that are present.
     */
    @Extra
    String expressNo = "";
    /**
     * An empty value makes initView show the placeholder drawable instead of loading through
     * Picasso.
     */
    @Extra
    String imgUrl = "";

    @Click({R.id.iv_copy, R.id.tv_express_company})
    void copyExpressNo() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip holds only the bare number, e.g. "123", and not the "Company:123" text shown on
        // screen. "expressNo" is just the clip's label.
        ClipData clip = ClipData.newPlainText("expressNo", expressNo);
        clipboard.setPrimaryClip(clip);
        ToastUtils.show(getApplicationContext(), getString(R.string.copy_express_no_successfully));
    }

    @AfterViews
    void initAll() {
        // Order matters: initView reads packageDetail, which only initData sets.
        initData();
        initView();
        initListener();
    }

    @Click({R.id.tv_share, R.id.iv_share})
    void share2() {
        // Without a pickup code the click does nothing and shows no message.
        if (!TextUtils.isEmpty(packageDetail.geteCode())) {
            // SHARE_IMAGE shares the image data set below, not text, so the bitmap carries the
            // pickup code.
            ShareSDK.initSDK(this);
            Platform.ShareParams sp = new Platform.ShareParams();
            // share as image
            sp.setShareType(Platform.SHARE_IMAGE);
            // The shared picture is built from the bg_key_share drawable plus the pickup code
            // string, so changing the drawable changes what recipients see.
            Bitmap bmp = BitmapUtil.createTextBitmap(this, R.drawable.bg_key_share, packageDetail.geteCode());
            sp.setImageData(bmp);
            // The image goes to the platform registered under Wechat.NAME, from ShareSDK's WeChat
            // friends package.
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            wechat.share(sp);
        }
    }

    @Click(R.id.tv_delete)
    void deletePackage() {
        // The loading indicator is dismissed in onResponse before the result is inspected.
        showLoading();
        // The id becomes a string by concatenation, e.g. id 42 is sent as "42".
        APIServiceGenerator.getRetrofit()
                .create(ExpressApiService.class)
                .removePkg(new RemovePkgRequest("" + packageDetail.getId()))
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        dismissLoading();
                        if (response.isSuccessful()) {
                            // A transport-level success still has to pass checkResponse before the
                            // package counts as deleted. Otherwise the screen stays open.
                            if (checkResponse(response.body())) {
                                ToastUtils.show(getApplicationContext(), getString(R.string.delete_pkg_successfully));
                                // Posted before finish, with the tag "packageList" that listeners
                                // match on, so a list can reload without the removed package.
                                EventBus.getDefault().post(new RefreshEvent("packageList"));
                                finish();
                            }
                        } else {
                            // An HTTP error status takes this branch, while network failures reach
                            // onFailure instead.
                            showRequestError();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        showRequestFailed();
                    }
                });
    }

    @Override
    public void initData() {
        // Null when the intent has no "data" extra. initView then shows the no-track view.
        packageDetail = ((PackageDetailBean)getIntent().getSerializableExtra("data"));
    }

    @Override
    public void initView() {
        // The delete action appears only when the cached "isLogin" flag is true. A missing flag
        // defaults to false and hides it.
        if (CacheProxy.getWithDefault("isLogin", false)) {
            deleteText.setVisibility(View.VISIBLE);
        } else {
            deleteText.setVisibility(View.GONE);
        }

        // getString with a default gives "" for an absent key, but getExtras itself must be
        // non-null here.
        titleText.setText(getIntent().getExtras().getString("title", ""));
        // E.g. company "SF" and number "123" show "SF:123". With no company extra the text is
        // ":123".
        expressCompanyText.setText(getIntent().getExtras().getString("expressCompany", "") + ":" + expressNo);

        // With a URL, Picasso shows the placeholder while loading and then swaps in the image.
        if (!TextUtils.isEmpty(imgUrl)) {
            Picasso.with(getApplicationContext()).load(imgUrl).placeholder(R.drawable.img_placeholder).into(image);
        } else {
            image.setImageResource(R.drawable.img_placeholder);
        }

        // The adapter is attached before the branches below so that either the empty view or the
        // data has somewhere to go.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        trackAdapter = new TrackListAdapter();
        recyclerView.setAdapter(trackAdapter);

        if (packageDetail != null) {
            // The deliverer row needs both a name and a phone. Tapping it opens a confirm dialog
            // for calling that phone.
            if (!TextUtils.isEmpty(packageDetail.getDeliveryMan()) && !TextUtils.isEmpty(packageDetail.getDeliveryPhone())) {
                delivererText.setText(packageDetail.getDeliveryMan());
                delivererLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtil.showCallConfirmDialog(PackageImportDetailActivity.this, packageDetail.getDeliveryPhone()).show();
                    }
                });

                delivererLayout.setVisibility(View.VISIBLE);
            } else {
                delivererLayout.setVisibility(View.GONE);
            }

            // The pickup code controls the whole station block, so an address without a code is
            // not shown.
            if (!TextUtils.isEmpty(packageDetail.geteCode())) {
                eStationLayout.setVisibility(View.VISIBLE);
                openKeyText.setText(packageDetail.geteCode());
                eStationAddressText.setText(packageDetail.geteAddress());
            } else {
                eStationLayout.setVisibility(View.GONE);
            }

            // A null list and an empty list are both shown as the no-track view.
            if (packageDetail.getTrackList() == null || packageDetail.getTrackList().size() == 0) {
                trackAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.view_no_track_info, (ViewGroup) recyclerView.getParent(), false));
            } else {
                final ArrayList<TrackBean> trackList = packageDetail.getTrackList();
                if (trackList != null && trackList.size() != 0) {
                    int i = 0;
                    // item types: first, last, middle in between
                    for (TrackBean track : trackList) {
                        // i == 0 is tested first, so one track is FIRST only, two tracks are FIRST
                        // and LAST, and five are FIRST, MIDDLE×3, LAST.
                        if (i == 0) {
                            track.setItemType(TrackListAdapter.TYPE_FIRST);
                        } else if (i == trackList.size() -1 ) {
                            track.setItemType(TrackListAdapter.TYPE_LAST);
                        } else {
                            track.setItemType(TrackListAdapter.TYPE_MIDDLE);
                        }
                        i++;
                    }
                    // The data load is queued on the view's message queue and runs after initView
                    // returns.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            trackAdapter.setNewData(trackList);
                        }
                    });
                }
            }
        } else {
            // Without a package bean the same no-track view is shown, and the deliverer and
            // station rows keep their layout defaults.
            trackAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.view_no_track_info, (ViewGroup) recyclerView.getParent(), false));
        }
    }

    @Override
    public void initListener() {

    }
}
