/*
 * Fills in a new consignee address on the form opened from the address list's add button. The
 * region is picked from the wheel selector and an e-station from the search screen, whose result
 * the test hands back by hand; after saving, the test checks what the server stored and waits for
 * the list to show it. The second test walks the form's checks in the order they are reported and
 * follows how the city and area wheels reload when the province changes. The `list` field holds
 * the list activity so that it stays reachable after the form finishes.
 */
package com.nornetia.elohas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.LevelArea;
import com.nornetia.elohas.entity.UserAddress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

// real font metrics, which the wheels' item height comes from
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConsigneeInfoEditTest extends AppTestBase {

    @Test
    public void newAddressWithAnEStationIsSavedFromTheList() {
        logIn("seed-token-2");
        // This also sets `list`, which the last wait reads.
        ConsigneeInfoEditActivity_ form = openFormFromList();
        ((TextView) form.findViewById(R.id.et_consignee_name)).setText("赵六");
        ((TextView) form.findViewById(R.id.et_consignee_mobile)).setText("13911112222");
        pickRegion(form);
        assertEquals("广东省 深圳市 南山区", ((TextView) form.findViewById(R.id.tv_consignee_area)).getText().toString());

        form.findViewById(R.id.tv_consignee_terminal_address).performClick();
        // Robolectric only records started activities, so the test builds the search screen itself
        // and later passes its result back with `receiveResult`.
        ShadowActivity.IntentForResult search = shadowOf(form).getNextStartedActivityForResult();
        SearchEstationActivity_ estations = Robolectric.buildActivity(SearchEstationActivity_.class, search.intent).setup().get();
        RecyclerView rv = estations.findViewById(R.id.rv_estation);
        idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        AddressListTest.layout(rv).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(estations).getResultCode());
        // The request intent is passed back with the result so the form can match it to its own
        // request.
        shadowOf(form).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(estations).getResultIntent());
        assertEquals("科技园驿站", ((TextView) form.findViewById(R.id.tv_consignee_terminal_address)).getText().toString());

        form.findViewById(R.id.btn_positive).performClick();
        idleUntil(form::isFinishing);
        UserAddress saved = null;
        // Keeps the last server address with that nickname; with several matches, the one latest
        // in list order wins.
        for (UserAddress a : AddressListTest.serverAddresses()) {
            saved = "赵六".equals(a.getNickname()) ? a : saved;
        }
        assertEquals("T0001", saved.getTerminal_no());
        assertEquals("440305", saved.getAreaId());
        // Copied into a local so the lambda can capture it.
        int id = saved.getAddressid();
        // The list activity is still alive and must come to show the new address after the form
        // closes.
        idleUntil(() -> AddressListTest.find(AddressListTest.adapterData(list.findViewById(R.id.rv_list)), id) != null);
    }

    @Test
    public void checksRunInOrderAndTheWheelsFollowTheProvince() {
        logIn("seed-token-2");
        ConsigneeInfoEditActivity_ form = openFormFromList();
        TextView name = form.findViewById(R.id.et_consignee_name);
        TextView mobile = form.findViewById(R.id.et_consignee_mobile);
        View save = form.findViewById(R.id.btn_positive);
        // Each fix uncovers the next check's toast, in this order: name, mobile format, area, then
        // e-station.
        name.setText("");
        save.performClick();
        assertEquals(form.getString(R.string.consignee_name_hint), ShadowToast.getTextOfLatestToast());
        name.setText("钱七");
        // Seven digits fail the format check.
        mobile.setText("1391111");
        save.performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        mobile.setText("13911112222");
        save.performClick();
        assertEquals(form.getString(R.string.consignee_area_hint), ShadowToast.getTextOfLatestToast());

        // the wheels' first items, confirmed without moving a wheel: an area with e-stations, none chosen yet
        pickRegion(form);
        save.performClick();
        assertEquals(form.getString(R.string.consignee_terminal_address_hint), ShadowToast.getTextOfLatestToast());

        // the last province: its city and area wheels are reloaded, and the confirmed region is theirs
        form.findViewById(R.id.ll_consignee_area).performClick();
        idleUntil(() -> !form.progressDialog.isShowing());
        View province = form.findViewById(R.id.wp_province);
        // One drag across the province wheel: down at y 400, a move to y 0 half a second later,
        // then up at y 0 after one second, an upward drag of 400 pixels.
        long t = SystemClock.uptimeMillis();
        province.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        province.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 100, 0, 0));
        province.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 0, 0));
        // Waiting for the area list to be reloaded keeps confirm from taking the previous
        // province's areas.
        idleUntil(() -> form.areas.size() == 1 && "朝阳区".equals(form.areas.get(0).getName()));
        form.findViewById(R.id.rp_sure).performClick();
        assertEquals("北京市 北京市 朝阳区", ((TextView) form.findViewById(R.id.tv_consignee_area)).getText().toString());
        // In this region the detailed address row is shown, and left empty it raises the next
        // check's toast.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_general_address).getVisibility());
        save.performClick();
        assertEquals(form.getString(R.string.input_detailed_address), ShadowToast.getTextOfLatestToast());

        // the wheels opened again and cancelled: the station search gets the confirmed city's areas
        form.findViewById(R.id.ll_consignee_area).performClick();
        idleUntil(() -> !form.progressDialog.isShowing());
        // Cancelling leaves the confirmed region as it was; the station search below still gets
        // its areas.
        form.findViewById(R.id.rp_cancle).performClick();
        form.findViewById(R.id.tv_consignee_terminal_address).performClick();
        idleUntil(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
        // The areas travel as a serialized `ArrayList` of `LevelArea` under "mAreas".
        ArrayList<?> areas = (ArrayList<?>) shadowOf(form).getNextStartedActivityForResult().intent.getSerializableExtra("mAreas");
        assertEquals("朝阳区", ((LevelArea) areas.get(0)).getName());

        // a province staged while its cities load: loading covers confirm until the areas arrive
        form.loadCities("110000", "update_selector");
        assertTrue(form.progressDialog.isShowing());
    }

    private AddressListActivity_ list;

    /** The list's "add" button opens the form, as the user reaches it from the "me" tab. */
    private ConsigneeInfoEditActivity_ openFormFromList() {
        // Opened with an empty address list through the generated intent builder.
        list = Robolectric.buildActivity(AddressListActivity_.class,
                AddressListActivity_.intent(RuntimeEnvironment.getApplication()).addressList(new ArrayList<>()).get())
                .setup().get();
        list.findViewById(R.id.tv_add_address).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(ConsigneeInfoEditActivity_.class, open).setup().get();
    }

    /** Opens the region wheels and confirms what they show first. */
    private static void pickRegion(ConsigneeInfoEditActivity_ form) {
        form.findViewById(R.id.ll_consignee_area).performClick();
        // Both conditions are needed: the loading has ended and the selector has been made
        // visible, before confirm is pressed.
        idleUntil(() -> !form.progressDialog.isShowing() && form.selectorLayout.getVisibility() == View.VISIBLE);
        form.findViewById(R.id.rp_sure).performClick();
    }
}
