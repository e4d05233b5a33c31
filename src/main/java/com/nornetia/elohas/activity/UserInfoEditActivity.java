/*
 * Shows and edits the current user's profile in one activity that runs in one of four modes chosen
 * by mUserEditType: a full profile list, a nickname editor, a gender picker or a birthday picker.
 * In list mode, tapping nickname, gender or birthday starts this same activity in the matching
 * mode for a result. The child saves through updateUserInfo and returns the new value keyed by its
 * mode number. The parent then writes that value into mUserInfo, posts an UpdateUserEvent and
 * rebuilds its list. Avatar changes go from picker to upload, then to a profile update with the
 * returned URL, and list mode also binds or unbinds a WeChat account through ShareSDK and the
 * server.
 */
package com.nornetia.elohas.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornetia.elohas.R;
import com.nornetia.elohas.adapter.UserEditAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.BaseRequest;
import com.nornetia.elohas.api.request.UserInfoEditRequest;
import com.nornetia.elohas.api.request.WxBindRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.response.SimpleStrResponse;
import com.nornetia.elohas.api.response.UploadResponse;
import com.nornetia.elohas.api.service.UserApiService;
import com.nornetia.elohas.entity.UserEditItem;
import com.nornetia.elohas.entity.UserInfo;
import com.nornetia.elohas.entity.WXBindParameter;
import com.nornetia.elohas.entity.WxUserInfo;
import com.nornetia.elohas.entity.events.UpdateUserEvent;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.CeltUploadUtils;
import com.nornetia.elohas.utils.CommonUtils;
import com.nornetia.elohas.utils.DateTimeUtil;
import com.nornetia.elohas.utils.DialogUtil;
import com.nornetia.elohas.utils.LogUtils;
import com.nornetia.elohas.utils.ToastUtils;
import com.nornetia.elohas.view.bottominDialog.SelectPicDialog;
import com.nornetia.elohas.view.wheelpicker.core.AbstractWheelPicker;
import com.nornetia.elohas.view.wheelpicker.widget.owner.OwnerDatePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 编辑用户信息页面
 */
