/*
 * Builds one news item view for a banner page from a list of HomeNewsBean entries. getView wraps
 * the page position around the list to pick an entry, then inflates the item layout and fills in
 * the title, content, counts, publish time and picture. It also attaches a click handler that
 * records an action with the application and opens the entry's detail link as a web page.
 */
package com.nornetia.elohas.view.banner.xbanner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.ActionBean;
import com.nornetia.elohas.entity.HomeNewsBean;
import com.nornetia.elohas.utils.NetUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeNewsViewBuilder implements IBuildView {
    Context context;

    public HomeNewsViewBuilder(Context context) {
        this.context = context;
    }

    @Override
    public View getView(List<? extends Object> list, int position) {
        // The position can exceed the list size, so it is wrapped: with 3 entries, position 7
        // gives index 1. The list must not be empty, because the modulo divides by its size.
        final HomeNewsBean news = (HomeNewsBean) list.get(position % list.size());
        View view = null;
        if (news == null) {
            return null;
        }

        view = View.inflate(context, R.layout.item_home_news, null);
        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        TextView tv_read_num = (TextView) view.findViewById(R.id.tv_read_num);
        TextView tv_like_num = (TextView) view.findViewById(R.id.tv_like_num);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);

        tv_title.setText(news.getTitle());
        tv_desc.setText(news.getContent());
        // Concatenating "" turns each value into a String so that setText shows it as text; a bare
        // int would select the resource-id overload.
        tv_read_num.setText(news.getReadNum() + "");
        tv_like_num.setText(news.getLikeNum() + "");
        tv_time.setText(news.getPubTime() + "");

        // The placeholder shows while Picasso loads the image, and it is also set directly when
        // there is no URL.
        if (!TextUtils.isEmpty(news.getImgUrl())){
            Picasso.with(context.getApplicationContext()).load(news.getImgUrl()).placeholder(R.drawable.img_placeholder).into(iv_pic);
        }else{
            iv_pic.setImageResource(R.drawable.img_placeholder);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionBean actionBean = new ActionBean("news", "news_click", "", news.getDetailink(), true);
                CeltApplication.getInstance().addAction(actionBean);
                NetUtils.openWebPage(context, news.getDetailink(), news.getTitle());
            }
        });


        return view;
    }
}
