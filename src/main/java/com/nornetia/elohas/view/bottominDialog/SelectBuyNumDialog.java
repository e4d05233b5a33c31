/*
 * Bottom dialog for choosing how many items to buy, with plus and minus buttons, an editable
 * number and one radio button per preset unit. count is the single quantity state. setCount() caps
 * it at maxCount and redraws the total as unitPrice times count, and the controls all call it. The
 * text box and count are kept in step either by writing the count back or through the text
 * watcher. The caller receives the buy click through setBuyListener() and reads getCount().
 */
package com.nornetia.elohas.view.bottominDialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.utils.DisplayUtils;
import com.nornetia.elohas.utils.LogUtils;
import com.nornetia.elohas.utils.ToastUtils;

//选择购买数量弹窗
public class SelectBuyNumDialog extends BaseBottomInDiolog {

    private ImageView plusButton;

    private ImageView minusButton;

    private RadioGroup unitGroup;

    private TextView unitPriceText;

    private TextView totalPriceText;

    private EditText buyNumEdit;

    private TextView buyButton;

    private int[] buyUnits;

    private float unitPrice;

    /**
     * Its initializer runs after the base constructor, so createContentView() must not set it;
     * addUnitButtons() gives it the first unit.
     */
    private int count = 0;

    private int maxCount;

    public SelectBuyNumDialog(Context context, int[] buyUnits, float unitPrice, int maxCount) {
        super(context);
        this.buyUnits = buyUnits;
        this.unitPrice = unitPrice;
        this.maxCount = maxCount;
        initView();
    }

    @Override
    public View createContentView() {
        View view = View.inflate(getContext(), R.layout.dialog_select_buy_num, null);
        plusButton = (ImageView) view.findViewById(R.id.iv_plus);
        minusButton = (ImageView) view.findViewById(R.id.iv_minus);
        unitGroup = (RadioGroup) view.findViewById(R.id.rg_unit);
        unitPriceText = (TextView) view.findViewById(R.id.tv_univalence);
        totalPriceText = (TextView) view.findViewById(R.id.tv_total_price);
        buyButton = (TextView) view.findViewById(R.id.tv_buy);
        buyNumEdit = (EditText) view.findViewById(R.id.et_buy_num);
        return view;
    }

    public void setBuyListener(View.OnClickListener buyListener) {
        // A view keeps one click listener, so this replaces the dismiss() handler bound in
        // bindListeners().
        buyButton.setOnClickListener(buyListener);
    }

    void initView() {
        addUnitButtons();
        unitPriceText.setText(unitPrice + "");
        // This is string concatenation of a float: unitPrice 2.5 and count 3 show "7.5".
        totalPriceText.setText((unitPrice * count + ""));
        bindListeners();
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int n) {
        if (n > maxCount) {
            ToastUtils.show(getContext().getApplicationContext(), "最多只能购买" + maxCount + "件");
        }
        // Only the upper limit is applied; the total follows the capped count.
        this.count = n > maxCount ? maxCount : n;
        totalPriceText.setText(unitPrice * count + "");
    }

    void addUnitButtons() {
        if (buyUnits != null && buyUnits.length > 0) {
            // With units {1, 5, 10} and maxCount 3, count starts at 1; with {5, 10} it starts at
            // 3. Null or empty units leave count at 0 and the box untouched.
            count = buyUnits[0];
            // Clamped here because this runs before the watcher is attached.
            count = count > maxCount ? maxCount : count;
            buyNumEdit.setText(count + "");
            int index = 0;
            for (int buyUnit : buyUnits) {
                RadioButton radioButton = (RadioButton) View.inflate(getContext(), R.layout.item_one_piece_radio_btn, null);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                // 13dp is converted to pixels. The first button has only a right margin, so the
                // row starts flush at the left.
                int margin = DisplayUtils.dip2px(getContext(), 13f);
                if (index == 0) {
                    params.setMargins(0, 0, margin, 0);
                } else {
                    params.setMargins(margin, 0, margin, 0);
                }
                radioButton.setLayoutParams(params);
                radioButton.setText(buyUnit + "");
                LogUtils.debug("buyUnit:" + buyUnit);
                unitGroup.addView(radioButton);
                index++;
            }
        }
    }

    void bindListeners() {
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = 0;
                try {
                    // The box is the source here, not count, so a value the user typed is used.
                    // Non-numeric or empty text stops with a toast.
                    i = Integer.parseInt(buyNumEdit.getText().toString());
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                    ToastUtils.show(getContext().getApplicationContext(), "购买数量填写有误");
                    return;
                }
                i++;

                // At the cap: with maxCount 5 and "5" in the box, i becomes 6, setCount shows the
                // limit toast and keeps 5, and 5 is written back.
                setCount(i);
                buyNumEdit.setText(count + "");
            }
        });

        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = 0;
                try {
                    i = Integer.parseInt(buyNumEdit.getText().toString());
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                    ToastUtils.show(getContext().getApplicationContext(), "购买数量填写有误");
                    return;
                }
                i--;
                // Going below one is refused with a toast and nothing changes; setCount itself has
                // no lower limit.
                if (i < 1) {
                    ToastUtils.show(getContext().getApplicationContext(), "购买数量不能少于1");
                } else {
                    setCount(i);
                    buyNumEdit.setText(count + "");
                }
            }
        });

        unitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton rb = (RadioButton) radioGroup.findViewById(i);
                String content = rb.getText().toString().trim();
                // Setting the text fires the watcher, which already caps the value; the setCount
                // calls after it repeat that result.
                buyNumEdit.setText(content);
                int n = Integer.parseInt(content);
                if (n > maxCount) {
                    setCount(maxCount);
                } else {
                    setCount(n);
                }
            }
        });

        buyNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied box is ignored, so count keeps its last value. Text that fails to
                // parse counts as 0.
                if (s.length() > 0) {
                    int n = 0;
                    try {
                        n = Integer.parseInt(s.toString());
                    } catch (NumberFormatException ex) {
                    }

                    // Here the parameter named count hides the field, so the field changes only
                    // through setCount(). Typing 9 with maxCount 5 rewrites the box to "5", which
                    // re-enters this watcher with 5; neither call is over the cap, so no toast
                    // shows.
                    if (n > maxCount) {
                        buyNumEdit.setText(maxCount + "");
                        setCount(maxCount);
                    } else {
                        setCount(n);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Taps on ll_content dismiss the dialog with the slide-out.
        findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Having a listener makes ll_main clickable, so it consumes its own taps instead of
        // passing them on to an enclosing view.
        findViewById(R.id.ll_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //屏蔽点击事件
            }
        });

    }


}
