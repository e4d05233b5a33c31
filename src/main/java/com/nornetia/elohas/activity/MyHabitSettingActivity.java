/*
 * Lets the user choose between home delivery and pickup at a package station and, for home
 * delivery, a workday and a weekend delivery window picked on two wheels. init runs initData and
 * then initView: the incoming PickHabit decides the starting checkbox, and the wheels are filled
 * with built hour lists. initListener then fetches the user's time options, falling back to a
 * cached or built list on any failure. Wheel changes write a "start至end" range into whichever day
 * text was last tapped. saveHabit converts both texts to "start-end" form, sends them with the
 * package choice, then posts a HabitEvent and closes.
 */
package com.nornetia.elohas.activity;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.BaseRequest;
import com.nornetia.elohas.api.request.SaveUserHabitRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.response.GetUserHabitResponse;
import com.nornetia.elohas.api.service.UserApiService;
import com.nornetia.elohas.entity.DeliveryTime;
import com.nornetia.elohas.entity.PickHabit;
import com.nornetia.elohas.entity.UserHabitBean;
import com.nornetia.elohas.entity.events.HabitEvent;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.view.wheelpicker.view.WheelPicker;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

@EActivity(R.layout.activity_my_habit_setting)
public class MyHabitSettingActivity extends BaseActivity {
    @ViewById(R.id.cb_express2home)
    CheckBox express2HomeCheckBox;
    @ViewById(R.id.cb_express2package)
    CheckBox express2PackageCheckBox;
    @ViewById(R.id.rl_workday_send)
    RelativeLayout workdaySendLayout;
    @ViewById(R.id.tv_select_worktime)
    TextView workdayTimeText;
    @ViewById(R.id.tv_select_weekentime)
    TextView weekendTimeText;
    @ViewById(R.id.workday_arrow_right)
    ImageView workdayArrowRight;
    @ViewById(R.id.weeken_arrow_right)
    ImageView weekendArrowRight;
    @ViewById(R.id.firstpicker)
    WheelPicker firstPicker;
    @ViewById(R.id.secondpicker)
    WheelPicker secondPicker;
    @ViewById(R.id.tl_time_selector)
    RelativeLayout timeSelectorLayout;
    @ViewById(R.id.tv_select_timetip)
    TextView timeTipText;
    /**
     * Habit taken from the launching Intent; it supplies the starting delivery choice and the
     * stored delivery time, and it is posted back on save.
     */
    private PickHabit pickHabit;
    /**
     * Start times live in getLeft and end times in getRight; leftIndex and rightIndex index into
     * these lists, so they are only meaningful for the lists currently set on the wheels.
     */
    private UserHabitBean timeOptions;
    /**
     * True while wheel changes edit the workday text, false while they edit the weekend text.
     */
    private boolean workdaySelected = true;
    /**
     * Current positions of the start and end wheels, kept in step with the pickers by the wheel
     * listeners and the selection methods.
     */
    int leftIndex = 0;
    int rightIndex = 0;

    @Override
    public void initData() {
        // A missing extra falls back to a default habit, so later calls on pickHabit do not meet
        // null.
        pickHabit = (PickHabit) getIntent().getSerializableExtra("pickHabit");
        if (pickHabit == null)
            pickHabit = new PickHabit(true, null);
    }

    /**
     * Tapping the row flips the box, which in turn fires onExpress2HomeCheckedChange.
     */
    @Click(R.id.rl_express2home)
    void toggleExpress2Home() {
        if (express2HomeCheckBox.isChecked())
            express2HomeCheckBox.setChecked(false);
        else
            express2HomeCheckBox.setChecked(true);
    }

    @Click(R.id.rl_express2package)
    void toggleExpress2Package() {
        if (express2PackageCheckBox.isChecked())
            express2PackageCheckBox.setChecked(false);
        else
            express2PackageCheckBox.setChecked(true);
    }

