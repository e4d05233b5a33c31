/*
 * Supplies the banner's pages as a fixed list of views padded for looping. For two or more items
 * it stores the last item, then all items in order, then the first, so n items give n + 2 pages.
 * Pages are built from advertisements as Picasso-loaded image views, or from BaseCycleBannerView
 * objects, and every click reads the listener set by setListener at the moment of the click.
 */
package com.nornetia.elohas.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.AdvertisementOutput;
import com.nornetia.elohas.utils.LogUtils;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;
import java.util.List;

public class CyclePagerAdapter extends PagerAdapter {
	
	private Context context;
	/**
	 * Filled once by a constructor; each padding copy is a separately created View, since one View
	 * can have only one parent.
	 */
	private List<View> views;
	private OnBannerClickListener listener;
	private final OnBannerClickListener clickForwarder = new OnBannerClickListener() {
		@Override
		public void onBannerClick(View view, Object data) {
			if (listener != null)
				listener.onBannerClick(view, data);
		}
	};
	
	public CyclePagerAdapter(Context context, List<AdvertisementOutput> datas) {
		this.context = context;
		views = new LinkedList<View>();
		// Null or empty input gives zero pages, and a single ad gives one unpadded page; for A, B,
		// C the list becomes C, A, B, C, A.
		if(datas != null && datas.size() > 0) {
			views.add(createImageView(datas.get(datas.size() - 1)));
			if(datas.size() > 1) {
				for(AdvertisementOutput d : datas){
					views.add(createImageView(d));
				}
				views.add(createImageView(datas.get(0)));
			}
		}
	}

	/**
	 * A null or empty listViews gives no views. setListener runs only after construction, so
	 * these views get clickForwarder, which reads the listener at click time.
	 */
	public CyclePagerAdapter(List<BaseCycleBannerView> listViews, Context context) {
		this.context = context;
		views = new LinkedList<View>();
		if(listViews != null && listViews.size() > 0) {
			views.add(listViews.get(listViews.size() - 1).createView(clickForwarder));
			if(listViews.size() > 1) {
				for( BaseCycleBannerView view : listViews){
					views.add(view.createView(clickForwarder));
				}
				views.add(listViews.get(0).createView(clickForwarder));
			}
		}
	}
	
	public void setListener(OnBannerClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the view itself as the key, so an identity check is enough.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The stored view is reused whenever its position is shown, so it is detached from any
		// former parent first; addView throws if the view still has one.
		View view = views.get(position);
		ViewGroup vg = (ViewGroup) view.getParent();
		if(vg != null) {
			vg.removeView(view);
		}
		else {
			LogUtils.debug("Null parentVG");
		}
		
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}
	
	protected View createImageView(final AdvertisementOutput adv) {
		ImageView imageView = new ImageView(context);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(layoutParams);
		// FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (CyclePagerAdapter.this.listener != null)
					CyclePagerAdapter.this.listener.onBannerClick(v, adv);
			}
		});
		
		// The placeholder shows while the image loads and stays if loading fails.
		Picasso.with(context.getApplicationContext()).load(adv.getImgUrl()).placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).into(imageView);//加载图片显示在banner中

		return imageView;
	}
}
