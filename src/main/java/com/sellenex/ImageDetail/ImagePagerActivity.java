/*
 * Shows a swipeable pager of images with a blurred background image behind it and a page
 * indicator. The launching Intent supplies a start index and two parallel URL lists. The adapter
 * builds one ImageDetailFragment1 per position from the pair of URLs at that index. Each page
 * change rewrites the indicator and reloads the blurred background from the second list. The
 * current page is saved in onSaveInstanceState and, on recreation, replaces the Intent's index.
 */
package com.sellenex.ImageDetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellenex.meilin.R;
import com.sellenex.util.viewpagertransformer.MagicTransformer;
import com.sellenex.util.viewpagertransformer.TransitionEffect;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImagePagerActivity extends FragmentActivity {
    public static final String EXTRA_IMAGE_INDEX = "image_index";//位置
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_URLS1 = "image_urls1";//背景模糊图的URL
    private static final String STATE_POSITION = "STATE_POSITION";
    private HackyViewPager mPager;
    private int pagerPosition;
    private TextView indicator;
    private ImageView mBg;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs ahead of
        // super.onCreate and setContentView.
        getWindow().requestFeature (Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        mBg = (ImageView) findViewById(R.id.bg);
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        final ArrayList<String> urls1 = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS1);
        // Blurs with radius 65. dontAnimate swaps the background directly instead of fading it in.
        // This load uses the Intent's index; a restored index is reloaded further down.
        Glide.with(this).load(urls1.get(pagerPosition)).bitmapTransform(new BlurTransformation(this,65)).dontAnimate().into(mBg);
        mPager = findViewById(R.id.pager);
        // Both lists are read with the same position, so urls1 needs at least as many entries as
        // urls.
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls,urls1);
        mPager.setAdapter(mAdapter);
        indicator = findViewById(R.id.indicator);

        // The first text always uses page 1. For a non-zero start page it is corrected by
        // onPageSelected once setCurrentItem runs.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);
        mPager.setPageTransformer(true, MagicTransformer.getPageTransformer(TransitionEffect.ZoomFade));
        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // arg0 is zero-based, so the third page passes 3 to the indicator format.
                CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
                indicator.setText(text);
                Glide.with(ImagePagerActivity.this).load(urls1.get(arg0)).bitmapTransform(new BlurTransformation(ImagePagerActivity.this,65)).dontAnimate().into(mBg);
            }

        });
        // A saved position takes precedence over the Intent's index, so after rotation the user
        // returns to the page they were viewing.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
            Glide.with(this).load(urls1.get(pagerPosition)).bitmapTransform(new BlurTransformation(this,65)).dontAnimate().into(mBg);
        }
        Log.d("TAG",""+pagerPosition);
        // The listener is already attached, so moving to a non-zero page here fires
        // onPageSelected, which updates the indicator and background; position 0 fires nothing and
        // matches the initial text.
        mPager.setCurrentItem(pagerPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the page shown at save time; onCreate reads it back under STATE_POSITION.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    /**
     * FragmentStatePagerAdapter destroys off-screen fragments and keeps only their saved state, so
     * memory does not grow with the number of images.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> fileList;
        public ArrayList<String> fileList1;
        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList, ArrayList<String> fileList1) {
            super(fm);
            this.fileList = fileList;
            this.fileList1 = fileList1;
        }

        @Override
        public int getCount() {
            // A missing URL list gives an empty pager rather than a crash here.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position);
            String url1 = fileList1.get(position);
            return ImageDetailFragment1.newInstance(url,url1);
        }

    }
}
