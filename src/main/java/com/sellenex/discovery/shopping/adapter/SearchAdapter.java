/*
 * Shows search results in a RecyclerView, where tapping a row opens the product detail screen and
 * plus and minus buttons change the quantity kept in the local cart through ShopCartDao. Each
 * row's quantity lives in three places: the count TextView, the bean's number field, and the DAO
 * record. The click handlers treat the TextView text as the current count, so binding must always
 * leave an integer in it. A successful add writes the cart record, then flies a small copy of the
 * thumbnail from the product image to SearchActivity.car_count on a temporary overlay added to the
 * window. When that flight ends, SearchActivity.showCartCount refreshes the badge. The context
 * must be an Activity, because the overlay is attached to its decor view.
 */
package com.sellenex.discovery.shopping.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.SearchActivity;
import com.sellenex.discovery.shopping.bean.SearchBean;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.meilin.R;
import com.sellenex.xutlstools.httptools.LoadNetImageView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHodler>{

    /**
     * The caller's list is used by reference, and positions index straight into it.
     */
    private List<SearchBean.ReturnDataBean> list;
    private Context mContext;
    private final ImageOptions mOptions;
    private ShopCartDao shopCartDao;
    /**
     * Holds the overlay made for the most recent add animation; each animation creates its own.
     */
    private ViewGroup anim_mask_layout;//动画层
    /**
     * Width in pixels of the product image, captured on the latest add click, which setAnim uses
     * to centre the start point.
     */
    int with;
    public SearchAdapter( List<SearchBean.ReturnDataBean> returnData, Context context, ShopCartDao shopCartDao) {
    list=   returnData;
        this.mContext = context;
        this.shopCartDao = shopCartDao;
        this.mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setIgnoreGif(true)
                .build();
    }

    /**
     * Caches the row's subviews for reuse when the RecyclerView rebinds the holder.
     */
    public class ViewHodler  extends RecyclerView.ViewHolder{
        private ImageView mSdvGoods;
        private TextView mTvName;
        private TextView mPriceSymbol;
        private TextView mPriceNow;
        private TextView mTvStandard;
        private TextView mTvStandardDetail;
        private ImageView mIvAdd;
        private TextView mTvNumber;
        private ImageView mIvReduce;
        private RelativeLayout mRoot;
        public ViewHodler(View convertView ) {
            super(convertView);
            mSdvGoods = (ImageView) convertView.findViewById(R.id.sdv_goods);
            mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            mPriceSymbol = (TextView) convertView.findViewById(R.id.price_symbol);
            mPriceNow = (TextView) convertView.findViewById(R.id.priceNow);
            mTvStandard = (TextView) convertView.findViewById(R.id.tv_standard);
            mTvStandardDetail = (TextView) convertView.findViewById(R.id.tv_standardDetail);
            mIvAdd = (ImageView) convertView.findViewById(R.id.iv_add);
          mTvNumber  = (TextView) convertView.findViewById(R.id.tv_number);
            mIvReduce = (ImageView) convertView.findViewById(R.id.iv_reduce);
            mRoot = (RelativeLayout) convertView.findViewById(R.id.rr_root);

        }

    }

    @Override
    public SearchAdapter.ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the row's root element are ignored.
        View rowView= LayoutInflater.from(mContext).inflate(R.layout.productitem,null);
        ViewHodler vhHeader = new ViewHodler(rowView);
        return vhHeader;
    }

    @Override
    public void onBindViewHolder(final ViewHodler viewHolder, final int i) {
        // The position is captured as final for the listeners below, which are replaced on every
        // bind so they always point at the item currently shown.
        final int position = i;
        String goods_name = list.get(position).getGoods_name();
        String goods_thumb = list.get(position).getGoods_thumb();
        String vip_price = list.get(position).getVip_price();
        String standard = list.get(position).getStandard();
        x.image().bind(viewHolder.mSdvGoods, goods_thumb, mOptions);
        viewHolder.mTvName.setText(goods_name);
        viewHolder.mPriceNow.setText(vip_price);
        viewHolder.mTvStandardDetail.setText(standard);
        // The cart is queried on every bind, and only the first record for this goods id is used.
        final List<ShopCart> scts = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
        viewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DetailSortActivity.class);
                intent.putExtra("goods_id", list.get(position).getGoods_id());
                mContext.startActivity(intent);
            }
        });

        // 显示购物车中已有的数量
        if(scts.size()>0){
            int number = scts.get(0).getNumber();
            if(number==0){
                viewHolder.mTvNumber.setVisibility(View.INVISIBLE);
                viewHolder.mIvReduce.setVisibility(View.INVISIBLE);
                viewHolder.mTvNumber.setText(number + "");
            }else {
                viewHolder.mTvNumber.setVisibility(View.VISIBLE);
                viewHolder.mIvReduce.setVisibility(View.VISIBLE);
                viewHolder.mTvNumber.setText(number + "");
            }
        }else{
            viewHolder.mTvNumber.setVisibility(View.INVISIBLE);
            viewHolder.mIvReduce.setVisibility(View.INVISIBLE);
            viewHolder.mTvNumber.setText(0 + "");
        }

        //点击减的时候操作
        viewHolder.mIvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = viewHolder.mTvNumber.getText().toString();
                // For example, a displayed "1" becomes 0, which hides the controls again; the
                // count never goes below 0.
                int n = Integer.parseInt(number);
                if (n > 0) {
                    n--;
                }
                if(n==0){
                    viewHolder.mTvNumber.setVisibility(View.INVISIBLE);
                    viewHolder.mIvReduce.setVisibility(View.INVISIBLE);
                }else {
                    viewHolder.mTvNumber.setVisibility(View.VISIBLE);
                    viewHolder.mIvReduce.setVisibility(View.VISIBLE);
                }
                //条目赋值商品数量number操作
                list.get(position).setNumber("" + n);
                viewHolder.mTvNumber.setText(n + "");
                //清单数量也重置
                List<ShopCart> shopchars = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                // Only an existing record is updated, so lowering the quantity to 0 keeps the
                // record with number 0 instead of deleting it.
                if(shopchars.size()>0){
                    //有这个就重置数量
                    ShopCart scar = shopchars.get(0);
                    scar.setNumber(n);
                    shopCartDao.update(scar);
                }
                // Refreshes the activity's cart count straight away, since no animation runs on
                // this path.
                SearchActivity.showCartCount();
            }
        });
        //点击增加的时候操作
        viewHolder.mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = viewHolder.mTvNumber.getText().toString();
                int n = Integer.parseInt(number);
                // The stock is parsed from a string; with stock "5" and "5" shown, nothing is
                // added and an error message appears instead.
                if(n < Integer.parseInt(list.get(position).getGoods_stock())) {
                    n++;
                    // After the increment n is at least 1, so the count and minus button always
                    // become visible here.
                    if(n>0){
                        viewHolder.mTvNumber.setVisibility(View.VISIBLE);
                        viewHolder.mIvReduce.setVisibility(View.VISIBLE);
                    }
                    //条目赋值商品数量number操作
                    list.get(position).setNumber("" + n);
                    viewHolder.mTvNumber.setText(n + "");

                    //清单数量也重置
                    List<ShopCart> shopchars = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                    if (shopchars.size() > 0) {
                        //有这个就重置数量
                        ShopCart scar = shopchars.get(0);
                        scar.setNumber(n);
                        shopCartDao.update(scar);
                    } else {
                        //没有这个就加进去
                        ShopCart cart = new ShopCart();
                        cart.setNumber(n);
                        cart.setExpiration_date(list.get(position).getExpiration_date());
                        cart.setGoods_id(list.get(position).getGoods_id());
                        cart.setGoods_name(list.get(position).getGoods_name());
                        cart.setGoods_thumb(list.get(position).getGoods_thumb());
                        cart.setIs_gifts(list.get(position).getIs_gifts());
                        cart.setMarket_price(list.get(position).getMarket_price());
                        cart.setPurchase_price(list.get(position).getPurchase_price());
                        cart.setSeller_id(Integer.parseInt(list.get(position).getSeller_id()));
                        cart.setNeed_points(list.get(position).getNeed_points());
                        cart.setStandard(list.get(position).getStandard());
                        cart.setVip_price(list.get(position).getVip_price());
                        cart.setGoods_stock(list.get(position).getGoods_stock());
                        cart.setSelect(false);
                        SearchBean.ReturnDataBean.SellerInfoBean info = list.get(position).getSeller_info();
                        Gson gson =new Gson();
                        String json=gson.toJson(info);
                         cart.setSeller_info(json);
                        cart.setCourier_fee(list.get(position).getCourier_fee());
                        cart.setSold_nums(list.get(position).getSold_nums());
                        cart.setGoods_intro(list.get(position).getGoods_intro());
                        cart.setIs_fav(list.get(position).getIs_fav());
                        cart.setAudit_state(list.get(position).getAudit_state());
                        shopCartDao.add(cart);
                    }
                    // Window coordinates of the product image, used as the start of the flight.
                    int[] start_location = new int[2];
                    viewHolder.mSdvGoods.getLocationInWindow(start_location);
                    with = viewHolder.mSdvGoods.getWidth();

                    // A new image view loaded with the same thumbnail is the piece that flies to
                    // the cart.
                    final LoadNetImageView goods2 =     new LoadNetImageView(mContext);
                        x.image().bind(goods2,list.get(position).getGoods_thumb(),mOptions);

                    // The cart badge refreshes at the end of this animation, not here.
                    setAnim(goods2,start_location);
                }
                else {

                    Futil.showErrorMessage(mContext, "此商品库存不足，请选择其他商品");
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * @Description: 创建动画层
     */
    private ViewGroup createAnimLayout() {
        // Casting mContext to Activity throws if the adapter was built with any other Context; a
        // new full-window transparent layer is added to the decor view on every call.
        ViewGroup rootView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * @Description: 将View添加到动画层
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        // Places the view through its margins, so its top-left corner sits at the given window
        // point inside the full-window layer.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }
    /**
     * @Description: 设置动画
     */
    private void setAnim(final View v, int[] start_location) {
        // Every add click gets a fresh layer, and each layer removes itself in its own end
        // listener.
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        final View view = v;
        int[] st = new int[2];
        // Shifts the start point by half the image width on both axes; an image at (40, 300) with
        // width 200 starts from (140, 400).
        st[0] = start_location[0] + with / 2;
        st[1] = start_location[1] + with / 2;
        int[] location = st;
        final View viewttt = addViewToAnimLayout(anim_mask_layout, view,location);
        int[] end_location = new int[2];// 存储动画结束位置的X、Y坐标
        SearchActivity.car_count.getLocationInWindow(end_location);// 购物车数量控件的位置
        // 计算位移
        int endX = 0 - location[0]+end_location[0];// 动画位移的X坐标
        int endY = end_location[1]- location[1] ;// 动画位移的y坐标
        Log.v("endY", endY+"");
        Log.v("endLocationY", end_location[1]+"");

        // X moves linearly while Y accelerates, so the thumbnail follows a curved, falling path.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // Shrinks the view from 0.3 to 0.1 of its size around its top-left corner, the default
        // pivot.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 0.1f, 0.3f, 0.1f);
        scaleAnimation.setDuration(1);
        scaleAnimation.setFillAfter(true);

        // Passing false lets each child animation keep its own interpolator.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);

        // The set's duration of 300 ms is pushed down to every child, including the scale
        // animation.
        set.setDuration(300);// 动画的执行时间
        viewttt.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }



            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // The badge updates when the thumbnail reaches the cart, and then the flying view
                // is hidden.
                SearchActivity.showCartCount();
                v.setVisibility(View.GONE);
                // The overlay layer leaves the window once the flight ends (posted: not mid-draw).
                final View layer = (View) v.getParent();
                layer.post(() -> ((ViewGroup) layer.getParent()).removeView(layer));
            }
        });
    }

}
