/*
 * Lets the user pick a service point (Estation) within one of several areas and returns the choice
 * to the calling activity. Once views are ready, initView wires the list adapter, the text watcher
 * and the area spinner, and choosing an area shows that area's saved pick history or fetches its
 * hot service points. Typing is debounced through one shared Handler: the first keystrokes load
 * the area's full list into estationCache, and later ones either filter that cached list locally
 * with a regex or fall back to a server keyword search. Picking an item saves it to the area
 * history through CacheProxy, sets RESULT_OK with the item and area, and finishes.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornetia.elohas.R;
import com.nornetia.elohas.adapter.SimpleEstationAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.EstationListRequest;
import com.nornetia.elohas.api.request.GetHotTerminalRequest;
import com.nornetia.elohas.api.response.EstationListResponse;
import com.nornetia.elohas.api.response.GetHotTerminalResponse;
import com.nornetia.elohas.api.service.AddressApiService;
import com.nornetia.elohas.api.service.CommonApiService;
import com.nornetia.elohas.entity.Estation;
import com.nornetia.elohas.entity.HotEstation;
import com.nornetia.elohas.entity.LevelArea;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.InputMethodUtils;
import com.nornetia.elohas.utils.ToastUtils;
import com.nornetia.elohas.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callers must pass mSelectedArea whenever mAreas is given, since the spinner setup and item
 * clicks read its id; mCityId must parse as an integer for the server keyword search.
 */
@EActivity(R.layout.activity_search_estation)
public class SearchEstationActivity extends BaseActivity {


    /**
     * Cap on saved picks per area; the item click handler trims the history to it.
     */
    private static final int MAX_HISTORY_SIZE = 10;

    /**
     * A keystroke arriving more than this many ms after the last search ran is searched at once
     * instead of waiting.
     */
    public static final long INPUT_IDLE_MS = 1500l;

    /**
     * Wait before a deferred search or full-list load runs; each new keystroke cancels the pending
     * one and starts the wait again.
     */
    public static final long SEARCH_DELAY_MS = 1000l;


    /**
     * Applies to the server search only; local filtering of a cached list accepts any non-empty
     * keyword.
     */
    public static final long MIN_KEYWORD_LENGTH = 2;


    @ViewById(R.id.rv_estation)
    RecyclerView recyclerView;

    @ViewById(R.id.sp_area)
    Spinner areaSpinner;

    @ViewById(R.id.tv_hint)
    TextView hintView;


    @ViewById(R.id.et_consignee_terminal_address)
    ClearEditText addressInput;

    @ViewById(R.id.rl_no_estation)
    RelativeLayout noEstationLayout;

    /**
     * Full service-point lists per area, keyed by the area id parsed to an int. Stays null until
     * the first full list arrives, and the text watcher uses that null to choose between loading
     * and searching.
     */
    SparseArray<List<Estation>> estationCache;

    SimpleEstationAdapter adapter;

    /**
     * Last tapped item; cleared when the area changes or the input text no longer equals its name.
     */
    Estation selectedEstation;

    @Extra
    LevelArea mSelectedArea;

    @Extra
    ArrayList<LevelArea> mAreas;

    @Extra
    String mEstationStr;

    // 当前城市ID，搜索服务点时使用
    @Extra
    String mCityId;

    private SimpleAdapter spinnerAdapter;

    /**
     * Created on the thread that builds the activity, so posted work runs there and can touch
     * views; all debounced work shares it, so one removeCallbacksAndMessages call cancels
     * everything pending.
     */
    Handler handler = new Handler();

    /**
     * Hot service points of the current area, refilled in place by loadHotTerminals and shown
     * again when the input is cleared.
     */
    ArrayList<Estation> hotEstations = new ArrayList<>();

    /**
     * One map per area with its name under "type", bound to tv_title by the spinner adapter;
     * indexes match mAreas.
     */
    List<Map<String, Object>> spinnerData = new ArrayList<>();

    /**
     * Runs once the views are bound; the adapter must exist before setupAreaSpinner, because the
     * spinner's selection listener fills the list.
     */
    @AfterViews
    void initViews() {
        initData();
        initView();
        initListener();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        this.adapter = new SimpleEstationAdapter();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);


