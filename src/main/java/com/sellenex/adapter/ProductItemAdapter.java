/*
 * Binds a list of products to rows that show an image, name, VIP price, standard and the quantity
 * already in the cart, which is read from ShopCartDao each time a row is bound. For products whose
 * goods_type is "O", the plus and minus buttons change the quantity in place, capped at the
 * product's stock, and write it back through the DAO. For any other type, both buttons only hand
 * the row position to the ClickItem callback. Each successful add flies a copy of the thumbnail
 * onto ProductSortFragment1.car_count in a temporary overlay, then refreshes the cart badge,
 * removes the overlay and calls the zhixingdoudong listener.
 */
package com.sellenex.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.sellenex.util.DensityUtil;
import com.sellenex.view.LoadPicture;

import java.util.ArrayList;
import java.util.List;

public class ProductItemAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; the click handlers write the new quantity back into these
     * items with setNumber.
     */
    private List<Product.ReturnDataBean.ProductBean> list = new ArrayList<>();
    private Context context;
    /**
     * The DAO is where quantities persist: getView reads from it on every bind, and the click
     * handlers update or insert rows through it.
     */
    private ShopCartDao mShopCartDao;
    /**
     * Replaced on every add flight; each overlay removes itself when its own animation ends, so
     * older overlays need no tracking here.
     */
    private ViewGroup anim_mask_layout;
    private ClickItem mClickItem;
    private zhixingdoudong mZhixingdoudong;

    int  with ;

    public void setClickItem(ClickItem clickItem) {
        mClickItem = clickItem;
    }

    /**
     * The context must be an Activity, because createAnimLayout casts it to reach the window's
     * decor view.
     */
    public ProductItemAdapter(List<Product.ReturnDataBean.ProductBean> list, Context context, ShopCartDao shopCartDao) {
        this.list = list;
        this.context = context;
        this.mShopCartDao = shopCartDao;

    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.productitem, parent, false);
            holder.mSdvGoods = (ImageView) convertView.findViewById(R.id.sdv_goods);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mPriceSymbol = (TextView) convertView.findViewById(R.id.price_symbol);
            holder.mPriceNow = (TextView) convertView.findViewById(R.id.priceNow);
            holder.mTvStandard = (TextView) convertView.findViewById(R.id.tv_standard);
            holder.mTvStandardDetail = (TextView) convertView.findViewById(R.id.tv_standardDetail);
            holder.mIvAdd = (ImageView) convertView.findViewById(R.id.iv_add);
            holder.mTvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            holder.mIvReduce = (ImageView) convertView.findViewById(R.id.iv_reduce);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = list.get(position).getGoods_name();
        String url = list.get(position).getGoods_thumb();
        String price_now = list.get(position).getVip_price();
        String standard_detail = list.get(position).getStandard();
        LoadPicture.GlideCache(context, url, holder.mSdvGoods);
        holder.mTvName.setText(name);
        holder.mPriceNow.setText(price_now);
        holder.mTvStandardDetail.setText(standard_detail);
        // Only the first matching cart row counts. A quantity of zero, or no row at all, hides the
        // number and the minus button but still writes a number into the text.
        List<ShopCart> list1 = mShopCartDao.queryByGoodsId(list.get(position).getGoods_id());
        if (list1.size() > 0) {
            int number = list1.get(0).getNumber();
            if (number == 0) {
                holder.mTvNumber.setVisibility(View.INVISIBLE);
                holder.mIvReduce.setVisibility(View.INVISIBLE);
                // The text must stay numeric even while hidden, because both click handlers read
                // the current quantity back with Integer.parseInt.
                holder.mTvNumber.setText(number + "");
            } else {
                holder.mTvNumber.setVisibility(View.VISIBLE);
                holder.mIvReduce.setVisibility(View.VISIBLE);
                holder.mTvNumber.setText(number + "");
            }
        } else {
            holder.mTvNumber.setVisibility(View.INVISIBLE);
            holder.mIvReduce.setVisibility(View.INVISIBLE);
            holder.mTvNumber.setText(0 + "");

        }
        holder.mIvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A product that is not of type "O" is never edited here; if no ClickItem is set,
                // the tap does nothing.
                if (!list.get(position).getGoods_type().equals("O")) {
                    if (mClickItem != null) {
                        mClickItem.clickItem(position);
                    }
                } else {
                    // The displayed text is the working copy of the quantity. For example, "1"
                    // becomes 0, which hides the controls and stores 0 in the cart row rather than
                    // deleting it.
                    String number = holder.mTvNumber.getText().toString();
                    int a = Integer.parseInt(number);
                    if (a > 0) {
                        a = a - 1;
                    }
                    if (a <= 0) {
                        holder.mTvNumber.setVisibility(View.INVISIBLE);
                        holder.mIvReduce.setVisibility(View.INVISIBLE);
                    } else {
                        holder.mTvNumber.setVisibility(View.VISIBLE);
                        holder.mIvReduce.setVisibility(View.VISIBLE);
                    }
                    list.get(position).setNumber(a + ""); //当前数量
                    holder.mTvNumber.setText(a + "");
                    //同样在如下的语句中传递存储信息的对象ShopCart
                    List<ShopCart> list = mShopCartDao.queryByGoodsId(ProductItemAdapter.this.list.get(position).getGoods_id());
                    // With no cart row, a decrement changes only the display and the list item; no
                    // row is created.
                    if (list.size() > 0) {
                        ShopCart shopCart = list.get(0);
                        shopCart.setNumber(a);
                        mShopCartDao.update(shopCart);
                    }
                    // Static call that refreshes the cart badge in the hosting fragment.
                    ProductSortFragment1.showCartCount();
                }
            }
        });
        holder.mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!list.get(position).getGoods_type().equals("O")) {
                    if (mClickItem != null) {
                        mClickItem.clickItem(position);
                    }
                } else {

                    //获得当前显示的数量
                    String number = holder.mTvNumber.getText().toString();
                    int a = Integer.parseInt(number);
                    //购买数量上限为商品库存
                    int max = Integer.parseInt(list.get(position).getGoods_stock());
                    if(a<max) {
                        a = a + 1;
                        if (a > 0) {
                            holder.mTvNumber.setVisibility(View.VISIBLE);
                            holder.mIvReduce.setVisibility(View.VISIBLE);
                        }
                        list.get(position).setNumber(a + ""); //当前数量
                        holder.mTvNumber.setText(a + "");
                        //同样在如下的语句中传递存储信息的对象ShopCart
                        List<ShopCart> list1 = mShopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                        if (list1.size() > 0) {
                            ShopCart shopCart = list1.get(0);
                            shopCart.setNumber(a);
                            mShopCartDao.update(shopCart);
                        } else {
                            ShopCart shopCart = new ShopCart();
                            shopCart.setNumber(a);
                            shopCart.setExpiration_date(list.get(position).getExpiration_date());
                            shopCart.setGoods_id(list.get(position).getGoods_id());
                            shopCart.setGoods_name(list.get(position).getGoods_name());
                            shopCart.setGoods_thumb(list.get(position).getGoods_thumb());
                            shopCart.setIs_gifts(list.get(position).getIs_gifts());
                            shopCart.setMarket_price(list.get(position).getMarket_price());
                            shopCart.setPurchase_price(list.get(position).getPurchase_price());
                            shopCart.setSeller_id(Integer.parseInt(list.get(position).getSeller_id()));
                            shopCart.setNeed_points(list.get(position).getNeed_points());
                            shopCart.setStandard(list.get(position).getStandard());
                            shopCart.setVip_price(list.get(position).getVip_price());
                            shopCart.setGoods_stock(list.get(position).getGoods_stock());
                            shopCart.setSelect(false);
                            Product.ReturnDataBean.ProductBean.SellerInfoBean seller_info = list.get(position).getSeller_info();
                            Gson gson = new Gson();
                            String s = gson.toJson(seller_info);
                            shopCart.setSeller_info(s);
                            shopCart.setCourier_fee(list.get(position).getCourier_fee());
                            shopCart.setSold_nums(list.get(position).getSold_nums());
                            shopCart.setGoods_intro(list.get(position).getGoods_intro());
                            shopCart.setIs_fav(list.get(position).getIs_fav());
                            shopCart.setAudit_state(list.get(position).getAudit_state());
                            mShopCartDao.add(shopCart);
                        }
                        // Window coordinates of the row's thumbnail become the starting point of
                        // the flying image.
                        int[] panduan = new int[2];
                        holder.mSdvGoods.getLocationInWindow(panduan);
                        with = holder.mSdvGoods.getWidth();
                        ImageView animImg = new ImageView(context);
                        // The flying copy is a fixed 70dp square, whatever size the row image has.
                        int width = DensityUtil.dip2px(context, 70);
                        //设置katong宽度
                        animImg.setLayoutParams(new ViewGroup.LayoutParams(width, width));
                        LoadPicture.GlideCache(context,list.get(position).getGoods_thumb(),animImg);
                        setAnim(animImg, panduan);
                    }else{
                        Futil.showErrorMessage(context,"此商品库存不足，请选择其他商品");
                    }

                }
            }
        });
        return convertView;
    }


    /**
     * Adds a new full-screen transparent layer to the decor view on every call, so the flying
     * image draws above the whole activity, outside the list's clipping.
     */
    private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(context);
        animLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * Positions the view with LinearLayout margins equal to the window coordinates, then returns
     * the same view it was given.
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    private void setAnim(final View v, int[] startLoc) {
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v, startLoc);
        int[] endLoc = new int[2];
        ProductSortFragment1.car_count.getLocationInWindow(endLoc);//获取购物车的位置
        //计算位移
        int endX = 0 - startLoc[0] + endLoc[0];//动画位移的X坐标
        int endY = endLoc[1] - startLoc[1];//动画位移的y坐标
        // Splitting the motion into a linear X move and an accelerating Y move makes the image
        // travel on a curve that drops faster as it goes.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0); // 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        //Scale 缩放
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 0.1f, 0.8f, 0.1f);
        scaleAnimation.setDuration(1);
        scaleAnimation.setFillAfter(true);
        // Passing false keeps each child's own interpolator. setDuration(300) on the set applies
        // to every child, so the scale also runs for 300 ms rather than 1.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(300);
        // The animation starts on the next draw, so a listener attached right after startAnimation
        // still gets the start and end callbacks.
        view.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The badge is refreshed only after the image lands, so the count changes when the
                // image reaches the cart.
                ProductSortFragment1.showCartCount();
                v.setVisibility(View.GONE);
                // The overlay layer leaves the window once the flight ends (posted: not mid-draw).
                final View layer = (View) v.getParent();
                layer.post(() -> ((ViewGroup) layer.getParent()).removeView(layer));
                if (mZhixingdoudong != null) {
                    mZhixingdoudong.play();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Gets the row position when either button is tapped on a product whose type is not "O".
     */
    public interface ClickItem {
        void clickItem(int position);
    }

    /**
     * Cached in the row view's tag, so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        ImageView mSdvGoods;
        TextView mTvName;
        TextView mPriceSymbol;
        TextView mPriceNow;
        TextView mTvStandard;
        TextView mTvStandardDetail;
        ImageView mIvAdd;
        TextView mTvNumber;
        ImageView mIvReduce;

    }


    //执行抖动动画的接口
    public interface zhixingdoudong {
        /**
         * Called once per completed add flight, after the badge refresh and after the overlay
         * removal is posted.
         */
        void play();
    }

    /**
     * Optional; when it is null, flights end without this callback.
     */
    public void setZhixingdoudong(zhixingdoudong zhixingdoudong) {
        this.mZhixingdoudong = zhixingdoudong;
    }
}
