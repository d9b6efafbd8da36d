/*
 * Binds goods from a list of IntegralMallBean.ReturnDataBean items into list rows. Each row shows
 * the name, picture, VIP price and market price, plus a cart quantity read from ShopCartDao. The
 * add and reduce controls change that quantity between 0 and the goods stock, write it to the
 * row's bean and to the cart store, and switch between the single add button and the add/reduce
 * group. Each successful add also flies a copy of the goods picture from the row to
 * OrganicFood.car_count, on a temporary overlay added to the activity window.
 * OrganicFood.showCartCount() runs when that flight ends. The adapter's Context must be an
 * Activity, because the overlay is placed on its window.
 */
package com.sellenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.IntegralMallBean;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.OrganicFood;
import com.sellenex.meilin.R;
import com.sellenex.my.view.SimpleDraweeView;
import com.sellenex.xutlstools.httptools.LoadNetImageView;

import java.util.List;

public class OrganicFoodsAdapter extends BaseAdapter {
    /**
     * Overlay created by the latest setAnim call. It is replaced on every add, so it only refers
     * to the newest flight.
     */
    private ViewGroup anim_mask_layout;//动画层
    /**
     * Width in pixels of the tapped row's picture. It is stored just before setAnim runs, and
     * setAnim reads it to offset the flight's start point.
     */
    int with;
    private Context context;
    private List<IntegralMallBean.ReturnDataBean> list;
    private ShopCartDao shopCartDao;
    private Handler handler;
    /**
     * The list and the cart store are kept by reference. Quantity changes made here are written
     * into these same bean objects and the same store.
     */
    public OrganicFoodsAdapter(Context context, List<IntegralMallBean.ReturnDataBean> list, Handler handler,ShopCartDao shopCartDao) {
        this.context = context;
        this.list = list;
        this.shopCartDao= shopCartDao;
        this.handler=handler;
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
    /**
     * Rebuilds every visible value from the list and the cart store on each bind, so a recycled
     * row never keeps the previous row's count or buttons.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        // Inflates and looks up child views only for new rows. Recycled rows reuse the ViewHolder
        // kept as the view's tag.
        if (convertView == null) {
                viewHolder=new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.organicgoodsitem, parent, false);
            viewHolder.sdcPic = (com.sellenex.my.view.SimpleDraweeView) convertView.findViewById(R.id.sdc_pic);
            viewHolder.rrlPrice = (RelativeLayout) convertView.findViewById(R.id.rrl_price);
            viewHolder.tv1price = (TextView) convertView.findViewById(R.id.tv_1price);
            viewHolder.tvSpecialPrice = (TextView) convertView.findViewById(R.id.tv_specialPrice);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvStandard = (TextView) convertView.findViewById(R.id.tv_standard);
            viewHolder.tvVipPrice = (TextView) convertView.findViewById(R.id.tv_vipPrice);
            viewHolder.viewLine = (View) convertView.findViewById(R.id.viewLine);
            viewHolder.tvMarketPrice = (TextView) convertView.findViewById(R.id.tv_market_price);
            viewHolder.imgRightAdd = (RelativeLayout) convertView.findViewById(R.id.imgRightAdd);
            viewHolder.rrlAddReduce = (RelativeLayout) convertView.findViewById(R.id.rrl_add_reduce);
            viewHolder.llyReduce = (RelativeLayout) convertView.findViewById(R.id.lly_reduce);
            viewHolder.imgReduce =(ImageView) convertView.findViewById(R.id.img_reduce);
            viewHolder.tvCount= (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.llyAdd = (RelativeLayout) convertView.findViewById(R.id.lly_add);
            viewHolder.imgAdd = (ImageView) convertView.findViewById(R.id.img_add);
            convertView.setTag(viewHolder);
        } else {
                viewHolder= (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(list.get(position).getGoods_name());
        viewHolder.sdcPic.setImageURI(Uri.parse(list.get(position).getGoods_thumb()));
        viewHolder.tvVipPrice.setText("￥"+list.get(position).getVip_price());
        viewHolder.tvMarketPrice.setText("￥"+list.get(position).getMarket_price());
        // The quantity shown comes from the cart store, not from the bean's number. Only the first
        // matching cart row is used, and no row means 0.
        List<ShopCart> sss=shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
        if (sss.size()>0){
            int number = sss.get(0).getNumber();
            viewHolder.tvCount.setText(number+"");
        }else {
            viewHolder.tvCount.setText("0");
        }
        // A count of 0 shows only the single add button. Any other count shows the add/reduce
        // group instead.
        if (viewHolder.tvCount.getText().toString().equals("0")) {
            viewHolder.rrlAddReduce.setVisibility(View.GONE);
            viewHolder.imgRightAdd.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rrlAddReduce.setVisibility(View.VISIBLE);
            viewHolder.imgRightAdd.setVisibility(View.GONE);
        }
        // Listeners are set again on each bind, so the captured position and viewHolder belong to
        // the row now shown, not the one this recycled view held before.
        viewHolder.imgRightAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count text is the working value. Example: text 2 with stock "3" becomes 3
                // and is saved, while text 3 with stock "3" shows the out-of-stock message
                // instead. goods_stock must parse as an int, or parseInt throws.
                int currentCount=Integer.parseInt(viewHolder.tvCount.getText().toString());
                //开启购物车动画
                if(currentCount<Integer.parseInt(list.get(position).getGoods_stock())){
                    currentCount+=1;
                if (currentCount > 0) {
                    viewHolder.rrlAddReduce.setVisibility(View.VISIBLE);
                    viewHolder.imgRightAdd.setVisibility(View.GONE);
                } else {
                    viewHolder.rrlAddReduce.setVisibility(View.GONE);
                    viewHolder.imgRightAdd.setVisibility(View.VISIBLE);
                }
                // Mirrors the new count into the bean as a string, alongside the cart store write
                // below.
                list.get(position).setNumber(String.valueOf(currentCount));
                viewHolder.tvCount.setText(currentCount+"");
                // Updates the number on an existing cart row. On the first add, it builds a full
                // cart row copying the goods fields, so the cart can show the item without this
                // list.
                List<ShopCart> sss = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                if (sss.size() > 0) {
                    ShopCart shopCart = sss.get(0);
                    shopCart.setNumber(currentCount);
                    shopCartDao.update(shopCart);
                } else {
                    ShopCart shopCart = new ShopCart();
                    shopCart.setNumber(currentCount);
                    shopCart.setExpiration_date(list.get(position).getExpiration_date());
                    shopCart.setGoods_id(list.get(position).getGoods_id());
                    shopCart.setGoods_name(list.get(position).getGoods_name());
                    shopCart.setGoods_thumb(list.get(position).getGoods_thumb());
                    shopCart.setIs_gifts(list.get(position).getIs_gifts());
                    shopCart.setMarket_price(list.get(position).getMarket_price());

                    shopCart.setPurchase_price(list.get(position).getPurchase_price());
                    // seller_id is stored as an int, so it must be numeric text.
                    shopCart.setSeller_id(Integer.parseInt(list.get(position).getSeller_id()));
                    shopCart.setNeed_points(list.get(position).getNeed_points());
                    shopCart.setStandard(list.get(position).getStandard());
                    shopCart.setVip_price(list.get(position).getVip_price());
                    shopCart.setGoods_stock(list.get(position).getGoods_stock());
                    shopCart.setSelect(false);
                    IntegralMallBean.ReturnDataBean.SellerInfoBean sellerInfo=list.get(position).getSeller_info();
                    // Seller info is kept in the cart row as a Gson JSON string rather than as an
                    // object.
                    Gson gson=new Gson();
                    String jsonStr=gson.toJson(sellerInfo);
                    shopCart.setSeller_info(jsonStr);
                    shopCart.setCourier_fee(list.get(position).getCourier_fee());
                    shopCart.setSold_nums(list.get(position).getSold_nums());
                    shopCart.setGoods_intro(list.get(position).getGoods_intro());
                    shopCart.setIs_fav(list.get(position).getIs_fav());
                    shopCart.setAudit_state(list.get(position).getAudit_state());
                    shopCartDao.add(shopCart);
                }
                // The flight starts from the picture's position in the window. The with field must
                // be set before setAnim reads it.
                int[] start_location = new int[2];
                viewHolder.sdcPic.getLocationInWindow(start_location);
                 with=viewHolder.sdcPic.getWidth();
                // A fresh image view loading the same thumbnail is what flies, so the row's own
                // picture stays in place.
                LoadNetImageView img = new LoadNetImageView(context);
                img.setImageUrl(context,list.get(position).getGoods_thumb());
                setAnim(img,start_location);
            }else {
            Futil.showErrorMessage(context,"此商品库存不足，请选择其他商品");
            }
            }
        });
        // The + inside the add/reduce group runs the same stock check, store write and flight as
        // the single add button.
        viewHolder.llyAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int currentCount=Integer.parseInt(viewHolder.tvCount.getText().toString());
                if(currentCount<Integer.parseInt(list.get(position).getGoods_stock())){
                    currentCount+=1;
                if (currentCount > 0) {
                    viewHolder.rrlAddReduce.setVisibility(View.VISIBLE);
                    viewHolder.imgRightAdd.setVisibility(View.GONE);
                } else {
                    viewHolder.rrlAddReduce.setVisibility(View.GONE);
                    viewHolder.imgRightAdd.setVisibility(View.VISIBLE);
                }
                list.get(position).setNumber(String.valueOf(currentCount));
                viewHolder.tvCount.setText(currentCount+"");
                List<ShopCart> sss = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                if (sss.size() > 0) {
                    ShopCart shopCart = sss.get(0);
                    shopCart.setNumber(currentCount);
                    shopCartDao.update(shopCart);
                } else {
                    ShopCart shopCart = new ShopCart();
                    shopCart.setNumber(currentCount);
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
                    IntegralMallBean.ReturnDataBean.SellerInfoBean sellerInfo=list.get(position).getSeller_info();
                    Gson gson=new Gson();
                    String jsonStr=gson.toJson(sellerInfo);
                    shopCart.setSeller_info(jsonStr);
                    shopCart.setCourier_fee(list.get(position).getCourier_fee());
                    shopCart.setSold_nums(list.get(position).getSold_nums());
                    shopCart.setGoods_intro(list.get(position).getGoods_intro());
                    shopCart.setIs_fav(list.get(position).getIs_fav());
                    shopCart.setAudit_state(list.get(position).getAudit_state());
                    shopCartDao.add(shopCart);
                }
                int[] start_location = new int[2];
                viewHolder.sdcPic.getLocationInWindow(start_location);
                with=viewHolder.sdcPic.getWidth();
                LoadNetImageView img = new LoadNetImageView(context);
                img.setImageUrl(context,list.get(position).getGoods_thumb());
                setAnim(img,start_location);
    }else {
            Futil.showErrorMessage(context,"此商品库存不足，请选择其他商品");
            }
            }
        });
        viewHolder.llyReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts never go below 0: a text of 0 stays 0. Reaching 0 swaps the row back to
                // the single add button.
                int currentCount=Integer.parseInt(viewHolder.tvCount.getText().toString());
                if (currentCount > 0) {
                    currentCount-=1;
                }
                if (currentCount > 0) {
                    viewHolder.rrlAddReduce.setVisibility(View.VISIBLE);
                    viewHolder.imgRightAdd.setVisibility(View.GONE);
                } else {
                    viewHolder.rrlAddReduce.setVisibility(View.GONE);
                    viewHolder.imgRightAdd.setVisibility(View.VISIBLE);
                }
                list.get(position).setNumber(String.valueOf(currentCount));
                viewHolder.tvCount.setText(currentCount+"");
                // Only an existing cart row is updated, and its number may become 0. Nothing is
                // added when no cart row exists.
                List<ShopCart> sss=shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                if (sss.size()>0){
                    ShopCart shopCart=   sss.get(0);
                    shopCart.setNumber(currentCount);
                    shopCartDao.update(shopCart);
                }
                // Adding calls OrganicFood.showCartCount() only when the animation ends, but removing calls
                // it at once.
                OrganicFood.showCartCount();
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    class ViewHolder {
       com.sellenex.my.view.SimpleDraweeView sdcPic;
       RelativeLayout rrlPrice;
       TextView tv1price;
       TextView tvSpecialPrice;
       TextView tvName;
       TextView tvStandard;
       TextView tvVipPrice;
       View viewLine;
       TextView tvMarketPrice;
        RelativeLayout imgRightAdd;
        RelativeLayout rrlAddReduce;
        RelativeLayout llyReduce;
        ImageView imgReduce;
        TextView tvCount;
        RelativeLayout llyAdd;
        ImageView imgAdd;
    }

    /**
     * 创建动画层
     * @return
     */
    private ViewGroup createAnimLayout(){
        // Casting context to Activity is needed to reach the window's decor view, which hosts the
        // overlay above all content.
        ViewGroup rootView = (ViewGroup)((Activity)context).getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        // A fixed id is given to each overlay layer.
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        // Each call adds a new overlay. The animation end listener in setAnim removes it again.
        rootView.addView(animLayout);
        return animLayout;
    }
    /**
     * 将View添加到动画层
     * @param vg
     * @param view
     * @param location
     * @return
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        // Positions the view through margins inside the LinearLayout overlay. The view is already
        // attached, so new layout params move it to that point on the next layout.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }
    /**
     * 设置购物车动画
     */
    private void setAnim(final View v, int[] start_location) {
        // Runs once per successful add, on the main thread, after the with field has been set.
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        View view = v;
        int[] start_p = new int[2];
        // Both axes are offset by half the picture width. Example: picture at (100, 400) with
        // width 200 gives a start point of (200, 500).
        start_p[0] = start_location[0]+with/2; //动画开始位置，X 坐标
        start_p[1] = start_location[1]+with/2; //动画开始位置，Y 坐标
        view = addViewToAnimLayout(anim_mask_layout, view, start_p);
        int[] end_p = new int[2];
        OrganicFood.car_count.getLocationInWindow(end_p); //动画结束位置（购物车）
        // The offsets are relative to the start point, because TranslateAnimation moves from the
        // view's laid-out position. Example: cart at (900, 50) from start (200, 500) gives endX
        // 700 and endY -450.
        int endX = end_p[0] - start_p[0];//动画位移的X坐标
        int endY = end_p[1] - start_p[1] ;//动画位移的y坐标
        Log.v("endY",endY+"");
        Log.v("endLocationY",end_p[1]+"");
        // X moves at constant speed while Y accelerates, so the picture travels on a curve toward
        // the cart.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0,
                0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
                endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        // Shrinks the picture from 30% to 10% of its size, around its top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 0.1f, 0.3f,
                0.1f);
        scaleAnimation.setDuration(1);
        scaleAnimation.setFillAfter(true);
        // Passing false lets each child keep its own interpolator. setDuration on the set applies
        // 300 ms to every child, including the scale.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(300);// 动画的执行时间
        view.startAnimation(set);
        //动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }
            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // The cart badge is refreshed only once the flight reaches it.
                OrganicFood.showCartCount();
                v.setVisibility(View.GONE);
                // The overlay layer leaves the window once the flight ends (posted: not mid-draw).
                final View layer = (View) v.getParent();
                // The layer's parent is the decor view it was added to in createAnimLayout.
                layer.post(() -> ((ViewGroup) layer.getParent()).removeView(layer));
            }
            // 动画的重复
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