        this.adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedEstation = adapter.getItem(position);
                // Empties the list at once so its rows are gone while the activity finishes.
                adapter.setNewData(new ArrayList<Estation>());
                // 保存选择记录，作为该地区的历史记录
                ArrayList<Estation> history = CacheProxy.get(mSelectedArea.getId());
                if (history == null) history = new ArrayList<>();
                // History entries are matched by terminal id, so picking an item already saved
                // leaves its position unchanged instead of moving it to the front.
                boolean found = false;
                for (Estation es : history) {
                    if (es.getTerminal_id().equals(selectedEstation.getTerminal_id())) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    // Keeps the list bounded: with 10 saved entries, the one at index 9 is removed
                    // before the new pick goes to index 0, so the size stays 10.
                    if (history.size() >= MAX_HISTORY_SIZE) {
                        history.remove(MAX_HISTORY_SIZE - 1);
                    }
                    history.add(0, selectedEstation);
                }
                // Written back even when nothing changed, so an area without history gets a stored
                // list after its first pick.
                CacheProxy.put(mSelectedArea.getId(), history);

                Intent intent = new Intent();
                intent.putExtra("estation", selectedEstation);
                intent.putExtra("area", mSelectedArea);
                // hasEstation true tells the caller that "estation" holds a picked item;
                // onInputAddressClick sends false with no item.
                intent.putExtra("hasEstation", true);

                setResult(Activity.RESULT_OK, intent);

                InputMethodUtils.hideSoftInput(SearchEstationActivity.this);

