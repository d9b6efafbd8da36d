/*
 * Holds one repair request as plain strings plus one list of image addresses, with a getter and
 * setter per field and no logic of its own. Because it is Serializable and declares no
 * serialVersionUID, the JVM derives one from the class shape, so adding, removing or retyping a
 * field makes copies serialized earlier unreadable. Values are stored exactly as given: numbers,
 * flags and times stay text, and nothing is validated or parsed here.
 */
package com.sellenex.wuye.real;

import java.io.Serializable;
import java.util.List;

/** One repair request with its media, costs and room; passed as an Intent extra and cached as JSON. */
public class RepairBill implements Serializable {
    /**
     * repair_id and repair_no are two separate strings; nothing in this class links one to the
     * other.
     */
    private String repair_id;
    private String repair_no;
    /**
     * Status is raw text with no enum or range check, so an unexpected value passes through this
     * class unchanged.
     */
    private String repair_status;
    /**
     * Times are unparsed strings, so comparing or formatting them is left to the reader, and a
     * field never set stays null.
     */
    private String repair_time;
    private String serving_time;
    private String sort_class;
    private String parent_class;
    private String description;
    /**
     * pay_type, paid_fee, paid_time and is_paid are four independent strings that nothing keeps
     * consistent. Because is_paid is text and not a boolean, a check on it must compare strings.
     */
    private String pay_type;
    private String paid_fee;
    private String paid_time;
    private String is_paid;
    private String room_id;
    private String cancel_reason;
    private String repair_qrcode;
    /**
     * Voice and video are single strings, each with a companion field (voice_time, video_img),
     * while images is the one multi-valued media field.
     */
    private String voice;
    private String voice_time;
    /**
     * The only field that is not a String; for the bill to serialize, the list instance stored
     * here must itself be Serializable, as ArrayList is.
     */
    private List<String> images;
    private String video;
    private String video_img;
    private String come_in_time;
    private String come_out_time;
    /**
     * Charges and costs are text, so any sum, such as service charge plus material fee, must parse
     * them first and cope with empty or non-numeric values.
     */
    private String service_charge;
    private String total_cost;
    private String repair_master_name;
    private String finished_time;
    private String material_fee;
    private String owner_cost;
    /**
     * Location is split into city, community and room address strings, with room_id kept
     * separately; a full address has to be assembled by whoever reads them.
     */
    private String city_name;
    private String owner_name;
    private String room_address;
    private String community_name;

    public String getRepair_id() {
        return repair_id;
    }

    public void setRepair_id(String repair_id) {
        this.repair_id = repair_id;
    }

    public String getRepair_no() {
        return repair_no;
    }

    public void setRepair_no(String repair_no) {
        this.repair_no = repair_no;
    }

    public String getRepair_status() {
        return repair_status;
    }

    public void setRepair_status(String repair_status) {
        this.repair_status = repair_status;
    }

    public String getRepair_time() {
        return repair_time;
    }

    public void setRepair_time(String repair_time) {
        this.repair_time = repair_time;
    }

    public String getServing_time() {
        return serving_time;
    }

    public void setServing_time(String serving_time) {
        this.serving_time = serving_time;
    }

    public String getSort_class() {
        return sort_class;
    }

    public void setSort_class(String sort_class) {
        this.sort_class = sort_class;
    }

    public String getParent_class() {
        return parent_class;
    }

    public void setParent_class(String parent_class) {
        this.parent_class = parent_class;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPaid_fee() {
        return paid_fee;
    }

    public void setPaid_fee(String paid_fee) {
        this.paid_fee = paid_fee;
    }

    public String getPaid_time() {
        return paid_time;
    }

    public void setPaid_time(String paid_time) {
        this.paid_time = paid_time;
    }

    public String getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public String getRepair_qrcode() {
        return repair_qrcode;
    }

    public void setRepair_qrcode(String repair_qrcode) {
        this.repair_qrcode = repair_qrcode;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(String voice_time) {
        this.voice_time = voice_time;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this bill too; it is null
     * when no images were set.
     */
    public List<String> getImages() {
        return images;
    }

    /**
     * Keeps the caller's list reference without copying it.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public String getCome_in_time() {
        return come_in_time;
    }

    public void setCome_in_time(String come_in_time) {
        this.come_in_time = come_in_time;
    }

    public String getCome_out_time() {
        return come_out_time;
    }

    public void setCome_out_time(String come_out_time) {
        this.come_out_time = come_out_time;
    }

    public String getService_charge() {
        return service_charge;
    }

    public void setService_charge(String service_charge) {
        this.service_charge = service_charge;
    }

    public String getTotal_cost() {
        return total_cost;
    }

    public void setTotal_cost(String total_cost) {
        this.total_cost = total_cost;
    }

    public String getRepair_master_name() {
        return repair_master_name;
    }

    public void setRepair_master_name(String repair_master_name) {
        this.repair_master_name = repair_master_name;
    }

    public String getFinished_time() {
        return finished_time;
    }

    public void setFinished_time(String finished_time) {
        this.finished_time = finished_time;
    }

    public String getMaterial_fee() {
        return material_fee;
    }

    public void setMaterial_fee(String material_fee) {
        this.material_fee = material_fee;
    }

    public String getOwner_cost() {
        return owner_cost;
    }

    public void setOwner_cost(String owner_cost) {
        this.owner_cost = owner_cost;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getRoom_address() {
        return room_address;
    }

    public void setRoom_address(String room_address) {
        this.room_address = room_address;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }
}
