/*
 * Lets the user pick an express company and returns its name, code and picture to the calling
 * activity in a RESULT_OK intent. Once the views are bound, setupListViews builds an empty company
 * list with a header of recommended companies. requestCompanyList then fetches companies over
 * Retrofit, merges new ones into a local cache and falls back to that cache on errors. Each
 * company is tagged with an index letter and sorted by it before being appended to the shared
 * expressCompanies list. The side bar jumps to the first company of a letter, and typing in the
 * search box hides the recommendation header and filters by name or pinyin.
 */
package com.nornetia.elohas.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornetia.elohas.R;
import com.nornetia.elohas.adapter.CompanyListAdapter;
import com.nornetia.elohas.adapter.RecomCompaniesAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.ExpressCompanyListRequest;
import com.nornetia.elohas.api.response.GetExpressCompanyListResponse;
import com.nornetia.elohas.api.service.ExpressApiService;
import com.nornetia.elohas.entity.ExpressCompany;
import com.nornetia.elohas.entity.RecomCompany;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.CharacterParser;
import com.nornetia.elohas.utils.LogUtils;
import com.nornetia.elohas.utils.StringUtils;
import com.nornetia.elohas.view.HeaderLayout;
import com.nornetia.elohas.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EActivity(R.layout.activity_company_list)
public class CompanyListActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @ViewById(R.id.lv_company_list)
    ListView companyListView;
    @ViewById(R.id.index_sidebar)
    SideBar indexSideBar;
    @ViewById(R.id.ll_no_data)
    LinearLayout noDataLayout;
    @ViewById(R.id.search_view)
    EditText searchView;
    RecyclerView recomRecyclerView;


    /**
     * Index letters read from the side bar in setupListViews; the index passed to the side bar's
     * touch listener selects an entry of this array.
     */
    private String[] letters;
    /**
     * List handed to companyListAdapter at construction; loaded companies are appended to it in
     * place, and filterCompanies reads it as the full set.
     */
    private List<ExpressCompany> expressCompanies;
    private List<RecomCompany> recomCompanies;
    private CompanyListAdapter companyListAdapter;
    private RecomCompaniesAdapter recomCompaniesAdapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private View headerView;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.common_title);
        headerLayout.setHeaderStyle(HeaderLayout.HeaderStyle.TITLE_LEFT_IMAGEBUTTON);
        headerLayout.setTitleAndLeftImageButton(getResources().getString(R.string.express_company), R.drawable.btn_back, new HeaderLayout.onLeftImageButtonClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        View searchIcon = findViewById(R.id.iv_search_icon);
        searchView.addTextChangedListener(new SearchTextWatcher(searchIcon));
        // 设置数据
        this.setupListViews();
    }

    @Override
    public void initListener() {

    }
    @AfterViews
    void initAfterViews(){
        this.initView();
        Intent intent = getIntent();
        String areaName = intent.getStringExtra("areaName");
        loadCompanies(areaName);
        setupEmptyState();
    }

    protected void setupListViews() {
        letters = indexSideBar.getLetters(2);
        expressCompanies = new ArrayList<ExpressCompany>();
        recomCompanies = new ArrayList<RecomCompany>();

        assignSortLetters(expressCompanies);
        Collections.sort(expressCompanies, pinyinComparator);
        // assignSortLetters and the sort need characterParser and pinyinComparator, which are only
        // created here; the two calls above see an empty list, and every later call comes after
        // these assignments.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        companyListAdapter = new CompanyListAdapter(this, expressCompanies);
        recomCompaniesAdapter = new RecomCompaniesAdapter(recomCompanies);
        // The header is inflated without a parent and added to the ListView below;
        // SearchTextWatcher later removes and re-adds this same view object.
        headerView = View.inflate(this, R.layout.activity_company_list_head, null);
        recomRecyclerView = (RecyclerView) headerView.findViewById(R.id.rv_recom);
        recomRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        recomRecyclerView.setAdapter(recomCompaniesAdapter);
        // Tapping a recommendation returns the same three extras as a tap on the main list.
        recomCompaniesAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RecomCompany com = recomCompaniesAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("company", com.getExpressName());
                intent.putExtra("companyCode", com.getExpressCode());
                intent.putExtra("companyPic", com.getExpressPic());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // The header is added before setAdapter, as older Android versions require, and it shifts
        // every ListView position by the header count, which onItemClick and the side-bar listener
        // allow for.
        companyListView.addHeaderView(headerView);
        companyListView.setAdapter(companyListAdapter);

        indexSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(int index) {
                // The +1 makes a letter with no companies yield -1 + 1 = 0, so the loop steps
                // back to earlier letters until one has entries.
                int position = companyListAdapter.getPositionForSection(letters[index].charAt(0)) + 1;
                while (position == 0 && index > 0) {
                    position = companyListAdapter.getPositionForSection(letters[--index].charAt(0)) + 1;
                }
                // No earlier letter had entries either, so jump to the first company after any
                // header.
                if (position == 0) {
                    companyListView.setSelection(companyListView.getHeaderViewsCount());
                } else if (position != -1) {
                    // Adapter positions exclude headers, so the header count is added back: a
                    // letter whose first company sits at adapter index 5 gives position 6, and
                    // with one header the selection is 6 - 1 + 1 = 6.
                    companyListView.setSelection(position - 1 + companyListView.getHeaderViewsCount());
                }
            }
        });
        // notice onItemClick callback
        companyListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position counts the header row; the header was added without data, so its item is
        // null and the tap is ignored.
        ExpressCompany company = (ExpressCompany) parent.getAdapter().getItem(position);
        if (company == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("company", company.getExpressName());
        intent.putExtra("companyCode", company.getExpressCode());
        intent.putExtra("companyPic", company.getExpressPic());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 加载公司列表
     */
    private void loadCompanies(String areaName) {
        Bundle bundle = new Bundle();
        requestCompanyList(bundle);
    }

    /**
     * 请求快递公司列表，请求失败时使用本地缓存
     */
    private void requestCompanyList(Bundle bundle) {
        // The cached lastModify stamp, empty on first run, is sent with the request; a response
        // that carries companies stores its own stamp for the next call.
        showLoading();
        final String lastModify = CacheProxy.getWithDefault("lastModify", "");
        APIServiceGenerator.getRetrofit().create(ExpressApiService.class)
                .getExpressCompanyList(new ExpressCompanyListRequest(lastModify))
                .enqueue(new retrofit2.Callback<GetExpressCompanyListResponse>() {
                    @Override
                    public void onResponse(Call<GetExpressCompanyListResponse> call, Response<GetExpressCompanyListResponse> response) {
                        dismissLoading();
                        if (response.isSuccessful()) {
                            if (checkResponse(response.body())) {
                                List<ExpressCompany> datas = response.body().getData().getExpressCompanies();
                                List<RecomCompany> freshRecom = response.body().getData().getRecomCompanies();
                                // New companies: save the stamp and append them to the cached
                                // list, or cache them alone when nothing is cached yet.
                                if (datas != null && datas.size() > 0) {
                                    CacheProxy.put("lastModify", response.body().getData().getLastModify());
                                    List<ExpressCompany> cacheCompanies = (List<ExpressCompany>) CacheProxy.get("companies");
                                    if (cacheCompanies != null && cacheCompanies.size() > 0) {
                                        cacheCompanies.addAll(datas);
                                        CacheProxy.put("companies", cacheCompanies);
                                    } else {
                                        CacheProxy.put("companies", datas);
                                    }
                                } else {
                                    // 没有更新时使用缓存
                                    datas = (List<ExpressCompany>) CacheProxy.get("companies");
                                    if (datas == null) {
                                        datas = new ArrayList<ExpressCompany>();
                                    }
                                }
                                // update recom companies
                                recomCompanies = freshRecom;
                                // The recommendation adapter is only given new data when the
                                // response holds at least one recommendation; otherwise the header
                                // keeps what it showed before.
                                if (recomCompanies.size() > 0) {
                                    recomCompaniesAdapter.setNewData(recomCompanies);
                                    recomCompaniesAdapter.notifyDataSetChanged();
                                }

                                // Tag and sort before appending, so the new entries carry index
                                // letters and arrive in index order.
                                assignSortLetters(datas);
                                Collections.sort(datas, pinyinComparator);
                                noDataLayout.setVisibility(StringUtils.isEmpty(datas) ? View.VISIBLE : View.GONE);
                                // Appended rather than assigned, so the list object given to
                                // companyListAdapter stays the same one.
                                expressCompanies.addAll(datas);
                                companyListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // HTTP error: show whatever is cached, tagged and sorted the same way,
                            // then report the failed request.
                            List<ExpressCompany> cacheCompanies = (List<ExpressCompany>) CacheProxy.get("companies");
                            if (cacheCompanies == null) {
                                cacheCompanies = new ArrayList<ExpressCompany>();
                            }
                            assignSortLetters(cacheCompanies);
                            Collections.sort(cacheCompanies, pinyinComparator);
                            noDataLayout.setVisibility(StringUtils.isEmpty(cacheCompanies) ? View.VISIBLE : View.GONE);
                            expressCompanies.addAll(cacheCompanies);
                            companyListAdapter.notifyDataSetChanged();
                            showRequestError();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetExpressCompanyListResponse> call, Throwable t) {
                        // Network failure: report it and fall back to the cached list in the same
                        // way.
                        showNetworkError(call);
                        List<ExpressCompany> cacheCompanies = (List<ExpressCompany>) CacheProxy.get("companies");
                        if (cacheCompanies == null) {
                            cacheCompanies = new ArrayList<ExpressCompany>();
                        }
                        assignSortLetters(cacheCompanies);
                        Collections.sort(cacheCompanies, pinyinComparator);
                        noDataLayout.setVisibility(StringUtils.isEmpty(cacheCompanies) ? View.VISIBLE : View.GONE);
                        expressCompanies.addAll(cacheCompanies);
                        companyListAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void setupEmptyState() {
    }

    /**
     * Sets each company's index letter from the first character of its name's pinyin, upper-cased
     * with the default locale; anything that is not A to Z after upper-casing is filed under #.
     * Needs characterParser set and a non-empty pinyin for every name, since substring(0, 1) is
     * taken unchecked; a null or empty list is left untouched.
     */
    private void assignSortLetters(List<ExpressCompany> datas) {
        Locale locale = Locale.getDefault();
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                ExpressCompany company = datas.get(i);
                String name = company.getExpressName();
                String pinyin = characterParser.toPinyin(name);
                String sortString = pinyin.substring(0, 1).toUpperCase(locale);
                if (sortString.matches("[A-Z]")) {
                    company.setSortLetters(sortString.toUpperCase(locale));
                } else {
                    company.setSortLetters("#");
                }
            }
        }
    }

    /**
     * Grows the adapter's item limit by 10 when scrolling stops with the last row in view, so a
     * long list is shown in pages. lastVisibleItem comes from onScroll and counts any header rows
     * the ListView has.
     */
    public class OnCompanyScrollListener implements AbsListView.OnScrollListener {
        private int lastVisibleItem;
        private CompanyListAdapter adapter;

        public OnCompanyScrollListener(CompanyListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Example: with getCount() at 30 and lastVisibleItem 29 when scrolling stops, the
            // limit becomes 40.
            if (lastVisibleItem == (adapter.getCount() - 1) && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                adapter.setLimit(adapter.getCount() + 10);
                adapter.notifyDataSetChanged();
                LogUtils.debug("listview：adapter.getCount()=" + adapter.getCount());
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: rows 20 to 29 on screen give firstVisibleItem 20 and visibleItemCount 10,
            // so lastVisibleItem is 29.
            lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            LogUtils.debug("listview： lastItem=" + lastVisibleItem);
        }
    }

    /**
     * Orders companies by their sort letter alone: @ goes before everything, # after everything,
     * and other letters compare as strings. Companies with the same letter compare equal, so the
     * stable Collections.sort keeps their incoming order.
     */
    public class PinyinComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareSortLetters((ExpressCompany) lhs, (ExpressCompany) rhs);
        }

        public int compareSortLetters(ExpressCompany company1, ExpressCompany company2) {
            if (company1.getSortLetters().equals(company2.getSortLetters())) {
                return 0;
            } else if (company1.getSortLetters().equals("@") || company2.getSortLetters().equals("#")) {
                return -1;
            } else if (company1.getSortLetters().equals("#") || company2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return company1.getSortLetters().compareTo(company2.getSortLetters());
            }
        }
    }

    /**
     * 根据输入的内容筛选快递公司
     */
    @SuppressLint("DefaultLocale")
    private void filterCompanies(String filterStr) {
        List<ExpressCompany> filteredCompanies = new ArrayList<ExpressCompany>();
        if (TextUtils.isEmpty(filterStr)) {
            // Empty text uses expressCompanies itself, so the sort below reorders that list in
            // place.
            filteredCompanies = expressCompanies;
        } else {
            filteredCompanies.clear();
            Locale locale = Locale.getDefault();
            for (ExpressCompany company : expressCompanies) {
                String companyName = company.getExpressName();
                if (companyName.toUpperCase().indexOf(filterStr.toString().toUpperCase(locale)) != -1 ||
                        characterParser.toPinyin(companyName).toUpperCase(locale).startsWith(filterStr.toString().toUpperCase(locale))) {
                    filteredCompanies.add(company);
                }
            }
        }
        Collections.sort(filteredCompanies, pinyinComparator);
        companyListAdapter.setCompanies(filteredCompanies);
    }

    /**
     * Ties the search box to the list: any edit removes the recommendation header, and clearing
     * the text puts it back.
     */
    class SearchTextWatcher implements TextWatcher {
        private View searchIcon;

        public SearchTextWatcher(View searchIcon) {
            this.searchIcon = searchIcon;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // removeHeaderView returns false without change when the header is already gone, so
            // this can run on every keystroke.
            headerView.setVisibility(View.GONE);
            findViewById(R.id.title_recom).setVisibility(View.GONE);
            companyListView.removeHeaderView(headerView);
        }

        @Override
        public void afterTextChanged(Editable s) {
            setSearchIconVisible(s.length() == 0);
            filterCompanies(s.toString());
            if("".equals(s.toString())){
                // The adapter is detached while the header is re-added, because older Android
                // versions only accept addHeaderView before an adapter is set; setting the adapter
                // again wraps it with the header.
                companyListView.setAdapter(null);
                companyListView.addHeaderView(headerView);
                findViewById(R.id.title_recom).setVisibility(View.VISIBLE);
                headerView.setVisibility(View.VISIBLE);
                companyListView.setAdapter(companyListAdapter);
            }
        }

        protected void setSearchIconVisible(boolean visible) {
            // Parsed as (icon visible) != visible, so visibility is only touched when it actually
            // has to change.
            if (searchIcon.getVisibility() == View.VISIBLE != visible) {
                if (visible) {
                    searchIcon.setVisibility(View.VISIBLE);
                } else {
                    searchIcon.setVisibility(View.GONE);
                }
            }
        }
    }

}