                finish();
            }
        });

        // Removing first keeps the same watcher from being attached twice if initView runs again.
        this.addressInput.removeTextChangedListener(textWatcher);
        this.addressInput.addTextChangedListener(textWatcher);

        setupAreaSpinner(mAreas);

    }

    private void setupAreaSpinner(final ArrayList<LevelArea> areas) {
        // Without an area list the spinner stays empty and no area is shown.
        if (areas != null) {
            int selectedIndex = 0;
            int i = 0;
            for (LevelArea area : areas) {
                Map<String, Object> item = new HashMap<>();
                item.put("type", area.getName());
                spinnerData.add(item);

                // Keeps the index of the area whose id matches mSelectedArea, the last one if
                // several match; with no match the first area is preselected.
                selectedIndex = area.getId().equals(this.mSelectedArea.getId()) ? i : selectedIndex;
                i++;
            }
            spinnerAdapter = new SimpleAdapter(this, spinnerData, R.layout.item_simple_sp, new String[]{"type"}, new
                    int[]{R.id.tv_title});
            areaSpinner.setAdapter(spinnerAdapter);
            areaSpinner.setSelection(selectedIndex);
            areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Switching area drops the previous pick and reloads the list for the new
                    // area.
                    mSelectedArea = areas.get(position);
                    selectedEstation = null;
                    showArea(mSelectedArea);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * 展示地区的历史记录，没有历史记录时展示热门服务点
     */
    void showArea(LevelArea area) {
        ArrayList<Estation> cachedList = getCachedEstations(area);
        // Prefers the saved pick history; an empty or missing history falls back to a server
        // request for hot service points, which fills the list when it returns.
        if (cachedList != null && cachedList.size() > 0) {
            hintView.setText(getString(R.string.history_record));
            adapter.setNewData(cachedList);
        } else {
            hintView.setText(getString(R.string.hot_etation));
            loadHotTerminals(area.getId());
        }

    }

    @Override
    public void initListener() {

    }


    /**
     * Lets the user type an address by hand: returns only the area, with hasEstation false.
     */
    @Click(R.id.tv_input_address)
    void onInputAddressClick() {
        Intent intent = new Intent();
        intent.putExtra("area", this.mSelectedArea);
        intent.putExtra("hasEstation", false);

        setResult(Activity.RESULT_OK, intent);

        InputMethodUtils.hideSoftInput(SearchEstationActivity.this);

        finish();
    }

    /**
     * Finishes without setResult, so the caller receives RESULT_CANCELED.
     */
    @Click(R.id.tv_cancle)
    void onCancelClick() {
        InputMethodUtils.hideSoftInput(SearchEstationActivity.this);
        finish();
    }

    /**
     * Filters locally when force is set or the current area's full list is cached; otherwise asks
     * the server by keyword, city and area. Keywords shorter than MIN_KEYWORD_LENGTH clear the
     * list instead: "a" gives an empty list while "ab" sends a request.
     */
    protected void searchEstation(String name, boolean force) {
        if (force || (this.estationCache != null && this.estationCache.indexOfKey(Integer.valueOf(this.mSelectedArea
                .getId())) >= 0)) {
            this.filterEstations(this.mSelectedArea, name);
        } else {
            if (!TextUtils.isEmpty(name) && name.length() >= MIN_KEYWORD_LENGTH) {

                // 向后台搜索
                EstationListRequest request = new EstationListRequest(name, Integer.valueOf(this.mCityId), Integer
                        .valueOf(this.mSelectedArea.getId()));
                // The call is asynchronous; its callback replaces the list with the returned
                // items, while HTTP errors and transport failures each show their own message.
                APIServiceGenerator.getRetrofit().create(CommonApiService.class).getEstationList(request)
                        .enqueue(new Callback<EstationListResponse>() {
                            @Override
                            public void onResponse(Call<EstationListResponse> call, Response<EstationListResponse>
                                    response) {
                                if (response.isSuccessful()) {
                                    if (checkResponse(response.body())) {
                                        EstationListResponse resp = response.body();
                                        // A body without data leaves the current list as it is.
                                        if (resp == null || resp.getData() == null) return;

                                        List<Estation> estations = resp.getData();

                                        adapter.setNewData(estations);

                                    }
                                } else {
                                    showRequestError();
                                }
                            }

                            @Override
                            public void onFailure(Call<EstationListResponse> call, Throwable t) {
                                showRequestFailed();
                            }
                        });
            } else {
                adapter.setNewData(new ArrayList<Estation>());
            }
        }

    }

    /**
     * Matches the keyword anywhere in each cached terminal name of selectedArea. Does nothing when
     * the keyword is empty or nothing is cached at all; an area with no cached list gives an empty
     * result and the no-result panel.
     */
    protected void filterEstations(LevelArea selectedArea, String keyword) {

        if (!TextUtils.isEmpty(keyword) && this.estationCache != null) {
            List<Estation> estations = this.estationCache.get(Integer.valueOf(selectedArea.getId()).intValue());

            List<Estation> result = new ArrayList<>();
            if (estations != null && !TextUtils.isEmpty(keyword)) {

                // The keyword is inserted as regex text, and String.matches must cover the whole
                // name, hence the .* groups around it: keyword "ate" matches the name "Gate 5".
                // Matching is case-sensitive.
                String pattern = "(.*)(" + keyword + ")(.*)";

                try {
                    // Only a keyword that fails to compile is escaped; one that compiles is kept
                    // as typed, so in a keyword like a.b the dot matches any character.
                    Pattern.compile(pattern);
                } catch (Exception e) {
                    // 输入内容不是合法的正则表达式时，对特殊字符进行转义
                    String[] regexMetaChars = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};

                    // Backslash comes first in the list so the backslashes added for later
                    // characters are not escaped again; "(ab" becomes "\(ab", which compiles.
                    for (String key : regexMetaChars) {
                        if (keyword.contains(key)) {
                            keyword = keyword.replace(key, "\\" + key);
                        }
                    }
                    pattern = "(.*)(" + keyword + ")(.*)";
                }

                for (Estation est : estations) {
                    if (est.getTerminal_name().matches(pattern)) result.add(est);
                }

            }


            this.adapter.setNewData(result);


            // An empty result swaps the list for the no-result panel; both branches hide the hint.
            if (result == null || result.size() == 0) {
                this.hintView.setVisibility(View.GONE);
                this.noEstationLayout.setVisibility(View.VISIBLE);
            } else {
                this.noEstationLayout.setVisibility(View.GONE);
                this.hintView.setVisibility(View.GONE);
            }


        }
    }


    /**
     * Fetches the full service-point list of an area once: a null area or one already in
     * estationCache returns at once. On success the list is cached and, if the input holds text,
     * filtered against it, so the keystroke that caused the load still gets results.
     */
    protected void loadAllEstations(final LevelArea area) {

        if (area == null || (this.estationCache != null && this.estationCache.indexOfKey(Integer.valueOf(area.getId
                ())) >= 0)) {
            return;
        }

        EstationListRequest request = new EstationListRequest(Integer.valueOf(area.getId()));
        APIServiceGenerator.getRetrofit().create(CommonApiService.class).getTotalEstationList(request)
                .enqueue(new Callback<EstationListResponse>() {
                    @Override
                    public void onResponse(Call<EstationListResponse> call, Response<EstationListResponse> response) {
                        if (response.isSuccessful()) {
                            if (checkResponse(response.body())) {
                                EstationListResponse resp = response.body();
                                if (resp == null || resp.getData() == null) return;

                                List<Estation> estations = resp.getData();

                                // Created lazily here, which switches the text watcher from
                                // loading to searching.
                                if (estationCache == null) estationCache = new SparseArray<>();

                                estationCache.put(Integer.valueOf(area.getId()).intValue(), estations);

                                if (!TextUtils.isEmpty(addressInput.getText())) {
                                    filterEstations(area, addressInput.getText().toString());
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<EstationListResponse> call, Throwable t) {
                        showRequestFailed();
                    }
                });
    }

    /**
     * Debounces input: each change cancels all pending work on handler and schedules either a
     * full-list load or a search.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        // Time the last search actually ran, not the last keystroke; it starts at 0, so the first
        // search after the cache appears runs without delay.
        long lastInputTime;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            final long currTime = System.currentTimeMillis();
            final String keyword = editable.toString();
            // Any edit away from the picked item's name drops the pick.
            if (selectedEstation != null && !TextUtils.equals(selectedEstation.getTerminal_name(), keyword)) {
                selectedEstation = null;
            }
            handler.removeCallbacksAndMessages(null);

            // Clearing the input brings back the hot list when one is loaded; with none loaded,
            // the empty keyword continues down the load or search path below.
            if (TextUtils.isEmpty(keyword)) {
                if(hotEstations.size() > 0) {
                    noEstationLayout.setVisibility(View.GONE);
                    hintView.setVisibility(View.VISIBLE);
                    adapter.setNewData(hotEstations);
                    return;
                }
            }

            // Before any full list is cached, typing only schedules loading the current area's
            // full list; that load's callback then filters the current text.
            if (estationCache == null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAllEstations(mSelectedArea);
                    }
                }, SEARCH_DELAY_MS);
            } else {
                // 距上次搜索超过 INPUT_IDLE_MS 时立即搜索，否则延迟搜索
                if (currTime - lastInputTime > INPUT_IDLE_MS) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Stamped when the search runs, so the idle gap is measured from the
                            // last search.
                            lastInputTime = System.currentTimeMillis();
                            searchEstation(keyword, false);
                        }
                    });
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lastInputTime = System.currentTimeMillis();
                            searchEstation(keyword, false);
                        }
                    }, SEARCH_DELAY_MS);
                }
            }
        }
    };

    /**
     * areaId is the area id string. An empty id shows a toast and sends no request.
     */
    void loadHotTerminals(final String areaId) {
        showLoading();
        if (TextUtils.isEmpty(areaId)) {
            dismissLoading();
            ToastUtils.show(getApplicationContext(), "地区不能为空");
            return;
        }

        // 向后台请求热门服务点
        GetHotTerminalRequest request = new GetHotTerminalRequest(areaId);
        APIServiceGenerator.getRetrofit().create(AddressApiService.class).getHotTerminals(request).enqueue(new
                Callback<GetHotTerminalResponse>() {
            @Override
            public void onResponse(Call<GetHotTerminalResponse> call, Response<GetHotTerminalResponse> resp) {
                SearchEstationActivity.this.dismissLoading();
                if (resp.isSuccessful()) {
                    if (checkResponse(resp.body())) {
                        // Only a non-empty reply replaces hotEstations; an empty one keeps the
                        // previous hot list and leaves the shown list unchanged.
                        ArrayList<HotEstation> result = resp.body().getData();
                        if (result != null && result.size() > 0) {
                            hotEstations.clear();
                            for (HotEstation hotEstation : result) {
                                // Each hot entry becomes an Estation with its id, number and name,
                                // so history saving and the result intent handle it like a
                                // searched item.
                                hotEstations.add(new Estation(hotEstation.getTerminalId(), hotEstation.getTerminalNo(),
                                        hotEstation.getTerminalName()));
                            }
                            adapter.setNewData(hotEstations);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GetHotTerminalResponse> call, Throwable t) {
                showRequestFailed();
            }
        });
    }

    /**
     * Reads the area's saved pick history; the null default passed here is what the null check in
     * showArea relies on when nothing is stored.
     */
    private ArrayList<Estation> getCachedEstations(LevelArea area) {
        return CacheProxy.getWithDefault(area.getId(),null);
    }
}
