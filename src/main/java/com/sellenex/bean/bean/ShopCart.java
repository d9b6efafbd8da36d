/*
 * Maps each cart line to one row of the shop_cart table through ORMLite annotations: every
 * annotated field becomes a column named after the field, except select, which is stored as
 * is_select. The database assigns id on insert. Counts and seller id are ints while prices, stock
 * and yes/no values are kept as text, so any arithmetic on them needs parsing first. With no
 * constructor declared, Java's implicit no-argument one is what ORMLite uses to build objects from
 * rows.
 */
package com.sellenex.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A goods line in the shopping cart, stored by ShopCartDao (seller_info is the seller as JSON). */
@DatabaseTable(tableName = "shop_cart")
public class ShopCart {
    /**
     * generatedId means the database fills this in when the row is created and ORMLite writes it
     * back into the field; with no getter or setter, only ORMLite's reflective field access
     * reaches it.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Column names come from the field names, so renaming a field here also renames its column and
     * no longer matches rows in an existing table.
     */
    @DatabaseField
    private String goods_id;
    @DatabaseField
    private String goods_name;
    @DatabaseField
    private String goods_thumb;
    /**
     * Quantity as an int, 0 on a new object until set.
     */
    @DatabaseField
    private int number;
    /**
     * An int here, while the order list holds seller_id as a string, so moving a value between the
     * two needs a conversion.
     */
    @DatabaseField
    private int seller_id;
    @DatabaseField
    private String seller_info;
    @DatabaseField
    private String expiration_date;
    @DatabaseField
    private String is_gifts;
    /**
     * Prices are strings, so a cart total has to parse each one and multiply by number itself.
     */
    @DatabaseField
    private String market_price;
    @DatabaseField
    private String purchase_price;
    @DatabaseField
    private String need_points;
    @DatabaseField
    private String standard;
    @DatabaseField
    private String vip_price;
    @DatabaseField
    private String goods_stock;
    /**
     * The field's own name, select, is a reserved SQL word, so the column is named is_select; raw
     * queries on this flag must use that name.
     */
    @DatabaseField(columnName = "is_select")
    private boolean select;
    @DatabaseField
    private String courier_fee;
    @DatabaseField
    private String sold_nums;
    @DatabaseField
    private String goods_intro;
    @DatabaseField
    private String is_fav;
    @DatabaseField
    private String audit_state;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(int seller_id) {
        this.seller_id = seller_id;
    }

    public String getSeller_info() {
        return seller_info;
    }

    public void setSeller_info(String seller_info) {
        this.seller_info = seller_info;
    }

    public String getExpiration_date() {
        return expiration_date;
    }

    public void setExpiration_date(String expiration_date) {
        this.expiration_date = expiration_date;
    }

    public String getIs_gifts() {
        return is_gifts;
    }

    public void setIs_gifts(String is_gifts) {
        this.is_gifts = is_gifts;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getPurchase_price() {
        return purchase_price;
    }

    public void setPurchase_price(String purchase_price) {
        this.purchase_price = purchase_price;
    }

    public String getNeed_points() {
        return need_points;
    }

    public void setNeed_points(String need_points) {
        this.need_points = need_points;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public String getGoods_stock() {
        return goods_stock;
    }

    public void setGoods_stock(String goods_stock) {
        this.goods_stock = goods_stock;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getCourier_fee() {
        return courier_fee;
    }

    public void setCourier_fee(String courier_fee) {
        this.courier_fee = courier_fee;
    }

    public String getSold_nums() {
        return sold_nums;
    }

    public void setSold_nums(String sold_nums) {
        this.sold_nums = sold_nums;
    }

    public String getGoods_intro() {
        return goods_intro;
    }

    public void setGoods_intro(String goods_intro) {
        this.goods_intro = goods_intro;
    }

    public String getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(String is_fav) {
        this.is_fav = is_fav;
    }

    public String getAudit_state() {
        return audit_state;
    }

    public void setAudit_state(String audit_state) {
        this.audit_state = audit_state;
    }

}
