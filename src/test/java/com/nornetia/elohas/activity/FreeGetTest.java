/*
 * Walks through the free-get feature from start to end. A home section item opens the list, and a
 * list row opens a detail screen whose web page and comment tab are checked. The page's bridge
 * calls lead to login, to the user's own lists, or to the address flow, whose choice goes back to
 * the page as a javascript call. Logged-in tests use seeded or fresh tokens and create addresses
 * through the real API service. Helpers at the end find the list row of a view, build whichever
 * activity an intent names, and take the next started intent of a given class, which chains one
 * screen into the next.
 */
package com.nornetia.elohas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.AddressEditRequest;
import com.nornetia.elohas.api.request.BaseRequest;
import com.nornetia.elohas.api.service.AddressApiService;
import com.nornetia.elohas.config.WebConfig;
import com.nornetia.elohas.entity.BusinessFreeGetDetail;
import com.nornetia.elohas.entity.MerchandiseDetails;
import com.nornetia.elohas.entity.UserAddress;
import com.nornetia.elohas.entity.web.CommonWebBridge;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.view.CheckImageView;
import com.nornetia.elohas.view.web.MagicWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class FreeGetTest extends AppTestBase {

    @Test
    public void homeSectionsItemOpensTheListWithItsTabsBannerAndFloatingAd() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The home item is found by its text, and row() climbs from that label to the clickable
        // list row that holds it.
        idleUntil(() -> find(main, "台灯") != null);
        row(find(main, "台灯")).performClick();
        FreeGetActivity_ list = build(started(main, FreeGetActivity_.class));
        idleUntil(() -> find(list, "智能台灯") != null);
        TabLayout tabs = list.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        // the banner and the floating ad come in answers of their own
        idleUntil(() -> list.findViewById(R.id.cb_ads).getVisibility() == View.VISIBLE
                && list.findViewById(R.id.ll_ad_root).getVisibility() == View.VISIBLE);
        // The third tab loads a different set of items, seen here as a new item name.
        tabs.getTabAt(2).select();
        idleUntil(() -> find(list, "运动水杯") != null);
    }

    @Test
    public void detailLoadsThePageAndALoggedInUsersCommentJoinsTheListAndTheTabCount() {
        logIn("seed-token-1");
        FreeGetDetailActivity_ detail = openDetail();
        // The detail screen loads the item's html page on the example host.
        assertEquals("http://www.example/html/free/601.html", shadowOf(web(detail)).getLastLoadedUrl());
        // Only the digits are kept and parsed, so a label like "评论 (3)" gives 3, and after one new
        // comment the label must show 4.
        int count = Integer.parseInt(tab(detail).getText().toString().replaceAll("\\D", ""));
        tab(detail).performClick();
        // nanoTime makes the text unique, so find cannot match a comment left by an earlier run.
        String text = "想要台灯" + System.nanoTime();
        ((EditText) detail.findViewById(R.id.et_comment)).setText(text);
        detail.findViewById(R.id.tv_send).performClick();
        // until the answer the text is found in the input box itself
        idleUntil(() -> find(detail, text) != null && !(find(detail, text) instanceof EditText));
        assertEquals("评论 (" + (count + 1) + ")", tab(detail).getText().toString());
        assertEquals(detail.getString(R.string.comment_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentActionsSendAGuestToLoginAndAnEmptyCommentIsRefused() {
        FreeGetDetailActivity_ detail = openDetail();
        tab(detail).performClick();
        idleUntil(() -> find(detail, "想要！") != null);
        // Send sits on the screen, while like and reply sit in the comment's row. Each must start
        // WXLogin for a guest, and each check takes that started intent off the queue.
        int[] actions = {R.id.tv_send, R.id.cv_like, R.id.iv_comment};
        for (int id : actions) {
            View view = id == R.id.tv_send ? detail.findViewById(id) : row(find(detail, "想要！")).findViewById(id);
            view.performClick();
            assertEquals(WXLoginActivity_.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }
        // After login, text made only of spaces is refused with a toast instead of being sent.
        logIn("seed-token-1");
        ((EditText) detail.findViewById(R.id.et_comment)).setText("   ");
        detail.findViewById(R.id.tv_send).performClick();
        assertEquals(detail.getString(R.string.comment_can_not_be_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLikeTogglesOnTheServerAndAReplyShowsUnderItsComment() {
        // Adds a second comment, with no likers and no replies, next to the one already there.
        server.seed("{\"comments\":[{\"id\":\"60199\",\"target\":\"free/601\",\"uid\":2,\"userName\":\"小红\","
                + "\"headImgUrl\":\"\",\"comment\":\"还想要\",\"createTime\":\"2026-12-15 12:00:00\",\"likeNum\":0,"
                + "\"likers\":[],\"replyList\":[]}]}");
        logIn(server.newToken("13900110002"));
        FreeGetDetailActivity_ detail = openDetail();
        tab(detail).performClick();
        idleUntil(() -> find(detail, "想要！") != null && find(detail, "还想要") != null);
        // a reply is begun under one comment, then another comment is liked and unliked
        row(find(detail, "想要！")).findViewById(R.id.iv_comment).performClick();
        // Likers are stored as bare ids, so a like by this user shows as "likers":[id], with the
        // id read by uid().
        String liked = "\"likers\":[" + uid() + "]";
        // Both the count and the heart toggle the like. The first tap adds it on screen and on the
        // server; the second removes it from both.
        row(find(detail, "还想要")).findViewById(R.id.tv_like_num).performClick();
        idleUntil(() -> liked(detail, "还想要") && server.json("comments").contains(liked));
        row(find(detail, "还想要")).findViewById(R.id.cv_like).performClick();
        idleUntil(() -> !liked(detail, "还想要") && !server.json("comments").contains(liked));

        String reply = "我也想要" + System.nanoTime();
        ((EditText) detail.findViewById(R.id.et_comment)).setText(reply);
        detail.findViewById(R.id.tv_send).performClick();
        // The input box is cleared only once the reply is accepted, so the test waits for both
        // conditions.
        idleUntil(() -> server.json("comments").contains("\"content\":\"" + reply + "\"")
                && ((EditText) detail.findViewById(R.id.et_comment)).length() == 0);
        assertNotNull(find(detail, reply));
        String comments = server.json("comments");
        int first = comments.indexOf("\"id\":\"701\"");
        int second = comments.indexOf("\"id\":\"60199\"");
        // The reply text lies after comment 701 and before comment 60199 in the server's json.
        // This places it with the comment that reply was tapped on, not with the liked one.
        assertTrue(first < comments.indexOf(reply) && comments.indexOf(reply) < second);
    }

    @Test
    public void thePagesMyListLinksSendAGuestToLogin() {
        FreeGetDetailActivity_ detail = openDetail();
        MagicWebView.Bridge bridge = (MagicWebView.Bridge) shadowOf(web(detail)).getJavascriptInterface(MagicWebView.BRIDGE_NAME);
        // Each handler is called twice. As a guest it opens WXLogin; after the login at i == 2,
        // the same handlers open the user's free-get list and one-piece list.
        String[] handlers = {"ifreeList", "ioneplist", "ifreeList", "ioneplist"};
        Class<?>[] opened = {WXLoginActivity_.class, WXLoginActivity_.class, MyFreeGetActivity_.class, MyOnePieceActivity_.class};
        for (int i = 0; i < handlers.length; i++) {
            if (i == 2) {
                logIn("seed-token-1");
            }
            bridge.callHandler(handlers[i], "");
            started(detail, opened[i]);
        }
    }

    @Test
    public void thePageReceivesTheAddressTheUserConfirmsAfterChangingIt() throws IOException {
        logIn(server.newToken("13900110003"));
        // Two addresses are made. The confirm screen first shows the first one, and only the id of
        // the second is kept for the final check.
        addAddress("甲");
        int second = addAddress("乙");
        FreeGetDetailActivity_ detail = openDetail();
        askAddress(detail);
        Intent toConfirm = started(detail, ConfirmGoodActivity_.class);
        ConfirmGoodActivity_ confirm = build(toConfirm);
        assertTrue(find(confirm, "甲") != null);
        confirm.findViewById(R.id.rl_tolist).performClick();
        Intent toList = started(confirm, ConfirmGoodAddressListActivity_.class);
        ConfirmGoodAddressListActivity_ list = build(toList);
        idleUntil(() -> find(list, "乙") != null);
        row(find(list, "乙")).performClick();
        // The screens are built separately, so each result is handed back by hand: first from the
        // list to confirm, then from confirm to the detail.
        shadowOf(confirm).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(find(confirm, "乙") != null);
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertTrue(confirm.isFinishing());
        shadowOf(detail).receiveResult(toConfirm, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        // The page's success callback, named onAddress in the request that askAddress sends,
        // receives the chosen address id.
        idleUntil(() -> ("javascript:onAddress({\"addressId\":" + second + "})").equals(shadowOf(web(detail)).getLastLoadedUrl()));
    }

    @Test
    public void withoutAnAddressThePageOpensTheEditorAndHearsOfACancel() {
        logIn(server.newToken("13900110004"));
        FreeGetDetailActivity_ detail = openDetail();
        askAddress(detail);
        Intent toEdit = started(detail, ConsigneeInfoEditActivity_.class);
        // With no address, the editor opens with feature 18; cancelling it makes the page's fail
        // callback run with addressId 0.
        assertEquals(18, toEdit.getIntExtra("feature", 0));
        shadowOf(detail).receiveResult(toEdit, Activity.RESULT_CANCELED, null);
        idleUntil(() -> "javascript:onNoAddress({\"addressId\":0})".equals(shadowOf(web(detail)).getLastLoadedUrl()));
    }

    @Test
    public void applyingOnTheConfirmScreenOpensTheSuccessPageAndASecondApplyIsRefused() throws IOException {
        logIn(server.newToken("13900110005"));
        addAddress("丙");
        // The address is read back through the API, as the first in the user's list, to fill the
        // confirm screen.
        UserAddress address = APIServiceGenerator.getRetrofit().create(AddressApiService.class)
                .getUserAddress(new BaseRequest()).execute().body().getData().get(0);
        // Only the id is set; 601 is the item whose apply is checked on the server.
        MerchandiseDetails item = new Gson().fromJson("{\"id\":601}", MerchandiseDetails.class);
        ConfirmGoodActivity_ confirm = build(ConfirmGoodActivity_.intentBuilder(RuntimeEnvironment.getApplication())
                .withAddressInfo(address).withData(item).withFeature(17).get());
        confirm.findViewById(R.id.tv_confirm).performClick();
        Intent page = started(confirm, WebContainerActivity_.class);
        assertTrue(page.getStringExtra("url").contains("getFreeSuccess.html"));
        // The apply is recorded with the item id and the chosen address id, both as strings.
        assertTrue(server.json("freeApplies").contains("\"freeId\":\"601\",\"addressid\":\"" + address.getAddressid() + "\""));
        confirm.findViewById(R.id.tv_confirm).performClick();
        // The second tap also reaches the server, and the server refuses it; the toast carries
        // that refusal.
        idleUntil(() -> "您已经申请过了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void meTabOpensMyFreeGetWhoseRowsOpenTheDetailAndTheLogistics() {
        logIn("seed-token-2");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.tb_user_info).performClick();
        idleUntil(() -> true);
        main.findViewById(R.id.ll_free_get).performClick();
        MyFreeGetActivity_ mine = build(started(main, MyFreeGetActivity_.class));
        idleUntil(() -> find(mine, "运动水杯") != null);
        View row = row(find(mine, "运动水杯"));
        row.performClick();
        Intent detail = started(mine, FreeGetDetailActivity_.class);
        // The row's intent carries the item as a serializable extra, and its url points to item
        // 603's page.
        assertEquals("http://www.example/html/free/603.html", ((BusinessFreeGetDetail) detail.getSerializableExtra("data")).getUrl());
        row.findViewById(R.id.tv_check_logistics).performClick();
        // The logistics link in the same row opens the package detail.
        started(mine, PackageImportDetailActivity_.class);
    }

    private static FreeGetDetailActivity_ openDetail() {
        // the home config names the hosts whose pages get the full bridge when the app starts
        WebConfig.setTrustedHosts(new ArrayList<>(Collections.singletonList("example")));
        FreeGetActivity_ list = Robolectric.buildActivity(FreeGetActivity_.class).setup().get();
        idleUntil(() -> find(list, "智能台灯") != null);
        row(find(list, "智能台灯")).performClick();
        return build(started(list, FreeGetDetailActivity_.class));
    }

    /**
     * The JSON names the page's success and fail callbacks; the activity later loads javascript
     * calls to them by those names.
     */
    private static void askAddress(FreeGetDetailActivity_ detail) {
        ((CommonWebBridge) shadowOf(web(detail)).getJavascriptInterface("Elohas"))
                .getAddress("{\"success\":\"onAddress\",\"fail\":\"onNoAddress\"}");
    }

    /**
     * Saves an address with fixed region codes and the cached token, and returns the id the server
     * gives it.
     */
    private static int addAddress(String name) throws IOException {
        return APIServiceGenerator.getRetrofit().create(AddressApiService.class)
                .editAddressInfo(new AddressEditRequest("440300", "440304", "福田路1号", "",
                        CacheProxy.getWithDefault("accessToken", ""), name, "13900000000"))
                .execute().body().getData().getAddressid();
    }

    private static String uid() {
        String token = CacheProxy.getWithDefault("accessToken", "");
        String tokens = server.json("tokens");
        // The tokens json maps each token to a quoted id. With token "abc", the key text "abc":"
        // is 7 characters long (3 + 4), so at lands on the first character of the id, and the
        // substring runs up to the id's closing quote.
        int at = tokens.indexOf("\"" + token + "\":\"") + token.length() + 4;
        return tokens.substring(at, tokens.indexOf('"', at));
    }

    private static MagicWebView web(Activity detail) {
        return detail.findViewById(R.id.wv_content);
    }

    private static TextView tab(Activity detail) {
        // Child 1 of the tab strip is the second tab, the comment tab whose label carries the
        // count.
        return (TextView) ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(1);
    }

    private static boolean liked(Activity detail, String comment) {
        return ((CheckImageView) row(find(detail, comment)).findViewById(R.id.cv_like)).isChecked();
    }

    /** The list row that holds this view. */
    private static View row(View view) {
        // Climbs until the parent is the RecyclerView. The view must sit inside one; otherwise the
        // climb ends on a null parent.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T build(Intent intent) {
        try {
            // The class is loaded from the intent's explicit component, so the caller's type must
            // match it; an unknown class name fails the test.
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity of that class that this one starts (others on the way are passed over). */
    private static Intent started(Activity from, Class<?> type) {
        // A one-element array holds the last polled intent, because the lambda cannot assign a
        // local variable. Each poll takes an intent off the queue, so intents of other classes can
        // no longer be checked afterwards.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(type.getName()));
        return next[0];
    }
}
