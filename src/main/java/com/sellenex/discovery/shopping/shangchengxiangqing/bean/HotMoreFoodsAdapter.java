/*
 * Backs a list of mall goods rows, each showing name, picture, VIP and market price, and a cart
 * quantity read from ShopCartDao by goods id. Tapping an add control raises the quantity up to the
 * item's stock and writes it to the matching cart record, creating one if none exists. It then
 * flies a copy of the product picture from the row to HotMoreFood.car_count on a temporary overlay
 * laid over the window. The reduce control lowers the quantity toward zero, updates an existing
 * record and refreshes the cart badge at once, while adds refresh it only when the flight ends. On
 * every click the row's count text, the bean's number and the cart record are set to the same
 * value.
 */
package com.sellenex.discovery.shopping.shangchengxiangqing.bean;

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
import com.sellenex.discovery.shopping.shangchengxiangqing.HotMoreFood;
import com.sellenex.meilin.R;
import com.sellenex.my.view.SimpleDraweeView;
import com.sellenex.xutlstools.httptools.LoadNetImageView;

import java.util.List;

public class HotMoreFoodsAdapter extends BaseAdapter {

    /**
     * Must be an Activity whenever an add is tapped, because createAnimLayout casts it to reach
     * the window's decor view; it is also used to inflate rows and show messages.
     */
    private Context context;
    /**
     * Backing data indexed directly by position; click handlers write the new quantity back into
     * each bean with setNumber.
     */
    private List<IntegralMallBean.ReturnDataBean> list;
    /**
     * Persistent cart; each row looks up its record by goods id on every bind and every click, and
     * only the first match is ever used.
     */
    private ShopCartDao shopCartDao;
    private Handler handler;

    public HotMoreFoodsAdapter(Context context, List<IntegralMallBean.ReturnDataBean> list, Handler handler,ShopCartDao shopCartDao) {
        this.context=context;
        this.list=list;
        this.shopCartDao=shopCartDao;
        this.handler=handler;
    }

    @Override
    public int getCount() {
        // One row per bean; an empty list gives an empty list view.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated and its views are cached in a ViewHolder stored as the tag;
        // recycled rows reuse that holder, so every value below must be reset on each bind.
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.organicgoodsitem,parent,false);
            viewHolder.sdcPic=convertView.findViewById(R.id.sdc_pic);
            viewHolder.rrlPrice=convertView.findViewById(R.id.rrl_price);
            viewHolder.tv1price=convertView.findViewById(R.id.tv_1price);
            viewHolder.tvSpecialPrice=convertView.findViewById(R.id.tv_specialPrice);
            viewHolder.tvName=convertView.findViewById(R.id.tv_name);
            viewHolder.tvStandard=convertView.findViewById(R.id.tv_standard);
            viewHolder.tvVipPrice=convertView.findViewById(R.id.tv_vipPrice);
            viewHolder.viewLine=convertView.findViewById(R.id.viewLine);
            viewHolder.tvMarketPrice=convertView.findViewById(R.id.tv_market_price);
            viewHolder.imgRightAdd = convertView.findViewById(R.id.imgRightAdd);

            viewHolder.rrlAddReduce = convertView.findViewById(R.id.rrl_add_reduce);
            viewHolder.llyReduce = convertView.findViewById(R.id.lly_reduce);
            viewHolder.imgReduce = convertView.findViewById(R.id.img_reduce);
            viewHolder.tvCount = convertView.findViewById(R.id.tv_count);
            viewHolder.llyAdd = convertView.findViewById(R.id.lly_add);
            viewHolder.imgAdd = convertView.findViewById(R.id.img_add);

            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(list.get(position).getGoods_name());
        viewHolder.sdcPic.setImageURI(Uri.parse(list.get(position).getGoods_thumb()));

        // Prices are shown as the bean's raw strings behind a yuan sign.
        viewHolder.tvVipPrice.setText("￥"+list.get(position).getVip_price());
        viewHolder.tvMarketPrice.setText("￥"+list.get(position).getMarket_price());

