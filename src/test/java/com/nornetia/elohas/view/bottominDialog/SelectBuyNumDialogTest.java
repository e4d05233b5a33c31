/*
 * Opens SelectBuyNumDialog with units, a unit price and a cap, then checks that the minus and plus
 * buttons and setCount keep the count between 1 and the cap, with the total always equal to count
 * times price.
 */
package com.nornetia.elohas.view.bottominDialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SelectBuyNumDialogTest extends AppTestBase {

    @Test
    public void theCountStaysWithinItsLimitsAndTheTotalFollowsTheCappedCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Units 1, 5 and 10, price 2.5 and cap 8.
        SelectBuyNumDialog dialog = new SelectBuyNumDialog(activity, new int[]{1, 5, 10}, 2.5f, 8);
        dialog.show();
        TextView count = dialog.findViewById(R.id.et_buy_num);
        TextView total = dialog.findViewById(R.id.tv_total_price);
        // The dialog opens at the first unit: 1 × 2.5 = 2.5.
        assertEquals("2.5", total.getText().toString());

        dialog.findViewById(R.id.iv_minus).performClick();
        assertEquals("购买数量不能少于1", ShadowToast.getTextOfLatestToast());
        assertEquals("1", count.getText().toString());

        ((RadioGroup) dialog.findViewById(R.id.rg_unit)).getChildAt(2).performClick();
        assertEquals("8", count.getText().toString());
        dialog.findViewById(R.id.iv_plus).performClick();
        assertEquals("最多只能购买8件", ShadowToast.getTextOfLatestToast());
        assertEquals("8", count.getText().toString());

        dialog.setCount(12);
        assertEquals(8, dialog.getCount());
        // 12 is capped to 8, and 8 × 2.5 = 20.0.
        assertEquals("20.0", total.getText().toString());

        // a first unit above what is left opens at what is left
        SelectBuyNumDialog few = new SelectBuyNumDialog(activity, new int[]{10, 20}, 2.5f, 4);
        few.show();
        assertEquals("4", ((TextView) few.findViewById(R.id.et_buy_num)).getText().toString());
        // The first unit, 10, is above the cap of 4, so the count opens at 4, and 4 × 2.5 = 10.0.
        assertEquals("10.0", ((TextView) few.findViewById(R.id.tv_total_price)).getText().toString());
    }
}
