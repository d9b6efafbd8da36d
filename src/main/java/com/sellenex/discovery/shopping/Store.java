/*
 * Shows one seller's store as two swipeable pages, ProductSortFragment1 and StoreDetailFragment,
 * with tab titles from a SlidingTabLayout. onCreate reads the "sellerId" extra into the static
 * sellerId before building the pages. That value is forwarded to SearchActivity and read by
 * StoreRecommend and StoreShopDetails. Selecting the first page again calls ProductSortFragment1's
 * static showCartCount, and the click handler routes the remaining buttons to other screens.
 */
package com.sellenex.discovery.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellenex.adapter.ProductFragmentAdapter;
import com.sellenex.fragment.ProductSortFragment1;
import com.sellenex.fragment.StoreDetailFragment;
import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

public class Store extends FragmentActivity implements View.OnClickListener {

    /**
     * Seller id from the launching Intent, or null when the extra is absent. Each onCreate
     * overwrites it, so other screens see the id of the most recently created Store.
     */
    public static String sellerId;
    private ImageView back;
    private Context context;
    private List<Fragment> datas;
    private ViewPager mViewpager;
    private FragmentManager fm;
    private ProductFragmentAdapter adapter;

    private SlidingTabLayout mTab;
    private ImageView mSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_store);
        // Read before any listener is set, so every click can forward it.
        sellerId = getIntent().getStringExtra("sellerId");
        init();
        initListerner();
    }

    private void initListerner() {
        back.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        findViewById(R.id.textView2).setOnClickListener(this);
        findViewById(R.id.textView3).setOnClickListener(this);
        findViewById(R.id.dss_cars).setOnClickListener(this);
    }

    private void init() {
        context = this;
        back = (ImageView) findViewById(R.id.back);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);

        mSearch = (ImageView) findViewById(R.id.search);
        fm = getSupportFragmentManager();
        datas = new ArrayList<Fragment>();
        datas.add(new ProductSortFragment1());
        datas.add(new StoreDetailFragment());
        adapter = new ProductFragmentAdapter(fm, datas);
        mViewpager.setAdapter(adapter);
        // A limit equal to the page count keeps both fragments alive while switching.
        mViewpager.setOffscreenPageLimit(datas.size());
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Calls ProductSortFragment1's static showCartCount each time page 0 becomes
                // selected.
                if (arg0 == 0) {
                    ProductSortFragment1.showCartCount();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        mTab = (SlidingTabLayout) findViewById(R.id.tab_layout);
        // Tab titles, one per page, in the same order as datas.
        String[] j = new String[]{"商品分类", "商家详情"};
        mTab.setViewPager(mViewpager, j);
    }

    boolean isChanged = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                startActivity(new Intent(context, SearchActivity.class).putExtra("sellerId", sellerId));
                break;
            case R.id.textView3:
                startActivity(new Intent(this, StoreShopDetails.class));
                break;
            case R.id.textView2:
                startActivity(new Intent(this, StoreRecommend.class));
                break;
            case R.id.dss_cars:
                startActivity(new Intent(this, ShoppingCartYes.class));
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