        // The quantity comes from the cart store rather than the bean, so a recycled row still
        // shows the stored count for this goods id.
        List<ShopCart> goodsSelect = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());

        if(goodsSelect.size() > 0){
            int kucun = goodsSelect.get(0).getNumber();
            viewHolder.tvCount.setText(""+kucun);

        }else {
            viewHolder.tvCount.setText("0");
        }
        // Visibility follows the text just set: a count of 0 shows only the single add button, and
        // any other count shows the minus, count and plus group.
        if(viewHolder.tvCount.getText().toString().equals("0")){
            viewHolder.rrlAddReduce.setVisibility(View.GONE);
            viewHolder.imgRightAdd.setVisibility(View.VISIBLE);
        }else{
            viewHolder.rrlAddReduce.setVisibility(View.VISIBLE);
            viewHolder.imgRightAdd.setVisibility(View.GONE);
        }
        // Listeners are reattached on every bind so a recycled row's handlers capture this
        // position and this holder rather than the previous one.
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.imgRightAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current count is read back from the row's text, so tvCount holds the working
                // value; goods_stock is a string and must parse as an integer. Example: count 2
                // with stock 3 becomes 3, and the next tap finds 3 < 3 false and shows the stock
                // message instead.
                int i = Integer.parseInt(finalViewHolder.tvCount.getText().toString());
                if(i < Integer.parseInt(list.get(position).getGoods_stock())){
                    i++;
                    if(i > 0){
                        finalViewHolder.rrlAddReduce.setVisibility(View.VISIBLE);
                        finalViewHolder.imgRightAdd.setVisibility(View.GONE);
                    }else{
                        finalViewHolder.rrlAddReduce.setVisibility(View.GONE);
                        finalViewHolder.imgRightAdd.setVisibility(View.VISIBLE);
                    }
                    list.get(position).setNumber(""+i);
                    finalViewHolder.tvCount.setText(""+i);
                    // An existing record only has its number changed; otherwise a new record is
                    // built from the bean's fields with the new count.
                    List<ShopCart> shopCauts = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());

                    if (shopCauts.size() > 0) {
                        ShopCart shopCart = shopCauts.get(0);
                        shopCart.setNumber(i);
                        shopCartDao.update(shopCart);
                    } else {
                        ShopCart shopCart = new ShopCart();
                        shopCart.setNumber(i);
                        shopCart.setExpiration_date(list.get(position).getExpiration_date());
                        shopCart.setGoods_id(list.get(position).getGoods_id());
                        shopCart.setGoods_name(list.get(position).getGoods_name());
                        shopCart.setGoods_thumb(list.get(position).getGoods_thumb());
                        shopCart.setIs_gifts(list.get(position).getIs_gifts());
                        shopCart.setMarket_price(list.get(position).getMarket_price());
                        shopCart.setPurchase_price(list.get(position).getPurchase_price());
                        // seller_id is a string in the bean but an int in the record, so it must
                        // parse as an integer.
                        shopCart.setSeller_id(Integer.parseInt(list.get(position).getSeller_id()));
                        shopCart.setNeed_points(list.get(position).getNeed_points());
                        shopCart.setStandard(list.get(position).getStandard());
                        shopCart.setVip_price(list.get(position).getVip_price());
                        shopCart.setGoods_stock(list.get(position).getGoods_stock());
                        // New records start unselected.
                        shopCart.setSelect(false);

                        IntegralMallBean.ReturnDataBean.SellerInfoBean sellerInfo = list.get(position).getSeller_info();
                        // The seller info object is stored in the record as a JSON string produced
                        // by Gson.
                        shopCart.setSeller_info(new Gson().toJson(sellerInfo));
                        shopCart.setCourier_fee(list.get(position).getCourier_fee());
                        shopCart.setSold_nums(list.get(position).getSold_nums());
                        shopCart.setGoods_intro(list.get(position).getGoods_intro());
                        shopCart.setIs_fav(list.get(position).getIs_fav());
                        shopCart.setAudit_state(list.get(position).getAudit_state());
                        shopCartDao.add(shopCart);
                    }

                    // The picture's window position and width are captured now, before setAnim,
                    // which uses with to move the start point to the picture's centre.
                    final int[] location = new int[2];
                    finalViewHolder.sdcPic.getLocationInWindow(location);//初始位置的获取必须放在ui线程里
                    with=finalViewHolder.sdcPic.getWidth();
                    // A separate image view loading the same thumbnail is what flies; the row's
                    // own picture stays in place.
                    LoadNetImageView imageView = new LoadNetImageView(context);
                    imageView.setImageUrl(context, list.get(position).getGoods_thumb());
                    setAnim(imageView,location);
                }else{
                    // Reached when the count already equals or exceeds stock; nothing is stored
                    // and no animation runs.
                    Futil.showErrorMessage(context,"此商品库存不足，请选择其他商品");
                }

            }
        });

        // Same steps as the single add button: raise within stock, persist, then animate.
        viewHolder.llyAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = Integer.parseInt(finalViewHolder.tvCount.getText().toString());
                if(i < Integer.parseInt(list.get(position).getGoods_stock())){
                    i++;
                    if(i > 0){
                        finalViewHolder.rrlAddReduce.setVisibility(View.VISIBLE);
                        finalViewHolder.imgRightAdd.setVisibility(View.GONE);
                    }else{
                        finalViewHolder.rrlAddReduce.setVisibility(View.GONE);
                        finalViewHolder.imgRightAdd.setVisibility(View.VISIBLE);
                    }
                    list.get(position).setNumber(""+i);
                    finalViewHolder.tvCount.setText(""+i);
                    List<ShopCart> shopCauts = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());

                    if (shopCauts.size() > 0) {
                        ShopCart shopCart = shopCauts.get(0);
                        shopCart.setNumber(i);
                        shopCartDao.update(shopCart);
                    } else {
                        ShopCart shopCart = new ShopCart();
                        shopCart.setNumber(i);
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

                        IntegralMallBean.ReturnDataBean.SellerInfoBean sellerInfo = list.get(position).getSeller_info();
                        shopCart.setSeller_info(new Gson().toJson(sellerInfo));
                        shopCart.setCourier_fee(list.get(position).getCourier_fee());
                        shopCart.setSold_nums(list.get(position).getSold_nums());
                        shopCart.setGoods_intro(list.get(position).getGoods_intro());
                        shopCart.setIs_fav(list.get(position).getIs_fav());
                        shopCart.setAudit_state(list.get(position).getAudit_state());
                        shopCartDao.add(shopCart);
                    }

                    final int[] location = new int[2];
                    finalViewHolder.sdcPic.getLocationInWindow(location);//初始位置的获取必须放在ui线程里
                    with=finalViewHolder.sdcPic.getWidth();
                    LoadNetImageView imageView = new LoadNetImageView(context);
                    imageView.setImageUrl(context, list.get(position).getGoods_thumb());
                    setAnim(imageView,location);
                }else{
                    Futil.showErrorMessage(context,"此商品库存不足，请选择其他商品");
                }

            }
        });

        viewHolder.llyReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never goes below zero: tapping minus at 0 keeps 0 and still writes 0
                // to the bean and any existing record.
                int i = Integer.parseInt(finalViewHolder.tvCount.getText().toString());
                if(i > 0){
                    i--;
                }
                if(i > 0){
                    finalViewHolder.rrlAddReduce.setVisibility(View.VISIBLE);
                    finalViewHolder.imgRightAdd.setVisibility(View.GONE);
                }else{
                    finalViewHolder.rrlAddReduce.setVisibility(View.GONE);
                    finalViewHolder.imgRightAdd.setVisibility(View.VISIBLE);
                }

                list.get(position).setNumber(""+i);
                finalViewHolder.tvCount.setText(""+i);

                // Only an existing record is updated, and one reaching 0 stays in the store with
                // number 0; with no record nothing is stored.
                List<ShopCart> shopCauts = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());

                if (shopCauts.size() > 0) {
                    ShopCart shopCart = shopCauts.get(0);
                    shopCart.setNumber(i);
                    shopCartDao.update(shopCart);
                }

                // The badge is refreshed immediately here, whereas adds refresh it only when the
                // flight animation ends.
                HotMoreFood.showCartCount();
            }
        });

        return convertView;
    }

    /**
     * Holds a row's views, found once at inflation so rebinding avoids repeated findViewById
     * calls.
     */
    class ViewHolder{
        SimpleDraweeView sdcPic;
        RelativeLayout rrlPrice;
        TextView tv1price, tvSpecialPrice;
        TextView tvName;
        TextView tvStandard;
        TextView tvVipPrice;
        View viewLine;
        TextView tvMarketPrice;
        /**
         * imgRightAdd is the lone add button shown at count 0; rrlAddReduce is the minus, count
         * and plus group shown otherwise.
         */
        RelativeLayout imgRightAdd;

        RelativeLayout rrlAddReduce;
        RelativeLayout llyReduce;
        ImageView imgReduce;
        TextView tvCount;
        RelativeLayout llyAdd;
        ImageView imgAdd;
    }


    //创建动画层并添加到窗口的根视图上
    private ViewGroup createAnimLayout() {
        // Requires context to be an Activity; the layer is added straight to the decor view, so it
        // covers the whole window and its coordinates line up with those from getLocationInWindow.
        ViewGroup rootView = (ViewGroup) ((Activity)context).getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    //将商品图标添加到动画层上，并设定开始位置
    private View addViewToAnimLayout( final ViewGroup viewGroup, final View view, int[] location) {
        // Positions the view inside the full-window LinearLayout by margins, so the window point
        // (x, y) becomes the view's top-left corner.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    //传入adapter对应的item中商品图标和设定的动效初始位置
    private ViewGroup anim_mask_layout;

    /**
     * Width in pixels of the tapped row picture, set by a click handler just before setAnim and
     * read there as shared state rather than passed in.
     */
    int with=0;

    /**
     * Each call builds a new overlay layer, so rapid taps each fly on their own layer;
     * anim_mask_layout keeps only the latest one.
     */
    private void setAnim(final View v, int[] start_location) {
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层

        //加上图片宽度的一半，使小球从图片中心出发
        int[] start_location2=new int[]{start_location[0]+with/2,start_location[1]+with/2};
        // Example: a picture at window (40, 300) with a with of 120 starts the flight at (100,
        // 360).
        final View view = addViewToAnimLayout(anim_mask_layout, v, start_location2);
        int[] end_location = new int[2];//存储动画结束位置的X、Y坐标
        // The target is the cart icon's window position; endX and endY are offsets from the start
        // point because TranslateAnimation moves the view relative to where it is laid out.
        // Example: target (600, 1200) from (100, 360) gives endX 500 and endY 840.
        HotMoreFood.car_count.getLocationInWindow(end_location);
        //计算位移
        int endX = end_location[0] - start_location2[0]; //动画位移的X坐标
        int endY = end_location[1] - start_location2[1];

        Log.v("endY",endY+"");
        Log.v("endLocationY",end_location[1]+"");
        // Separate X and Y translations with different interpolators give a curved path, steady
        // sideways while speeding up downward.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0); //水平方向动画
        translateAnimationX.setInterpolator(new LinearInterpolator()); //匀速效果
        translateAnimationX.setRepeatCount(0); //动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // Shrinks the copy from 0.3 to 0.1 of its size around its top-left corner, since no pivot
        // is given.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 0.1f, 0.3f, 0.1f);
        scaleAnimation.setDuration(1);
        scaleAnimation.setFillAfter(true);
        // Passing false lets each child keep its own interpolator; a shared one would turn the
        // curved path into a straight line.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
         set.addAnimation(scaleAnimation);
         set.addAnimation(translateAnimationY);
         set.addAnimation(translateAnimationX);
        // An AnimationSet passes its duration down to its children, so all three animations run
        // together over 300 ms.
        set.setDuration(300);//动画的执行时间
        // The listener is attached right after starting, but the animation only begins on the next
        // drawn frame, so the start callback still reaches it.
        view.startAnimation(set);
        //动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Makes the flying copy visible when motion begins.
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            //动画的结束调用
            @Override
            public void onAnimationEnd(Animation animation) {
                // The badge is updated only once the picture reaches the cart icon, so the count
                // changes at the moment of landing.
                HotMoreFood.showCartCount();
                // Hidden here because the set does not fill after, so the copy would otherwise
                // snap back to its start point before the layer is removed.
                v.setVisibility(View.GONE);
                // The overlay layer leaves the window once the flight ends (posted: not mid-draw).
                final View layer = (View) v.getParent();
                layer.post(() -> ((ViewGroup) layer.getParent()).removeView(layer));
            }
        });
    }

}
