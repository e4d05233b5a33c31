package com.nornetia.elohas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.AddressEditRequest;
import com.nornetia.elohas.api.request.BaseRequest;
import com.nornetia.elohas.api.service.AddressApiService;
import com.nornetia.elohas.entity.UserAddress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AddressListTest extends AppTestBase {

    @Test
    public void meTabListsTheAddressesSetsDefaultDeletesAndEdits() throws IOException {
        logIn("seed-token-2");
        // addAddress sends the same token that logIn caches, so both addresses belong to the
        // logged-in user.
        int first = addAddress("李四");
        int second = addAddress("王五");

        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.tb_user_info).performClick();
        // Waits until the me tab's view holding ll_address exists before clicking it.
        idleUntil(() -> main.findViewById(R.id.ll_address) != null);
        main.findViewById(R.id.ll_address).performClick();
        AddressListActivity_ list = Robolectric.buildActivity(AddressListActivity_.class,
                started(main, AddressListActivity_.class)).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_list);
        // Only the count is compared: the list shows as many rows as the server returns.
        assertEquals(serverAddresses().size(), rv.getAdapter().getItemCount());

        row(rv, second).findViewById(R.id.cb_default).performClick();
        // Both sides are polled, because the server change and the adapter's update arrive
        // separately as the looper runs.
        idleUntil(() -> "1".equals(find(serverAddresses(), second).getIsDef()) && "1".equals(find(adapterData(rv), second).getIsDef()));
        StateListDrawable mark = (StateListDrawable) ((ImageView) row(rv, second).findViewById(R.id.cb_default)).getDrawable();
        assertEquals(0, mark.findStateDrawableIndex(mark.getState())); // the checked mark

        row(rv, first).findViewById(R.id.tv_delete).performClick();
        // Deleting asks first; the dialog's right button confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_button).performClick();
        idleUntil(() -> find(serverAddresses(), first) == null && find(adapterData(rv), first) == null);

        row(rv, second).findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(ConsigneeInfoEditActivity_.class.getName(), edit.getComponent().getClassName());
        assertEquals(second, ((UserAddress) edit.getSerializableExtra("addressInfo")).getAddressid());
        // The edit intent carries the chosen address and the change-address feature flag, whose
        // default of 0 shows when the flag is absent.
        assertEquals(ConsigneeInfoEditActivity.FEATURE_CHANGE_ADDRESS, edit.getIntExtra("feature", 0));
    }

    @Test
    public void theEleventhAddressIsRefused() {
        ArrayList<UserAddress> ten = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Gson reads this unquoted, single-quoted form leniently; only isDef is set.
            ten.add(new com.google.gson.Gson().fromJson("{isDef:'0'}", UserAddress.class));
        }
        AddressListActivity_ list = Robolectric.buildActivity(AddressListActivity_.class,
                AddressListActivity_.intent(org.robolectric.RuntimeEnvironment.getApplication()).addressList(ten).get())
                .setup().get();
        list.findViewById(R.id.tv_add_address).performClick();
        assertEquals(list.getString(R.string.address_num_over_limited), ShadowToast.getTextOfLatestToast());
        // Hitting the limit shows the toast and starts no activity.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /** The next activity that this one starts of that class (others, e.g. the first run's guide, are passed over). */
    static Intent started(android.app.Activity from, Class<?> type) {
        Intent[] next = new Intent[1];
        // Each getNextStartedActivity call removes the next queued intent, so starts of other
        // classes are used up until one matches. The array lets the lambda keep the match.
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(type.getName()));
        return next[0];
    }

    /** Adds an address of the logged-in user on the server, as the edit screen saves it; returns its id. */
    static int addAddress(String name) throws IOException {
        return APIServiceGenerator.getRetrofit().create(AddressApiService.class)
                .editAddressInfo(new AddressEditRequest("440300", "440304", "福田路1号", "", "seed-token-2", name, "13900000000"))
                .execute().body().getData().getAddressid();
    }

    static List<UserAddress> serverAddresses() {
        try {
            return APIServiceGenerator.getRetrofit().create(AddressApiService.class)
                    .getUserAddress(new BaseRequest()).execute().body().getData();
        } catch (IOException e) {
            // Turns the checked IOException into an error, so that the call can sit inside
            // BooleanSupplier lambdas.
            throw new AssertionError(e);
        }
    }

    static UserAddress find(List<UserAddress> addresses, int id) {
        for (UserAddress a : addresses) {
            if (a.getAddressid() == id) {
                return a;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<UserAddress> adapterData(RecyclerView rv) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<UserAddress>) rv.getAdapter()).getData();
    }

    /** The laid-out row of the address with that id. */
    static View row(RecyclerView rv, int id) {
        // A missing id gives indexOf -1, which fails the assertion below.
        int position = adapterData(rv).indexOf(find(adapterData(rv), id));
        assertTrue(position >= 0);
        // findViewHolderForAdapterPosition only finds laid-out rows, so layout runs first.
        return layout(rv).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays the list out now, tall enough for every row, so that its rows can be clicked. */
    static RecyclerView layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }
}
