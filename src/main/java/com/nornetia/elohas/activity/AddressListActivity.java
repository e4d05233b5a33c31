/*
 * Shows a list of UserAddress entries in a RecyclerView inside a SwipeRefreshLayout. The list
 * starts from the optional addressList extra and is reloaded from AddressApiService on
 * pull-to-refresh or on a RefreshEvent of type "addressList". For its whole lifetime the activity
 * listens on the default EventBus: an UpdateAddressEvent appends an address, and a
 * DeleteAddressEvent opens a confirmation dialog whose confirm button sends the delete request and
 * reloads the list on success. addressList is the one shared model; each successful load replaces
 * it and hands it back to the adapter.
 */
package com.nornetia.elohas.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.adapter.UserAddressAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.BaseRequest;
import com.nornetia.elohas.api.request.DeleteAddressRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.response.GetUserAddressResponse;
import com.nornetia.elohas.api.service.AddressApiService;
import com.nornetia.elohas.entity.UserAddress;
import com.nornetia.elohas.entity.events.DeleteAddressEvent;
import com.nornetia.elohas.entity.events.RefreshEvent;
import com.nornetia.elohas.entity.events.UpdateAddressEvent;
import com.nornetia.elohas.utils.DialogUtil;
import com.nornetia.elohas.utils.ToastUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 收货地址
 */
@EActivity(R.layout.activity_addres_list)
public class AddressListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Cap on addresses; onAddAddressClick compares with >=, so at 10 entries the add screen is
     * refused and a toast is shown instead.
     */
    private static final int MAX_ADDRESS_COUNT = 10;

    @ViewById(R.id.rv_list)
    RecyclerView recyclerView;

    @ViewById(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewById(R.id.tv_add_address)
    TextView addAddressView;

    /**
     * Optional list from the launching screen; it stays null when the extra is absent, and
     * initView then replaces it with an empty list so later size() and add() calls work.
     */
    @Extra
    ArrayList<UserAddress> addressList;

    /**
     * Created once in initView over the current addressList; the subscriber methods and load
     * callbacks depend on it being set.
     */
    UserAddressAdapter addressAdapter;

    /**
     * Kept in a field so the confirm button's listener can cancel the dialog it belongs to; each
     * DeleteAddressEvent overwrites it.
     */
    Dialog confirmDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so subscribers stay active even while another
        // screen is on top, and an address added or deleted there still reaches this list.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Without this the destroyed activity would stay registered on the bus and events would
        // still reach its views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @AfterViews
    void init() {
        // Runs only after the views are injected; initView must run before any event or refresh,
        // because those use the adapter it creates.
        initData();
        initView();
        initListener();
    }

    @Override
    public void initData() {}

    @Override
    public void initView() {
        // A missing extra leaves the field null; from here on addressList is never null.
        if(addressList == null) {
            addressList = new ArrayList<>();
        }

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter = new UserAddressAdapter(addressList);

        // The parent is passed only so the empty view gets matching LayoutParams; attachToRoot
        // false keeps it out of that parent, and it is then handed to the adapter.
        View emptyView = getLayoutInflater().inflate(R.layout.view_empty_address, (ViewGroup) recyclerView.getParent(), false);
        addressAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(addressAdapter);
    }

    @Override
    public void initListener() {

    }

    @Subscribe
    public void onUpdateAddress(UpdateAddressEvent event) {
        // Appends locally with no server round trip; the next successful load replaces the whole
        // list with the server's copy.
        addressList.add(event.getUserAddress());
        addressAdapter.setNewData(addressList);
    }

    @Subscribe
    public void onEventReceived() {

    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent event) {
        switch (event.getType()) {
            // Only the type string "addressList" triggers a reload; any other type is ignored.
            case "addressList":
                onRefresh();
                break;
        }
    }

    @Click(R.id.tv_add_address)
    void onAddAddressClick() {
        // Example: with 10 saved addresses, 10 >= 10 shows the limit toast; with 9 the edit screen
        // opens.
        if(addressList.size() >= MAX_ADDRESS_COUNT) {
            ToastUtils.show(getApplicationContext(), getString(R.string.address_num_over_limited));
        } else {
            // Opens the edit screen with type value 16 through its intent builder; start() is
            // used, so no result comes back to this activity.
            ConsigneeInfoEditActivity_.intent(this).setFeature(16).start();
        }
    }

    @Override
    public void onRefresh() {
        // The adapter call is posted to the RecyclerView's message queue, so it runs on the main
        // thread after the current frame, while the network request below starts at once.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                addressAdapter.removeAllFooterView();
            }
        });
        loadAddressList();
    }

    void loadAddressList() {
        AddressApiService service = APIServiceGenerator
                .getRetrofit()
                .create(AddressApiService.class);

        Call<GetUserAddressResponse> call = service.getUserAddress(new BaseRequest());
        call.enqueue(new Callback<GetUserAddressResponse>() {
            @Override
            public void onResponse(Call<GetUserAddressResponse> call, Response<GetUserAddressResponse> response) {
                // The refresh spinner is stopped before the outcome is checked, so neither success
                // nor failure leaves it spinning.
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    // checkResponse shows its own toast and returns false for a null body or a
                    // failing code, in which case the displayed list is left as it was.
                    if(checkResponse(response.body())) {
                        addressList = response.body().getData();
                        // Null or empty server data becomes a new empty list, so addressList never
                        // turns null after a load.
                        if(addressList == null || addressList.size() == 0) {
                            addressList = new ArrayList<>();
                        }
                        addressAdapter.setNewData(addressList);
                    }
                } else {
                    // Non-2xx HTTP status; a transport failure goes to onFailure instead.
                    showRequestError();
                }
            }

            @Override
            public void onFailure(Call<GetUserAddressResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                showRequestFailed();
            }
        });
    }

    @Subscribe
    public void onDeleteAddressEvent(final DeleteAddressEvent event) {
        // One dialog per delete event; the confirm listener captures the event so it deletes that
        // event's address.
        confirmDialog = DialogUtil.showCancelableDialog(this,
                getString(R.string.please_make_sure_to_delete_this_address),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request is only started here; its result arrives later on the
                        // Callback, after the dialog is already cancelled.
                        removeAddress(event.getAddress());
                        confirmDialog.cancel();
                    }
                });
        confirmDialog.show();
    }

    void removeAddress(UserAddress address) {
        // The spinner is dismissed on every path: directly in onResponse, or through
        // showRequestFailed in onFailure.
        showLoading();
        AddressApiService service = APIServiceGenerator
                .getRetrofit()
                .create(AddressApiService.class);

        // The numeric address id is sent as its decimal string form.
        Call<BaseResponse> call = service.deleteAddress(new DeleteAddressRequest(String.valueOf(address.getAddressid())));
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                dismissLoading();
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    if(checkResponse(response.body())) {
                        // On success the whole list is fetched again instead of removing the row
                        // locally, so the screen matches the server; the outer instance is named
                        // because the anonymous Callback has no onRefresh.
                        AddressListActivity.this.onRefresh();
                    }
                } else {
                    showRequestError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                showRequestFailed();
            }
        });
    }
}
