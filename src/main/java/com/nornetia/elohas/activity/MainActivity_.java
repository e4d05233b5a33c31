/*
 * Extends MainActivity to inflate activity_main, route clicks on its four tab views to onTabClick
 * and call initViews. It also unpacks results for request code 18 into handleExpressResult.
 * onCreate swaps in this instance's OnViewChangedNotifier, registers itself, runs the parent's
 * onCreate, restores the previous notifier and then sets the layout. Each setContentView override
 * fires the notifier, which calls onViewChanged. The static intent() factories and IntentBuilder_
 * start this activity from a Context, a platform Fragment or a support Fragment.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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

public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Owned by this instance and fired after each content change.
     */
    private final OnViewChangedNotifier viewChangedNotifier_=new OnViewChangedNotifier();

        /**
         * Extra key read from the returned Intent in onActivityResult.
         */
        public static final String RESULT_KEY="result";

        @Override
        public void onCreate(Bundle savedInstanceState){
            // The static registration goes to whichever notifier is current, so this one is
            // swapped in around super.onCreate and the previous one is restored afterwards.
            OnViewChangedNotifier previousNotifier=OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
            registerViewListener(savedInstanceState);
            super.onCreate(savedInstanceState);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
            // The layout is set after the parent's onCreate, so the views and tab listeners do not
            // exist while it runs.
            setContentView(R.layout.activity_main);
        }

        private void registerViewListener(Bundle savedInstanceState){
            OnViewChangedNotifier.registerOnViewChangedListener(this);
        }

        /**
         * All three overloads notify after setting content, so a later call rebinds the tab
         * listeners and reruns initViews.
         */
        @Override
        public void setContentView(int layoutResID){
            super.setContentView(layoutResID);
            viewChangedNotifier_.notifyViewChanged(this);
        }

        @Override
        public void setContentView(View view,ViewGroup.LayoutParams params){
            super.setContentView(view,params);
            viewChangedNotifier_.notifyViewChanged(this);
        }

        @Override
        public void setContentView(View view){
            super.setContentView(view);
            viewChangedNotifier_.notifyViewChanged(this);
        }

        public static MainActivity_.IntentBuilder_ intent(Context context){
            return new MainActivity_.IntentBuilder_(context);
        }

        public static MainActivity_.IntentBuilder_ intent(Fragment fragment){
            return new MainActivity_.IntentBuilder_(fragment);
        }

        public static MainActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment){
            return new MainActivity_.IntentBuilder_(supportFragment);
        }

        @Override
        public void onViewChanged(HasViews hasViews){
            // Tabs missing from the layout come back null and are skipped.
            View view_main=hasViews.findViewById(R.id.tb_main);
            View view_user_info=hasViews.findViewById(R.id.tb_user_info);
            View view_pkg=hasViews.findViewById(R.id.tb_pkg);
            View view_msg=hasViews.findViewById(R.id.tb_msg);
            if(view_main!=null){
                view_main.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        // All four tabs share one handler; the clicked view is passed on, and it
                        // is the only thing that distinguishes the tabs at this level.
                        MainActivity_.this.onTabClick(view);
                    }
                });
            }
            if(view_user_info!=null){
                view_user_info.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        MainActivity_.this.onTabClick(view);
                    }
                });
            }
            if(view_pkg!=null){
                view_pkg.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        MainActivity_.this.onTabClick(view);
                    }
                });
            }
            if(view_msg!=null){
                view_msg.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        MainActivity_.this.onTabClick(view);
                    }
                });
            }
            // initViews runs after every tab listener is set.
            initViews();
        }

        @Override
        public void onActivityResult(int requestCode,int resultCode,Intent data){
            // The parent handles every result first. Only request code 18 is unpacked here; other
            // codes fall to the empty default.
            super.onActivityResult(requestCode,resultCode,data);
            switch(requestCode){
                case 18:
                    // A null Intent, or one without extras, is replaced by an empty Bundle, so the
                    // result string becomes null instead of throwing. data itself is still passed
                    // on as received, possibly null.
                    Bundle data_ = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
                    handleExpressResult(resultCode,data,data_.getString(RESULT_KEY));
                    break;
                default:
                    break;
            }
        }

        public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>{

            private android.support.v4.app.Fragment supportFragment;

            private Fragment fragment;

            public IntentBuilder_(Context context){
                super(context,MainActivity_.class);
            }

            public IntentBuilder_(Fragment fragment){
                // A platform fragment's activity becomes the context, and the fragment is kept so
                // that results return to it.
                super(fragment.getActivity(),MainActivity_.class);
                this.fragment=fragment;
            }

            public IntentBuilder_(android.support.v4.app.Fragment supportFragment){
                super(supportFragment.getActivity(),MainActivity_.class);
                this.supportFragment=supportFragment;
            }

            @Override
            public PostActivityStarter startForResult(int requestCode){
                if(supportFragment!=null){
                    supportFragment.startActivityForResult(intent,requestCode);
                }else{
                    if(fragment!=null){
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                            fragment.startActivityForResult(intent,requestCode,lastOptions);
                        }else{
                            fragment.startActivityForResult(intent,requestCode);
                        }
                    }else{
                        if(context instanceof Activity){
                            ActivityCompat.startActivityForResult(((Activity)context),intent,requestCode,lastOptions);
                        }else{
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                                context.startActivity(intent,lastOptions);
                            }else{
                                context.startActivity(intent);
                            }
                        }
                    }
                }
                // The returned starter wraps the context taken from the builder's constructor.
                return new PostActivityStarter(context);
            }
        }
    }
