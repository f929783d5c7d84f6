/*
 * Supplies one ViewPager page per Banner, each an inflated layout with the banner image loaded by
 * Glide. instantiateItem adds the page view to the container and returns that same view as the
 * page key. isViewFromObject matches the key by identity, and destroyItem removes it. The page
 * count is read from the list on each call, so the list is shared, not copied.
 */
package com.garreza.glowlist.adapter_classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garreza.glowlist.R;
import com.garreza.glowlist.model_classes.Recycler.Banner;
import com.bumptech.glide.Glide;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

  private List<Banner> bannerList;
  // Context object
  private Context context;

  // Layout Inflater
  private LayoutInflater layoutInflater;

  // Viewpager Constructor
  public ViewPagerAdapter(List<Banner> bannerList, Context context)
  {
    this.bannerList = bannerList;
    this.context = context;
  }

  @Override
  public int getCount() {

    return bannerList.size();
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    // Works because instantiateItem returns the page view itself as the key.
    return view == object;
  }

  @NonNull
  @Override
  public Object instantiateItem(ViewGroup container, final int position) {

    // The layout is inflated without a parent and is attached to the ViewPager just below.
    layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflate the page layout
    View itemView = layoutInflater.inflate(R.layout.viewpager_custom_layout, null);

    // The image string is trimmed before loading. The salon1 drawable shows while loading and also
    // when loading fails.
    Banner banner = bannerList.get(position);


    // Locate ImageView in the page layout
    ImageView imageView = itemView.findViewById(R.id.imageView);
    // Load the banner image into the ImageView
    Glide.with(context)
            .load(bannerList.get(position).getImage().trim())
            .centerCrop()
            .placeholder(R.drawable.salon1)
            .error(R.drawable.salon1)
            .into(imageView);

    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    });
    // Add the page to the ViewPager

    ((ViewPager) container).addView(itemView, 0);


    // Returning the added view lets isViewFromObject and destroyItem identify this page later.
    return itemView;
  }

  /**
   * The container is cast to ViewPager, and the key, which is the page view, is removed from it.
   */
  @Override
  public void destroyItem(ViewGroup container, int position, @NonNull Object object) {

    // Remove the page from the ViewPager
    ((ViewPager) container).removeView((View) object);
  }
}
