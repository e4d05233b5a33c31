/*
 * Subclass of InviteActivity that loads the "data" extra and binds views and clicks. onCreate
 * registers this instance and loads the extras before super.onCreate, so inviteData is set before
 * any view work. setContentView inflates the layout and fires the notifier, which calls
 * onViewChanged. onViewChanged assigns the four text views and routes ten clickable views to six
 * handlers, each row sharing its handler with its icon, then runs initAll. setIntent reloads the
 * extras. IntentBuilder_ launches this class, and its data method stores the bean under the same
 * key.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.InviteDataBean;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InviteActivity_
    extends InviteActivity
    implements HasViews, OnViewChangedListener
{

    public final static String EXTRA_DATA = "data";
    private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes notifier_ the current notifier during super.onCreate, then restores the previous
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation goes through the override below, which triggers onViewChanged and so initAll,
        // with inviteData already loaded.
        setContentView(R.layout.activity_invite);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate and before setContentView, so initView sees the passed bean.
        loadExtras();
    }

    /**
     * Each overload notifies after inflating. Calling one again rebinds the views and reruns
     * initAll, including its ShareSDK init.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier_.notifyViewChanged(this);
    }

    public static InviteActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new InviteActivity_.IntentBuilder_(context);
    }

    public static InviteActivity_.IntentBuilder_ intentBuilder(android.app.Fragment fragment) {
        return new InviteActivity_.IntentBuilder_(fragment);
    }

    public static InviteActivity_.IntentBuilder_ intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new InviteActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These four are kept as fields because initView and onCopyCodeClick use them.
        msgView = ((TextView) hasViews.findViewById(R.id.tv_msg));
        codeView = ((TextView) hasViews.findViewById(R.id.tv_code));
        inviteNumView = ((TextView) hasViews.findViewById(R.id.tv_invite_num));
        clearRuleView = ((TextView) hasViews.findViewById(R.id.tv_clear_rule));
        // The clickable views are only needed here to attach listeners. Any that are missing from
        // the layout (null) get no listener.
        View view_rule = hasViews.findViewById(R.id.tv_rule);
        View view_ll_message = hasViews.findViewById(R.id.ll_message);
        View view_iv_message = hasViews.findViewById(R.id.iv_message);
        View view_ll_weixin = hasViews.findViewById(R.id.ll_weixin);
        View view_iv_weixin = hasViews.findViewById(R.id.iv_weixin);
        View view_ll_weixin_moment = hasViews.findViewById(R.id.ll_weixin_moment);
        View view_iv_weixin_moment = hasViews.findViewById(R.id.iv_weixin_moment);
        View view_ll_face2face = hasViews.findViewById(R.id.ll_face2face);
        View view_iv_face2face = hasViews.findViewById(R.id.iv_face2face);
        View view_ll_invitation = hasViews.findViewById(R.id.ll_invitation);
        if (view_rule!= null) {
            view_rule.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onRuleClick();
                }
            });
        }
        // A row and its icon are both wired to the same handler, so tapping either does the same
        // thing; the other pairs follow this pattern.
        if (view_ll_message!= null) {
            view_ll_message.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSmsClick();
                }
            });
        }
        if (view_iv_message!= null) {
            view_iv_message.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSmsClick();
                }
            });
        }
        if (view_ll_weixin!= null) {
            view_ll_weixin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onWechatShare();
                }
            });
        }
        if (view_iv_weixin!= null) {
            view_iv_weixin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onWechatShare();
                }
            });
        }
        if (view_ll_weixin_moment!= null) {
            view_ll_weixin_moment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onMomentsShare();
                }
            });
        }
        if (view_iv_weixin_moment!= null) {
            view_iv_weixin_moment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onMomentsShare();
                }
            });
        }
        if (view_ll_face2face!= null) {
            view_ll_face2face.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onQrClick();
                }
            });
        }
        if (view_iv_face2face!= null) {
            view_iv_face2face.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onQrClick();
                }
            });
        }
        // Only the row is clickable for copying; it has no separate icon.
        if (view_ll_invitation!= null) {
            view_ll_invitation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onCopyCodeClick();
                }
            });
        }
        // Runs last so every field is assigned before initView fills them.
        initAll();
    }

    /**
     * Leaves inviteData unchanged when there are no extras or the key is absent, so on first
     * creation it stays null. A value stored under the key that is not an InviteDataBean fails the
     * cast.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(EXTRA_DATA)) {
                inviteData = ((InviteDataBean) extras_.getSerializable(EXTRA_DATA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reloads inviteData from the new intent. Views already filled are not updated here
        // because initView is not called again.
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * Holds at most one fragment. startForResult checks the support fragment, then the framework
     * fragment, then the context, as in the other activity's builder.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<InviteActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InviteActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), InviteActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), InviteActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    // The options bundle is passed to a framework fragment only from API 16, where
                    // that overload exists.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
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
            return new PostActivityStarter(context);
        }

        /**
         * Stores the bean under EXTRA_DATA and returns the builder so further calls can be
         * chained.
         */
        public InviteActivity_.IntentBuilder_ data(InviteDataBean data) {
            return super.extra(EXTRA_DATA, data);
        }

    }

}
