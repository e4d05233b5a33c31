/*
 * Subclass of PaySuccessfullyActivity that shows the activity_pay_successfully layout and wires
 * its two click targets once that layout is in place. During onCreate it makes its own
 * OnViewChangedNotifier the current one and registers itself as a listener. It then runs the
 * superclass onCreate and restores the previous notifier. Each setContentView overload fires that
 * notifier, which calls onViewChanged; that binds tv_view_record to goToMyOnePiece and tv_buy_more
 * to goToOnePieceList and then runs initAll. The nested IntentBuilder_ targets this class and can
 * be started from a Context, a platform Fragment or a support Fragment.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.nornetia.elohas.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaySuccessfullyActivity_
    extends PaySuccessfullyActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while it was the current notifier in onCreate. Every
     * setContentView overload fires it directly, not through the static current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, and it is kept so it can
        // be put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate has finished, so onViewChanged, and with it
        // initAll, runs after the superclass setup.
        setContentView(R.layout.activity_pay_successfully);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notify follows the super call so findViewById in onViewChanged sees the new
        // hierarchy; calling setContentView a second time binds the clicks again and runs initAll
        // again.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static PaySuccessfullyActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new PaySuccessfullyActivity_.IntentBuilder_(context);
    }

    public static PaySuccessfullyActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new PaySuccessfullyActivity_.IntentBuilder_(fragment);
    }

    public static PaySuccessfullyActivity_.IntentBuilder_ intentBuilder(android.support.v4.app.Fragment fragment) {
        return new PaySuccessfullyActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null when the layout lacks an id; that click binding is then
        // skipped, but initAll below still runs.
        View view_view_record = hasViews.findViewById(R.id.tv_view_record);
        View view_buy_more = hasViews.findViewById(R.id.tv_buy_more);
        if (view_view_record!= null) {
            view_view_record.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaySuccessfullyActivity_.this.goToMyOnePiece();
                }

            }
            );
        }
        if (view_buy_more!= null) {
            view_buy_more.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaySuccessfullyActivity_.this.goToOnePieceList();
                }

            }
            );
        }
        // initAll runs after both click bindings, whether or not either view was found.
        initAll();
    }

    /**
     * The ActivityIntentBuilder base supplies the intent, context and lastOptions fields used in
     * startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PaySuccessfullyActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, PaySuccessfullyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so
            // startForResult can deliver the result to it.
            super(fragment.getActivity(), PaySuccessfullyActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PaySuccessfullyActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Starters are tried in this order: support fragment, platform fragment, Activity context,
         * then any other context. Options are passed on JELLY_BEAN and later, but never on the
         * support-fragment path. A non-Activity context uses plain startActivity, so requestCode
         * is dropped and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Wraps the same context that the intent was built with.
            return new PostActivityStarter(context);
        }

    }

}