@EActivity(R.layout.activity_user_edit)
public class UserInfoEditActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    /**
     * Edit modes, each a distinct single bit. The decimal string of the value, e.g. "2" for the
     * nickname mode, is also the extra key under which a child activity returns its edited value.
     */
    public static final int TYPE_INFO = 0X0000001;
    public static final int TYPE_NICK_NAME = 0X0000002;
    public static final int TYPE_SEX = 0X0000004;
    public static final int TYPE_BIRTHDAY = 0X0000008;


    /**
     * Assigned by the subclass's onViewChanged after the layout is set and before init runs, so
     * every method reached from init can use these views.
     */
    @ViewById(R.id.tv_title)
    TextView titleView;
    @ViewById(R.id.tv_option)
    TextView optionView;
    @ViewById(R.id.rv_user_edit)
    RecyclerView recyclerView;

    /**
     * Inflated only in birthday mode. Inflating a ViewStub twice throws, so setupTitleAndViews
     * must run only once per activity.
     */
    @ViewById(R.id.viewstub_select_birthday)
    ViewStub birthdayViewStub;
    @ViewById(R.id.ll_wx_nick_name)
    LinearLayout wxNickNameLayout;
    @ViewById(R.id.tv_wx_nick_name)
    TextView wxNickNameView;
    @ViewById(R.id.tv_to_bind)
    TextView bindWxView;

    /**
     * 生日选择View
     */
    OwnerDatePicker datePicker;

    /**
     * One of the TYPE_ constants. It is 0 when the extra was absent, and initData turns that into
     * TYPE_INFO.
     */
    @Extra
    int mUserEditType;
    /**
     * The profile being edited. init finishes the activity when it is null, so all later methods
     * assume it is set and dereference it freely.
     */
    @Extra
    UserInfo mUserInfo;

    /**
     * 列表适配器
     */
    UserEditAdapter adapter;

    /**
     * The unbind confirmation dialog, kept in a field so its own click listener can close it and
     * onDestroy can cancel it if it is still showing.
     */
    Dialog dialog;

    /**
     * 更改头像地址
     */
    String avatarPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stops the ShareSDK instance that init started. It also cancels an open unbind dialog so the
     * dialog does not outlive the activity's window.
     */
    @Override
    protected void onDestroy() {
        ShareSDK.stopSDK(this);
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * Without a profile there is nothing to edit, so the activity closes at once. Otherwise data,
     * views and listeners are set up in that order, because initView reads the mode that initData
     * settles.
     */
    @AfterViews
    void init() {
        ShareSDK.initSDK(this);
        if (mUserInfo == null) {
            finish();
        } else {
            initData();
            initView();
            initListener();
        }
    }

    /**
     * An empty wxNickName means no account is linked, so binding starts directly. A linked account
     * is only removed after the user confirms in a dialog.
     */
    @Click(R.id.ll_wx_nick_name)
    void onBindWxClick() {
        /**
         * 判断是否绑定微信账号
         */
        if (TextUtils.isEmpty(mUserInfo.getWxNickName())) {
            bindWechat();
        } else {
            dialog = DialogUtil.showCancelableDialog(this, getString(R.string.unbind_wechat_hint),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            unbindWechat();
                            // Closes the dialog immediately. The unbind request keeps running and
                            // updates the views when it returns.
                            dialog.cancel();
                        }
                    });
            dialog.show();
        }
    }

    /**
     * 绑定微信
     */
    void bindWechat() {
        // Reuses a still-valid stored WeChat authorization when it holds a user id. Otherwise it
        // asks ShareSDK to authorize and fetch the user. Both paths end in bindWxAccount with the
        // WxUserInfo parsed from the platform's PlatformDb.
        showLoading();
        Platform wechat = ShareSDK.getPlatform(getApplicationContext(), Wechat.NAME);
        if (wechat.isAuthValid()) {
            PlatformDb db = wechat.getDb();
            if (db.getUserId() != null) {
                WxUserInfo wxUserInfo = CommonUtils.toWxUserInfo(db);
                bindWxAccount(wxUserInfo);
            }
        } else {
            wechat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                    PlatformDb db = platform.getDb();
                    WxUserInfo userInfo = CommonUtils.toWxUserInfo(db);
                    bindWxAccount(userInfo);
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    // The loading indicator is not dismissed here; onResume hides it when the user
                    // returns to this screen.
                    ToastUtils.show(getApplicationContext(), getString(R.string.weixin_error));
                }

                @Override
                public void onCancel(Platform platform, int action) {
                }
            });
            // The SSO flag is set before showUser(null) requests the current user's profile. The
            // result arrives in the listener above.
            wechat.SSOSetting(true);
            wechat.showUser(null);
        }
    }

    /**
     * Hides any loading indicator when the screen comes back to the front, e.g. after the WeChat
     * authorization screen closes or is cancelled, since onCancel does nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dismissLoading();
    }

    /**
     * 绑定微信账号到服务端
     */
    void bindWxAccount(WxUserInfo userInfo) {
        // On success the server returns the linked WeChat nickname. It replaces the bind prompt,
        // is stored in mUserInfo, and is posted as a wxNickName UpdateUserEvent for other screens.
        showLoading();
        APIServiceGenerator.getRetrofit().create(UserApiService.class)
                .wxBinding(new WxBindRequest(new WXBindParameter(userInfo)))
                .enqueue(new retrofit2.Callback<SimpleStrResponse>() {
                    @Override
                    public void onResponse(Call<SimpleStrResponse> call, Response<SimpleStrResponse> response) {
                        dismissLoading();
                        if (response.isSuccessful()) {
                            if (checkResponse(response.body())) {
                                String wxName = response.body().getData();
                                wxNickNameView.setText(wxName);
                                wxNickNameView.setVisibility(View.VISIBLE);
                                bindWxView.setVisibility(View.GONE);

                                mUserInfo.setWxNickName(wxName);
                                EventBus.getDefault().post(
                                        new UpdateUserEvent("wxNickName", wxName));
                            }
                        }else {
                            showRequestError();
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleStrResponse> call, Throwable t) {
                        showNetworkError(call);
                    }
                });
    }

    /**
     * 解除微信绑定
     */
    void unbindWechat() {
        // The platform is fetched before the request so the callback can remove ShareSDK's stored
        // WeChat account once the server confirms the unbind. Because of this, the next bind in
        // bindWechat does not find the old authorization.
        final Platform wechat = ShareSDK.getPlatform(getApplicationContext(), Wechat.NAME);
        showLoading();
        APIServiceGenerator.getRetrofit().create(UserApiService.class)
                .unbindWx(new BaseRequest())
                .enqueue(new retrofit2.Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        dismissLoading();
                        if(response.isSuccessful()) {
                            if (checkResponse(response.body())) {
                                wxNickNameView.setText("");
                                wxNickNameView.setVisibility(View.GONE);
                                bindWxView.setVisibility(View.VISIBLE);

                                // An empty string, not null, marks the unbound state that
                                // onBindWxClick and updateWxNickNameView test with isEmpty.
                                mUserInfo.setWxNickName("");
                                EventBus.getDefault().post(
                                        new UpdateUserEvent("wxNickName", ""));
                                wechat.removeAccount();
                            }
                        }else {
                            showRequestError();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        showNetworkError(call);
                    }
                });
    }

    @Override
    public void initData() {
        // An intent without the mode extra leaves the field at 0, which matches no TYPE_ constant,
        // so it falls back to the full profile list.
        if (mUserEditType == 0) {
            mUserEditType = TYPE_INFO;
        }
    }

    @Override
    public void initView() {
        // Runs before the adapter exists. The birthday picker listener set in this call only
        // touches adapter on later wheel changes, by which time adapter is assigned below.
        setupTitleAndViews();
        updateWxNickNameView();

        List<UserEditItem> lists = buildEditItems();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserEditAdapter(lists);
        recyclerView.setAdapter(adapter);
        // Item taps are handled by this activity in onItemClick.
        adapter.setOnRecyclerViewItemClickListener(this);
    }

    /**
     * Shows either the linked nickname or the bind prompt, never both.
     */
    void updateWxNickNameView() {
        if (TextUtils.isEmpty(mUserInfo.getWxNickName())) {
            wxNickNameView.setVisibility(View.GONE);
            bindWxView.setVisibility(View.VISIBLE);
        } else {
            wxNickNameView.setText(mUserInfo.getWxNickName());
            wxNickNameView.setVisibility(View.VISIBLE);
            bindWxView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * 对不同的编辑类型，显示不同的视图
     */
    protected void setupTitleAndViews() {
        // The save button optionView is hidden only in list mode, while the WeChat row appears
        // only in list mode. Any mode value other than the four constants reaches the final branch
        // and looks like list mode.
        if(mUserEditType == TYPE_INFO) {
            titleView.setText(R.string.user_info);
            optionView.setVisibility(View.GONE);
            wxNickNameLayout.setVisibility(View.VISIBLE);
        } else if (mUserEditType == TYPE_NICK_NAME) {
            titleView.setText(R.string.user_nick_name);
            wxNickNameLayout.setVisibility(View.GONE);
        } else if (mUserEditType == TYPE_SEX) {
            titleView.setText(R.string.user_sex);
            wxNickNameLayout.setVisibility(View.GONE);
        } else if (mUserEditType == TYPE_BIRTHDAY) {
            wxNickNameLayout.setVisibility(View.GONE);
            titleView.setText(R.string.user_birthday);
            birthdayViewStub.inflate();
            datePicker = (OwnerDatePicker)findViewById(R.id.wp_date);

            // The picker range is set from the current date, then the stored birthday is
            // preselected when one exists.
            datePicker.setDataRangs(Calendar.getInstance());
            if(!TextUtils.isEmpty(mUserInfo.getUinfo().getBirth())) {
                // Stored birthdays may use '-', '/' or a space as separator. For example,
                // "1990-05-17" splits to 1990, 5 and 17, and the first three parts are read as
                // year, month and day, so a value with fewer parts or with non-digits throws here.
                String[] birthArr = mUserInfo.getUinfo().getBirth().split("-|/| ");
                int year = Integer.valueOf(birthArr[0]);
                int month = Integer.valueOf(birthArr[1]);
                int day = Integer.valueOf(birthArr[2]);
                datePicker.setCurrentDate(year, month, day);
            }
            // Each wheel change recomputes the age and constellation for the picked date and
            // replaces the list, so both preview before saving.
            datePicker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
                @Override
                public void onWheelSelected(int position, String date) {
                    List<UserEditItem> datas = buildBirthdayItems(date);
                    adapter.setNewData(datas);
                }
            });
        } else {
            titleView.setText(R.string.user_info);
            optionView.setVisibility(View.GONE);
            wxNickNameLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 配置列表展示项
     */
    protected List<UserEditItem> buildEditItems() {
        // Each UserEditItem gets, in order: a leading number handed to the adapter, a tag that
        // onItemClick dispatches on, a label and a text value. The last argument is the avatar URL
        // for the avatar row and the checked state for the gender rows.
        List<UserEditItem> editItems = new ArrayList<>();
        if (mUserEditType == TYPE_INFO) {
            editItems.add(new UserEditItem(1, "avatar",
                    getString(R.string.user_avatar), null, mUserInfo.getUinfo().getHeadimg()));
            editItems.add(new UserEditItem(4, "nick",
                    getString(R.string.user_nick_name), mUserInfo.getUinfo().getNickname(), null));
            editItems.add(new UserEditItem(4, "gender",
                    getString(R.string.user_sex), mUserInfo.getUinfo().getGender(), null));
            editItems.add(new UserEditItem(4, "birthday",
                    getString(R.string.user_birthday), mUserInfo.getUinfo().getBirth(), null));

            String phone = mUserInfo.getUinfo().getPhone();
            if(!TextUtils.isEmpty(phone)) {
                // Masks the middle four of any eleven consecutive digits, e.g. 12345678901 becomes
                // 123****8901. A number without such a run is shown unchanged.
                phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            }
            editItems.add(new UserEditItem(5, "mobile",
                    getString(R.string.user_mobile), phone, null));
        } else if (mUserEditType == TYPE_NICK_NAME) {
            // A single editable row whose current text onSaveClick reads back through
            // adapter.getTexts().
            editItems.add(new UserEditItem(2, "nickEidt",
                    null, mUserInfo.getUinfo().getNickname(), null));
        } else if (mUserEditType == TYPE_SEX) {
            // A gender row is checked only when its label exactly equals the stored gender text,
            // so an empty or different gender leaves both rows unchecked.
            String male = getString(R.string.user_sex_male);
            String woman = getString(R.string.user_sex_woman);
            editItems.add(new UserEditItem(3, "male",
                    null, male, TextUtils.equals(male, mUserInfo.getUinfo().getGender())));
            editItems.add(new UserEditItem(3, "woman",
                    null, woman, TextUtils.equals(woman, mUserInfo.getUinfo().getGender())));
        } else if (mUserEditType == TYPE_BIRTHDAY) {
            // Birthday mode lists only the derived rows; the date itself is chosen in the inflated
            // picker.
            editItems = buildBirthdayItems(mUserInfo.getUinfo().getBirth());
        }
        return editItems;
    }


    /**
     * Derives the age and constellation rows for a date string, splitting on the same separators
     * as the picker setup. For example, "1990/05/17" gives getAge(1990, 5, 17) and
     * getConstellation(5, 17). Empty or null input still yields both rows, with empty values.
     */
    protected List<UserEditItem> buildBirthdayItems(String birthday) {
        List<UserEditItem> editItems = new ArrayList<>();
        String age = "";
        String constellation = "";
        if(!TextUtils.isEmpty(birthday)) {
            String[] birthArr = birthday.split("-|/| ");
            int year = Integer.valueOf(birthArr[0]);
            int month = Integer.valueOf(birthArr[1]);
            int day = Integer.valueOf(birthArr[2]);
            age = String.valueOf(DateTimeUtil.getAge(year, month, day));
            constellation = DateTimeUtil.getConstellation(month, day);
        }
        editItems.add(new UserEditItem(6, "age",
                getString(R.string.user_age), age, null));
        editItems.add(new UserEditItem(6, "constellation",
                getString(R.string.user_constellation), constellation, null));
        return editItems;
    }

    /**
     * 更改用户头像、基本信息
     *
     */
    @Override
    public void onItemClick(View view, int position) {
        // Dispatches on the row tag rather than the position, because the rows differ by mode.
        final UserEditItem editItem = adapter.getItem(position);
        if(TextUtils.equals("avatar", editItem.getItemTag())) {
            // Cropping is on. The first returned photo's local path is kept in avatarPath, because
            // the list-mode success branch of updateUserInfo writes this path into the profile and
            // into the avatar event.
            SelectPicDialog picDialog = new SelectPicDialog(UserInfoEditActivity.this);
            picDialog.setCropEnabled(true);
            picDialog.setResultCallback(new GalleryFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                    if (resultList != null && resultList.size() > 0) {
                        avatarPath = resultList.get(0).getPhotoPath();
                        File avatarFile = new File(avatarPath);
                        uploadAvatar(avatarFile);
                    }
                }

                @Override
                public void onHanlderFailure(int requestCode, String errorMsg) {
                    ToastUtils.show(UserInfoEditActivity.this, errorMsg);
                }
            });
            picDialog.show();
        }else if (TextUtils.equals("nick", editItem.getItemTag())) {
            // Opens this same activity in nickname mode. Request codes 15, 16 and 17 are matched
            // in onActivityResult to tell which field came back.
            UserInfoEditActivity_.intentBuilder(UserInfoEditActivity.this).setUserEditType(TYPE_NICK_NAME)
                    .setUserInfo(mUserInfo).startForResult(15);
        }else if (TextUtils.equals("gender", editItem.getItemTag())) {
            UserInfoEditActivity_.intentBuilder(UserInfoEditActivity.this).setUserEditType(TYPE_SEX)
                    .setUserInfo(mUserInfo).startForResult(16);
        }else if(TextUtils.equals("birthday", editItem.getItemTag())) {
            UserInfoEditActivity_.intentBuilder(UserInfoEditActivity.this).setUserEditType(TYPE_BIRTHDAY)
                    .setUserInfo(mUserInfo).startForResult(17);
        }else if (TextUtils.equals("male", editItem.getItemTag())
                || TextUtils.equals("woman", editItem.getItemTag())) {
            // In gender mode a tap only moves the check; nothing is sent until onSaveClick.
            adapter.checkItem(position);
        }
    }

    @Click(R.id.tv_option)
    void onSaveClick() {
        // Each mode sends only its own field. An empty or unchanged value closes the screen
        // without setting a result, so the parent keeps its data.
        if(mUserEditType == TYPE_NICK_NAME) {
            // If getTexts returns null or an empty array, nothing happens and the screen stays
            // open.
            String[] texts = adapter.getTexts();
            if (texts != null && texts.length > 0) {
                String nickName = texts[0];
                if(!TextUtils.isEmpty(nickName)
                        && !TextUtils.equals(mUserInfo.getUinfo().getNickname(), nickName)) {
                    updateUserInfo(null, nickName, null, null, true);
                }else {
                    finish();
                }
            }
        }else if(mUserEditType == TYPE_SEX) {
            String item = adapter.getCheckedText();
            if(!TextUtils.isEmpty(item)
                    && !TextUtils.equals(mUserInfo.getUinfo().getGender(), item)) {
                updateUserInfo(null, null,
                        item, null, true);
            }else {
                finish();
            }

        }else if(mUserEditType == TYPE_BIRTHDAY) {
            // Joins the picker's parts with '/', e.g. ["1990","05","17"] becomes "1990/05/17". The
            // comparison with the stored value is an exact string match, so the same date stored
            // with another separator counts as a change.
            String[] dateArr = datePicker.getSelectedDate();
            StringBuilder builder = new StringBuilder();
            for(int i = 0; i < dateArr.length; i++) {
                if(i == dateArr.length - 1) {
                    builder.append(dateArr[i]);
                }else {
                    builder.append(dateArr[i]).append("/");
                }
            }
            if(!TextUtils.equals(mUserInfo.getUinfo().getBirth(), builder.toString())) {
                updateUserInfo(null, null, null, builder.toString(), true);
            } else {
                finish();
            }
        }
    }

    /**
     * 更新用户基本信息，支持局部更新
     */
    protected void updateUserInfo(String uuid, final String nickName, final String gender, final String birth, boolean showLoading) {
        // Without a cached access token the method returns before any request or loading
        // indicator. Every caller in this class passes exactly one non-null field, with uuid
        // carrying the uploaded avatar URL.
        String accessToken = CacheProxy.getWithDefault("accessToken", null);
        if (TextUtils.isEmpty(accessToken)) return;
        if(showLoading) {
            showLoading();
        }
        UserInfoEditRequest editRequest = new UserInfoEditRequest(uuid, nickName, gender, birth, accessToken, null);
        Call<BaseResponse> call = APIServiceGenerator.getRetrofit().create(UserApiService.class).eidtUserInfo(editRequest);
        call.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                dismissLoading();
                if (response.isSuccessful()) {
                    if (checkResponse(response.body())) {
                        LogUtils.debug("request:" + response.message());
                        // Single-field modes return the new value under the mode number as key,
                        // matching the getStringExtra keys in onActivityResult, then close with
                        // RESULT_OK.
                        Intent resultIntent = new Intent();
                        if(mUserEditType == TYPE_NICK_NAME) {
                            resultIntent.putExtra(String.valueOf(mUserEditType), nickName);
                            EventBus.getDefault().post(
                                    new UpdateUserEvent("nick", nickName));
                        } else if(mUserEditType == TYPE_SEX) {
                            resultIntent.putExtra(String.valueOf(mUserEditType), gender);
                            EventBus.getDefault().post(
                                    new UpdateUserEvent("gender", gender));
                        } else if(mUserEditType == TYPE_BIRTHDAY) {
                            resultIntent.putExtra(String.valueOf(mUserEditType), birth);
                            EventBus.getDefault().post(
                                    new UpdateUserEvent("birthday", birth));
                        } else if (mUserEditType == TYPE_INFO) {
                            /**
                             * 更新数据源
                             */
                            mUserInfo.getUinfo().setHeadimg(avatarPath);
                            // List mode stays open: the list is rebuilt from the updated profile
                            // to show the new avatar, and the success toast uses the server
                            // message when there is one.
                            List<UserEditItem> lists = buildEditItems();
                            adapter.setNewData(lists);
                            EventBus.getDefault().post(
                                    new UpdateUserEvent("avatar", avatarPath));
                            if(response.body() != null && !TextUtils.isEmpty(response.body().getMsg())) {
                                ToastUtils.show(UserInfoEditActivity.this, response.body().getMsg());
                            }else {
                                ToastUtils.show(UserInfoEditActivity.this, R.string.upload_success);
                            }
                            // Skips setResult and finish, which only the single-field modes need.
                            return;
                        }
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Dismisses the indicator that showLoading may have raised, then reports the
                // failed call.
                dismissLoading();
                showNetworkError(call);
            }
        });
    }

    /**
     * 上传用户头像
     *
     */
    protected void uploadAvatar(File avatarFile) {
        // Uploads the picked file first. Only a successful response carrying data leads to
        // updateUserInfo with the returned URL, passing false so no second indicator is raised. A
        // failed check, an HTTP error or a network failure dismisses loading instead.
        CeltUploadUtils.uploadAvatar(avatarFile, new retrofit2.Callback<UploadResponse>() {
            @Override
            public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                if (response.isSuccessful()) {
                    if (!checkResponse(response.body())) {
                        dismissLoading();
                    }else {
                        LogUtils.debug("request:"+response.message());
                        if(response.body() != null && response.body().getData() != null) {
                            String url = response.body().getData().getUrl();
                            updateUserInfo(url, null, null, null, false);
                        }

                    }
                } else {
                    dismissLoading();
                }
            }

            @Override
            public void onFailure(Call<UploadResponse> call, Throwable t) {
                dismissLoading();
                showNetworkError(call);
            }
        });
    }

    /**
     * 更新用户信息
     *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled child leaves the list untouched. For the three request codes, the returned
        // value is read under the child's mode number, written into this profile and posted as an
        // event.
        if(resultCode == RESULT_OK) {
            if(requestCode == 15) {
                String nickName = data.getStringExtra(String.valueOf(TYPE_NICK_NAME));
                mUserInfo.getUinfo().setNickname(nickName);
                EventBus.getDefault().post(
                        new UpdateUserEvent("nick", nickName));
            } else if(requestCode == 16) {
                String gender = data.getStringExtra(String.valueOf(TYPE_SEX));
                mUserInfo.getUinfo().setGender(gender);
                EventBus.getDefault().post(
                        new UpdateUserEvent("gender", gender));
            } else if(requestCode == 17) {
                String birth = data.getStringExtra(String.valueOf(TYPE_BIRTHDAY));
                mUserInfo.getUinfo().setBirth(birth);
                EventBus.getDefault().post(new UpdateUserEvent("birthday", birth));
            }
            // The list is rebuilt after any OK result, so the changed row shows its new value.
            List<UserEditItem> lists = buildEditItems();
            adapter.setNewData(lists);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
