/*
 * Binds each product row of a shop list to the locally stored cart. Each row shows the name,
 * picture, VIP price and standard, and shows the quantity and minus button only when the stored
 * count is above zero. The minus and plus buttons read the current count from the row's number
 * text, change it, and write it to both the product bean and ShopCartDao. The first add creates a
 * ShopCart record from the product; each change then refreshes the cart badge through
 * ProductSortFragment1. A successful add also flies a copy of the product image from the row to
 * ProductSortFragment1.car_count, on a transparent layer laid over the window, which needs the
 * context to be an Activity.
 */
package com.sellenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.Product;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.control.Futil;
import com.sellenex.fragment.ProductSortFragment1;
import com.sellenex.meilin.R;
import com.sellenex.my.view.SimpleDraweeView;
import com.sellenex.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

//商品列表
public class ProductItemAdapter1 extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this with the caller's list reference, so the setNumber calls in
     * the click handlers change the caller's own beans.
     */
    private List<Product.ReturnDataBean.ProductBean> list = new ArrayList<Product.ReturnDataBean.ProductBean>();
    /**
     * Overlay layer of the most recent flight animation; each setAnim call replaces it with a new
     * layer.
     */
    private ViewGroup anim_mask_layout;
    /**
     * Store that holds the per-product counts; every bind and every click queries it by goods id.
     */
    private ShopCartDao mShopCartDao;

    /**
     * mOptions is final, so it must be built here; loading and failure both show the same
     * drawable, and RGB_565 with the memory cache keeps the flying thumbnails cheap.
     */
    public ProductItemAdapter1(List<Product.ReturnDataBean.ProductBean> list, Context context, ShopCartDao shopCartDao)
    {
        this.list=list;
        this.context=context;
        this.mShopCartDao = shopCartDao;
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setIgnoreGif(true)
                .build();
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Uses the holder pattern: lookups happen once per inflated row, and recycled rows reuse the
     * holder stored in the view's tag.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final ViewHolder mViewHolder;
        View view = convertView;
        if (convertView == null)
        {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.productitem, arg2, false);
            mViewHolder.mSdvGoods = (SimpleDraweeView) view.findViewById(R.id.sdv_goods);
            mViewHolder.mTvName = (TextView) view.findViewById(R.id.tv_name);
            mViewHolder.mPriceSymbol = (TextView) view.findViewById(R.id.price_symbol);
            mViewHolder.mPriceNow = (TextView) view.findViewById(R.id.priceNow);
            mViewHolder.mTvStandard = (TextView) view.findViewById(R.id.tv_standard);
            mViewHolder.mTvStandardDetail = (TextView) view.findViewById(R.id.tv_standardDetail);
            mViewHolder.mIvAdd = (ImageView) view.findViewById(R.id.iv_add);
            mViewHolder.mTvNumber = (TextView) view.findViewById(R.id.tv_number);
            mViewHolder.mIvReduce = (ImageView) view.findViewById(R.id.iv_reduce);
            view.setTag(mViewHolder);
        }
        else
        {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        String goods_name = list.get(position).getGoods_name();
        String goods_thumb = list.get(position).getGoods_thumb();
        String vip_price = list.get(position).getVip_price();
        String standard = list.get(position).getStandard();

        mViewHolder.mSdvGoods.setImageURI(Uri.parse(goods_thumb));
        mViewHolder.mTvName.setText(goods_name);
        mViewHolder.mPriceNow.setText(vip_price);
        mViewHolder.mTvStandardDetail.setText(standard);
        // Only the first matching record is used; a missing record and a stored count of 0 both
        // hide the quantity and minus button.
        List<ShopCart> shopCarts = mShopCartDao.queryByGoodsId(list.get(position).getGoods_id());
        // Every branch writes an integer into the number text because both click handlers parse
        // that text as their starting count; a non-numeric text would make parseInt throw.
        if (shopCarts.size() > 0) {
            int number = shopCarts.get(0).getNumber();
            if (number == 0) {
                mViewHolder.mTvNumber.setVisibility(View.INVISIBLE);
                mViewHolder.mIvReduce.setVisibility(View.INVISIBLE);
                mViewHolder.mTvNumber.setText("" + number);
            } else {
                mViewHolder.mTvNumber.setVisibility(View.VISIBLE);
                mViewHolder.mIvReduce.setVisibility(View.VISIBLE);
                mViewHolder.mTvNumber.setText("" + number);
            }
        } else {
            mViewHolder.mTvNumber.setVisibility(View.INVISIBLE);
            mViewHolder.mIvReduce.setVisibility(View.INVISIBLE);
            mViewHolder.mTvNumber.setText("0");
        }
        // Listeners are attached again on every bind so that a recycled row captures its current
        // position and holder, not those of the row it last showed.
        mViewHolder.mIvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int cur = Integer.parseInt(mViewHolder.mTvNumber.getText().toString());
                // The count never drops below zero: from "1" it becomes 0 and hides the controls,
                // and a press at 0 leaves it at 0.
                if (cur > 0) {
                    cur--;
                }
                if (cur == 0) {
                    mViewHolder.mTvNumber.setVisibility(View.INVISIBLE);
                    mViewHolder.mIvReduce.setVisibility(View.INVISIBLE);
                } else {
                    mViewHolder.mTvNumber.setVisibility(View.VISIBLE);
                    mViewHolder.mIvReduce.setVisibility(View.VISIBLE);
                }

                list.get(position).setNumber("" + cur);
                mViewHolder.mTvNumber.setText("" + cur);
                // Only an existing record is updated, and a count of 0 stays stored rather than
                // being removed; without a record nothing is written.
                List<ShopCart> shopCarts = mShopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                if (shopCarts.size() > 0) {
                    ShopCart shopCart = shopCarts.get(0);
                    shopCart.setNumber(cur);
                    mShopCartDao.update(shopCart);
                }
                // Runs after the store update, so ProductSortFragment1.showCartCount() sees the new count.
                ProductSortFragment1.showCartCount();
            }
        });
        mViewHolder.mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int cur = Integer.parseInt(mViewHolder.mTvNumber.getText().toString());
                // The stock string is parsed on every press: with stock "5", a count of 4 becomes
                // 5, but a count of 5 shows the out-of-stock message and returns without changing
                // anything.
                if (!(cur < Integer.parseInt(list.get(position).getGoods_stock()))) {
                    Futil.showErrorMessage(context, "此商品库存不足，请选择其他商品");
                    return;
                }
                cur++;
                // Always true here, since the count was at least 0 before the increment.
                if (cur > 0) {
                    mViewHolder.mTvNumber.setVisibility(View.VISIBLE);
                    mViewHolder.mIvReduce.setVisibility(View.VISIBLE);
                }
                list.get(position).setNumber("" + cur);
                mViewHolder.mTvNumber.setText("" + cur);
                //加入购物车
                List<ShopCart> shopCarts = mShopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                // An existing record only gets the new count; otherwise a full record is copied
                // from the product bean so the cart can be shown without the product list.
                if (shopCarts.size() > 0) {
                    ShopCart shopCart = shopCarts.get(0);
                    shopCart.setNumber(cur);
                    mShopCartDao.update(shopCart);
                } else {
                    ShopCart shopCart = new ShopCart();
                    shopCart.setNumber(cur);
                    shopCart.setExpiration_date(list.get(position).getExpiration_date());
                    shopCart.setGoods_id(list.get(position).getGoods_id());
                    shopCart.setGoods_name(list.get(position).getGoods_name());
                    shopCart.setGoods_thumb(list.get(position).getGoods_thumb());
                    shopCart.setIs_gifts(list.get(position).getIs_gifts());
                    shopCart.setMarket_price(list.get(position).getMarket_price());
                    shopCart.setPurchase_price(list.get(position).getPurchase_price());
                    // The seller id arrives as a string and is stored as an int, so a non-numeric
                    // value throws here.
                    shopCart.setSeller_id(Integer.parseInt(list.get(position).getSeller_id()));
                    shopCart.setNeed_points(list.get(position).getNeed_points());
                    shopCart.setStandard(list.get(position).getStandard());
                    shopCart.setVip_price(list.get(position).getVip_price());
                    shopCart.setGoods_stock(list.get(position).getGoods_stock());
                    // New cart entries start unselected.
                    shopCart.setSelect(false);
                    Product.ReturnDataBean.ProductBean.SellerInfoBean sellerInfoBean = list.get(position).getSeller_info();
                    // The seller info object is stored as a JSON string built by Gson.
                    shopCart.setSeller_info(new Gson().toJson(sellerInfoBean));
                    shopCart.setCourier_fee(list.get(position).getCourier_fee());
                    shopCart.setSold_nums(list.get(position).getSold_nums());
                    shopCart.setGoods_intro(list.get(position).getGoods_intro());
                    shopCart.setIs_fav(list.get(position).getIs_fav());
                    shopCart.setAudit_state(list.get(position).getAudit_state());
                    mShopCartDao.add(shopCart);
                }
                // The start point is in window coordinates, the same space as the end point read
                // from car_count in setAnim.
                int[] start_location = new int[2];
                mViewHolder.mSdvGoods.getLocationInWindow(start_location);
                // Saved in a field because setAnim reads it to find the centre of the start image.
                with = mViewHolder.mSdvGoods.getWidth();
                // A new image view is created for each press, loaded with the same thumbnail and
                // options, and is the view that flies to the cart.
                LoadNetImageView mTv = new LoadNetImageView(context);
                x.image().bind(mTv, list.get(position).getGoods_thumb(), mOptions);
                setAnim(mTv, start_location);
            }

        });
        return view;
    }

    public class ViewHolder {
        SimpleDraweeView mSdvGoods;
        TextView mTvName;
        TextView mPriceSymbol;
        TextView mPriceNow;
        TextView mTvStandard;
        TextView mTvStandardDetail;
        ImageView mIvAdd;
        TextView mTvNumber;
        ImageView mIvReduce;
    }
    /**
     * Width in pixels of the most recently pressed product image; setAnim uses it for both the x
     * and the y offset of the start centre.
     */
    int with;
    private final ImageOptions mOptions;

    /**
     * @return
     * @Description:创建动画层
     */
    private ViewGroup createAnimLayout() {
        // Casts the context to Activity, so an adapter built with any other context throws here;
        // each call adds another full-window transparent layer on top of the decor view.
        ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * @param vg
     * @param view
     * @param location
     * @return
     * @Description:将需要进行动画的view 添加到动画层
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        // The view is placed only through left and top margins, so the given point becomes its
        // top-left corner inside the layer.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * @param v
     * @param start_location
     * @Description:动画效果
     */
    private void setAnim(final View v, int[] start_location) {
        // A fresh layer is created for every flight, so flights from quick repeated presses run on
        // separate layers.
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        // Starting from the image's top-left corner, with/2 is added to each axis: an image at
        // (40, 300) with with = 120 starts at (100, 360).
        int[] start_center = new int[]{start_location[0] + with / 2, start_location[1] + with / 2};
        final View view = addViewToAnimLayout(anim_mask_layout, v, start_center);
        int[] end_location = new int[2];//这是用来存储动画结束位置的X、Y坐标
        ProductSortFragment1.car_count.getLocationInWindow(end_location);//shopCart是那个购物车
        // Offsets are end minus start: with the badge at (600, 1200) and the start at (100, 360),
        // the view moves 500 right and 840 down.
        int endX = end_location[0] - start_center[0];//动画位移的X坐标
        int endY = end_location[1] - start_center[1];//动画位移的y坐标
        Log.v("endY", "" + endY);
        Log.v("endLocationY", "" + end_location[1]);
        // Linear horizontal motion combined with accelerating vertical motion makes the flight
        // curve downward, like a drop.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        // Shrinks the view from 0.3 to 0.1 of its size; setDuration(300) on the set is pushed down
        // to every child, so this scale also lasts 300 ms.
        ScaleAnimation mScaleAnimation = new ScaleAnimation(0.3f, 0.1f, 0.3f, 0.1f);
        mScaleAnimation.setDuration(1);
        mScaleAnimation.setFillAfter(true);
        // false lets each child keep its own interpolator instead of sharing one.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(mScaleAnimation);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(300);// 动画的执行时间
        view.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Keeps the flying view visible for the whole flight.
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the image lands, the fragment call runs again and the image is hidden.
                ProductSortFragment1.showCartCount();
                v.setVisibility(View.GONE);
                // The overlay layer leaves the window once the flight ends (posted: not mid-draw).
                final View layer = (View) v.getParent();
                layer.post(() -> ((ViewGroup) layer.getParent()).removeView(layer));
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

}
