/*
 * Bottom dialog for rating, with a star bar, a tips line, a grid of tags and a free-text advice
 * box. Each entry of ratingTags holds the tips and tags for one star level. The constructor that
 * takes tags shows the fifth entry first, and a rating change swaps in the entry for the new star
 * count. The submit listener comes from the caller, who reads getRating() and getAdvise(); cancel
 * just dismisses.
 */
package com.nornetia.elohas.view.bottominDialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.nornetia.elohas.R;
import com.nornetia.elohas.adapter.RatingTagAdapter;
import com.nornetia.elohas.entity.AllRatingTag;
import com.nornetia.elohas.utils.InputMethodUtils;
import com.nornetia.elohas.view.SimpleGridView;

import java.util.ArrayList;

public class RatingDialog extends BaseBottomInDiolog {

    Button submitButton;

    RippleView cancelRippleView;

    SimpleGridView tagGridView;

    RatingTagAdapter tagAdapter;

    RatingBar ratingBar;

    TextView tipsText;

    ArrayList<AllRatingTag> ratingTags;

    EditText adviseEdit;

    public RatingDialog(Context context,View.OnClickListener listener) {
        super(context);
        // The views already exist here because the base constructor called createContentView().
        bindListeners(listener);
    }

    public float getRating() {
        if (ratingBar == null) {
            return 0;
        }
        return ratingBar.getRating();
    }

    public String getAdvise() {
        // An empty box and a missing view both give "", never null.
        if (adviseEdit == null || TextUtils.isEmpty(adviseEdit.getText().toString())) {
            return "";
        }
        return adviseEdit.getText().toString();
    }

    public RatingDialog(Context context,ArrayList<AllRatingTag> tags,View.OnClickListener listener) {
        super(context);
        this.ratingTags=tags;
        bindTags();
        bindListeners(listener);
    }

    public RatingDialog(Context context, int themeResId,View.OnClickListener listener) {
        super(context, themeResId);
        bindListeners(listener);
    }

    public ArrayList<AllRatingTag> getRatingTags() {
        return ratingTags;
    }

    /**
     * Only stores the list. Nothing is redrawn until the next rating change, and that listener
     * does nothing while tagAdapter is null.
     */
    public void setRatingTags(ArrayList<AllRatingTag> ratingTags) {
        this.ratingTags = ratingTags;
    }

    public View createContentView() {
        View view=View.inflate(getContext(), R.layout.dialog_courier_rating, null);
        submitButton = (Button) view.findViewById(R.id.btn_submit);
        cancelRippleView = (RippleView) view.findViewById(R.id.rv_cancle);
        tagGridView = (SimpleGridView) view.findViewById(R.id.sgv_list);
        ratingBar = (RatingBar) view.findViewById(R.id.rb_rating);
        tipsText = (TextView) view.findViewById(R.id.tv_tips);
        adviseEdit= (EditText) view.findViewById(R.id.et_advise);
        return view;
    }

    void bindTags(){
        // Needs at least five entries, since it shows entry 4. With fewer entries, or no tags, no
        // adapter is made and later rating changes only clamp the bar.
        if(tagGridView==null||ratingTags==null||ratingTags.size()<=4) return;
        tagAdapter =new RatingTagAdapter(getContext());
        tagAdapter.replaceTags(ratingTags.get(4).getTags());
        tipsText.setText(ratingTags.get(4).getTips());
        tagGridView.setAdapter(tagAdapter);
    }

    public RatingTagAdapter getTagAdapter() {
        return tagAdapter;
    }

    public void setTagAdapter(RatingTagAdapter tagAdapter) {
        this.tagAdapter = tagAdapter;
    }

    public void bindListeners(View.OnClickListener listener) {
        if (listener != null) {
            submitButton.setOnClickListener(listener);
        }
        cancelRippleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                InputMethodUtils.hideSoftInput(view);
            }
        });
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating under one is pushed back to one. setRating fires this listener again
                // with 1, while this call goes on with the old value, which the index clamp below
                // maps to entry 0.
                if(rating<1)
                {
                    ratingBar.setRating(1);
                }

                // Star count to entry: 3.5 stars gives (int)3.5 - 1 = 2, the third entry. An index
                // past the end of the list shows nothing new.
                int index=((int) rating-1<0?0:(int)rating-1);
                if(ratingTags==null||tagAdapter==null||index>=ratingTags.size()) return;
                AllRatingTag item=ratingTags.get(index);
                if(item!=null){
                    tipsText.setText(item.getTips());
                    tagAdapter.replaceTags(item.getTags());
                    tagGridView.deferNotifyDataSetChanged();
                }
            }
        });
    }
}
