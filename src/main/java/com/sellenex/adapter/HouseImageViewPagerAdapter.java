/*
 * Pages through a house's images in a ViewPager. Each page shows one picture and a position label
 * such as 3/5. Tapping a picture opens ImagePagerActivity with every image URL and the tapped
 * index. Pages are inflated on demand in instantiateItem and removed in destroyItem. The inflated
 * view itself is the key object the pager keeps.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.ImageDetail.ImagePagerActivity;
import com.sellenex.bean.bean.HouseAllFragmentBean;
import com.sellenex.meilin.R;
import com.sellenex.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HouseImageViewPagerAdapter extends PagerAdapter {
    private List<HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean> data;
    private Context context;

    public HouseImageViewPagerAdapter(List<HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A new page view is inflated for each instantiation, because pages are not recycled here.
        View view = LayoutInflater.from(context).inflate(R.layout.viewpager_imageview_text, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.house_image);
        TextView positionView = (TextView) view.findViewById(R.id.tv_position);
        // The image is tagged with its file URL before the shared loader is asked for that URL.
        imageView.setTag(data.get(position).getFile());
        ImageLoader.getImageLoader().showImageView(imageView, data.get(position).getFile(), context);
        // The sum runs left to right, so position + 1 is computed before concatenation. For
        // position 2 of 5, this gives "3/5".
        positionView.setText(position + 1 + "/" + data.size());
        // The page must be added to the container here, because the pager does not attach it
        // itself.
        container.addView(view);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL list is built when the tap happens, so it reflects the data list at that
                // moment.
                ArrayList<String> cacheImageUrls1 = new ArrayList<>();
                for (HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean bean : data) {
                    cacheImageUrls1.add(bean.getFile());
                }
                Intent intent = new Intent(context, ImagePagerActivity.class);
                // The same list is sent under both image_urls and image_urls1, with the tapped
                // page as image_index.
                intent.putExtra("image_urls", cacheImageUrls1);
                intent.putExtra("image_index", position);
                intent.putExtra("image_urls1", cacheImageUrls1);
                context.startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }
}