    @Click(R.id.tv_save)
    void saveHabit() {
        // DeliveryTime takes the weekend range first, then the workday range. A text still showing
        // the placeholder becomes null; otherwise "至" turns into "-", so "17:00至18:00" is sent as
        // "17:00-18:00".
        DeliveryTime dt = new DeliveryTime(getResources().getString(R.string.express_time_select).equals(weekendTimeText.getText().toString())
                ? null : weekendTimeText.getText().toString().replace("至", "-"),
                getResources().getString(R.string.express_time_select).equals(workdayTimeText.getText().toString())
                        ? null : workdayTimeText.getText().toString().replace("至", "-"));

        showLoading();
        Retrofit retrofit = APIServiceGenerator.getRetrofit();
        UserApiService userApiService = retrofit.create(UserApiService.class);
        // Sends the cached access token, the delivery window and the state of the package-station
        // box.
        userApiService.saveUserHabit(new SaveUserHabitRequest(CacheProxy.getWithDefault("accessToken", ""), dt, express2PackageCheckBox.isChecked()))
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        // A non-successful HTTP response dismisses the loading view and shows
                        // an error.
                        if (response.isSuccessful()) {
                            // A body that fails checkResponse is handled like an HTTP error, and
                            // the screen stays open.
                            if (!checkResponse(response.body())) {
                                dismissLoading();
                                showRequestError();
                            } else {
                                dismissLoading();
                                // Listeners receive the PickHabit held since initData, and then
                                // the screen closes.
                                EventBus.getDefault().post(new HabitEvent(pickHabit));
                                finish();
                            }
                        } else {
                            dismissLoading();
                            showRequestError();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        dismissLoading();
                        showRequestError();
                    }
                });
    }

    /**
     * Checking one box unchecks the other, and unchecking one checks the other, so the pair acts
     * like a radio group. For example, unchecking home calls setChecked(true) on package, whose
     * handler calls setChecked(false) on home; home is already unchecked, so no further event
     * fires.
     */
    @CheckedChange(R.id.cb_express2home)
    void onExpress2HomeCheckedChange(boolean checked) {
        if (checked) {
            express2PackageCheckBox.setChecked(false);
            workdaySendLayout.setVisibility(View.VISIBLE);
            timeSelectorLayout.setVisibility(View.VISIBLE);
            // The selector slides from one display height below up to its resting position over
            // 500 ms.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(timeSelectorLayout, "translationY", this.getWindowManager().getDefaultDisplay().getHeight(), 0);
            objectAnimator.setDuration(500);
            objectAnimator.start();
        } else {
            if (!express2HomeCheckBox.isChecked())
                express2PackageCheckBox.setChecked(true);
            workdaySendLayout.setVisibility(View.GONE);

            // On uncheck the workday row is hidden, and the selector slides from the computed
            // start offset down to a full display height.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(timeSelectorLayout, "translationY", this.getWindowManager().getDefaultDisplay().getHeight() - timeSelectorLayout.getHeight() - timeSelectorLayout.getTop(), this.getWindowManager().getDefaultDisplay().getHeight());
            objectAnimator.setDuration(500);
            objectAnimator.start();
        }
    }

    @CheckedChange(R.id.cb_express2package)
    void onExpress2PackageCheckedChange(boolean checked) {
        if (checked) {
            express2HomeCheckBox.setChecked(false);
        } else {
            if (!express2PackageCheckBox.isChecked())
                express2HomeCheckBox.setChecked(true);
        }
    }

    @Click(R.id.rl_hide_workdayselecttime)
    void selectWorkdayTime() {
        workdayTimeText.setTextColor(getResources().getColor(R.color.ticket_yellow));
        // The wheels are repositioned only when the tip does not already name the workday
        // selection and the text holds a range; that range needs a "至" separator for the split.
        if (!getResources().getString(R.string.select_worktime).equals(timeTipText.getText()) && !getResources().getString(R.string.express_time_select).equals(workdayTimeText.getText().toString())) {
            // A time absent from the options selects the first item.
            leftIndex = Math.max(0, timeOptions.getLeft().indexOf(workdayTimeText.getText().toString().split("至")[0]));
            rightIndex = Math.max(0, timeOptions.getRight().indexOf(workdayTimeText.getText().toString().split("至")[1]));
            firstPicker.setSelectedItemPosition(leftIndex);
            secondPicker.setSelectedItemPosition(rightIndex);
        }
        // From here on, updateTimeText writes into the workday text.
        timeTipText.setText(getResources().getString(R.string.select_worktime));
        workdaySelected = true;
    }

    @Click(R.id.rl_hide_weekendselecttime)
    void selectWeekendTime() {
        weekendTimeText.setTextColor(getResources().getColor(R.color.ticket_yellow));
        // Same check as in selectWorkdayTime, applied to the weekend text: repositioning is
        // skipped if the weekend tip is already shown or the text still shows the placeholder.
        if (!getResources().getString(R.string.select_weekentime).equals(timeTipText.getText()) && !getResources().getString(R.string.express_time_select).equals(weekendTimeText.getText().toString())) {
            leftIndex = Math.max(0, timeOptions.getLeft().indexOf(weekendTimeText.getText().toString().split("至")[0]));
            rightIndex = Math.max(0, timeOptions.getRight().indexOf(weekendTimeText.getText().toString().split("至")[1]));
            firstPicker.setSelectedItemPosition(leftIndex);
            secondPicker.setSelectedItemPosition(rightIndex);
        }
        timeTipText.setText(getResources().getString(R.string.select_weekentime));
        // Later wheel changes now write into the weekend text.
        workdaySelected = false;
    }

    @Override
    public void initView() {
        // Package is checked first, then cleared for a habit that is not station pickup. Clearing
        // it checks home through the handlers, which also shows the workday row and the time
        // selector.
        express2PackageCheckBox.setChecked(true);
        if (!pickHabit.isToEstation())
            express2PackageCheckBox.setChecked(false);
        // An unset weekend text starts highlighted.
        if (getResources().getString(R.string.express_time_select).equals(weekendTimeText.getText().toString()))
            weekendTimeText.setTextColor(getResources().getColor(R.color.ticket_yellow));

        // Options are built before the wheels are filled, because setupWheels and the wheel
        // listeners read timeOptions; the fetch in initListener can replace them later.
        if (timeOptions == null) {
            buildDefaultOptions();
        }
        secondPicker.setCyclic(false);
        firstPicker.setCyclic(false);
        setupWheels();
        setWheelListeners();
        // The fetch starts after the wheels are usable, so the built lists show until a response
        // arrives.
        initListener();
    }

    private void updateTimeText() {
        // Reads the current indices from the lists in timeOptions; for example, indices 11 and 11
        // on the built lists give "17:00至18:00".
        if (workdaySelected)
            workdayTimeText.setText(timeOptions.getLeft().get(leftIndex) + "至" + timeOptions.getRight().get(rightIndex));
        else
            weekendTimeText.setText(timeOptions.getLeft().get(leftIndex) + "至" + timeOptions.getRight().get(rightIndex));
    }

    @Override
    public void initListener() {
        // Anything other than a successful, valid response falls back to loadDefaultTimes; the
        // loading view is dismissed on every path.
        showLoading();
        Retrofit retrofit = APIServiceGenerator.getRetrofit();
        UserApiService userApiService = retrofit.create(UserApiService.class);
        userApiService.getUserHabit(new BaseRequest()).enqueue(new Callback<GetUserHabitResponse>() {
            @Override
            public void onResponse(Call<GetUserHabitResponse> call, Response<GetUserHabitResponse> response) {
                if (response.isSuccessful()) {
                    if (!checkResponse(response.body())) {
                        dismissLoading();
                        loadDefaultTimes();
                    } else {
                        dismissLoading();
                        applyFetchedHabit(response);
                    }
                } else {
                    dismissLoading();
                    loadDefaultTimes();
                }
            }

            @Override
            public void onFailure(Call<GetUserHabitResponse> call, Throwable t) {
                dismissLoading();
                loadDefaultTimes();
            }
        });
    }

    private void loadDefaultTimes() {
        // Prefers the options cached by the last successful fetch, otherwise rebuilds the hour
        // lists. Both branches then fill the wheels, position them from the habit and set both
        // texts.
        timeOptions = (UserHabitBean) CacheProxy.get("default_time_selector");
        if (timeOptions != null) {
            firstPicker.setData(timeOptions.getLeft());
            secondPicker.setData(timeOptions.getRight());
            DeliveryTime dt = pickHabit.getDeliveryTime();
            selectWheelPositions(dt);
            showDeliveryTime(dt);
        } else {
            buildDefaultOptions();
            firstPicker.setData(timeOptions.getLeft());
            secondPicker.setData(timeOptions.getRight());
            DeliveryTime dt = pickHabit.getDeliveryTime();
            selectWheelPositions(dt);
            showDeliveryTime(dt);
        }
    }

    private void showDeliveryTime(DeliveryTime dt) {
        // Stored ranges use "-" and are shown with "至", so "09:00-10:00" displays as
        // "09:00至10:00"; a missing part shows the placeholder.
        if (dt != null) {
            workdayTimeText.setText(dt.getWorkday() == null
                    ? getResources().getString(R.string.express_time_select)
                    : dt.getWorkday().replace("-", "至")
            );
            weekendTimeText.setText(dt.getWeekend() == null
                    ? getResources().getString(R.string.express_time_select)
                    : dt.getWeekend().replace("-", "至")
            );
        } else {
            // With no stored delivery time, the workday text shows the 17:00 to 18:00 range that
            // selectWheelPositions also selects, and the weekend text stays unset.
            workdayTimeText.setText("17:00至18:00");
            weekendTimeText.setText(getResources().getString(R.string.express_time_select));
        }
    }

    private void selectWheelPositions(DeliveryTime dt) {
        if (dt != null) {
            if (dt.getWorkday() != null) {
                // The stored range must contain "-"; a time absent from the options selects the
                // first item.
                leftIndex = Math.max(0, timeOptions.getLeft().indexOf(dt.getWorkday().split("-")[0]));
                rightIndex = Math.max(0, timeOptions.getRight().indexOf(dt.getWorkday().split("-")[1]));
                firstPicker.setSelectedItemPosition(leftIndex);
                secondPicker.setSelectedItemPosition(rightIndex);
            } else {
                // Default wheel positions 17:00 to 18:00 match the default text in
                // showDeliveryTime, or the first items when the options lack them.
                leftIndex = Math.max(0, timeOptions.getLeft().indexOf("17:00"));
                rightIndex = Math.max(0, timeOptions.getRight().indexOf("18:00"));
                firstPicker.setSelectedItemPosition(leftIndex);
                secondPicker.setSelectedItemPosition(rightIndex);
            }
        } else {
            // With no delivery time at all, the same 17:00 and 18:00 defaults are selected.
            leftIndex = Math.max(0, timeOptions.getLeft().indexOf("17:00"));
            rightIndex = Math.max(0, timeOptions.getRight().indexOf("18:00"));
            firstPicker.setSelectedItemPosition(leftIndex);
            secondPicker.setSelectedItemPosition(rightIndex);
        }
    }

    private void applyFetchedHabit(Response<GetUserHabitResponse> response) {
        GetUserHabitResponse result = response.body();
        // The server options replace the current ones, so the indices computed below refer to
        // these lists.
        timeOptions = result.getData();
        firstPicker.setData(result.getData().getLeft());
        secondPicker.setData(result.getData().getRight());
        DeliveryTime dt = pickHabit.getDeliveryTime();
        selectWheelPositions(dt);
        // Cached so that loadDefaultTimes can reuse these options when a later fetch fails.
        CacheProxy.put("default_time_selector", result.getData());
        showDeliveryTime(dt);
    }

    private void setupWheels() {
        firstPicker.setData(timeOptions.getLeft());
        secondPicker.setData(timeOptions.getRight());

        // Positions come from the stored habit before any server data arrives.
        selectWheelPositions(pickHabit.getDeliveryTime());
    }

    /**
     * The start list holds 06:00 to 22:00 and the end list 07:00 to 23:00, 17 entries each, so a
     * shared index pairs a start with the hour after it. "17:00" sits at index 11 in the first
     * list and "18:00" at index 11 in the second.
     */
    private void buildDefaultOptions() {
        timeOptions = new UserHabitBean();
        List<String> startTimes = new ArrayList<>();
        List<String> endTimes = new ArrayList<>();
        for (int i = 6; i < 23; i++) {
            // Hours up to 9 are zero-padded, so 6 becomes "06:00" while 10 stays "10:00".
            if (i <= 9)
                startTimes.add("0" + i + ":00");
            else
                startTimes.add(i + ":00");
        }

        for (int i = 7; i <= 23; i++) {
            if (i <= 9)
                endTimes.add("0" + i + ":00");
            else
                endTimes.add(i + ":00");
        }
        timeOptions.setLeft(startTimes);
        timeOptions.setRight(endTimes);
    }

    // Both wheels keep the end time from falling before the start time.
    private void setWheelListeners() {
        firstPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                leftIndex = position;
                // With the built lists, moving the start to 11 (17:00) while the end is at 5
                // (12:00) pushes the end wheel to 11 (18:00).
                if (leftIndex > rightIndex) {
                    rightIndex = leftIndex;
                    secondPicker.setSelectedItemPosition(rightIndex);
                }
                updateTimeText();
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        secondPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                rightIndex = position;
                // An end wheel moved below the start snaps back to the start's index; the start
                // wheel is not moved.
                if (leftIndex > rightIndex) {
                    rightIndex = leftIndex;
                    secondPicker.setSelectedItemPosition(rightIndex);
                }
                updateTimeText();
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
    }

    @AfterViews
    void init() {
        // initData must run first because initView reads pickHabit.
        initData();
        initView();
    }
}
