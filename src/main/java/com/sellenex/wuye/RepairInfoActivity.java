/*
 * Shows one repair order: number, status, category, description, visit time, address and a count
 * of its media. The handling details appear only in states 3 and 4, and the cancel reason only in
 * state 5. onCreate wires the back button and calls load, which reads the RepairBill and state
 * extras and passes them to show. load and show are separate protected steps, so where the order
 * comes from can change while show stays the same.
 */
package com.sellenex.wuye;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.wuye.real.RepairBill;

/**
 * 报修详情 of a scanned repair order (Fragment1; extras data, a RepairBill, and state 1-5: pending,
 * in progress, handled, completed, cancelled). Shows the order, its room and media; the handling
 * (master, costs, payment) once handled or completed (3, 4), the reason once cancelled (5).
 */
public class RepairInfoActivity extends BaseActivity {
    /**
     * Indexed by sort_class minus one, so sort_class 1 shows 水 and 5 shows 其他; any other number
     * shows an empty category.
     */
    private static final String[] SORTS = {"水", "电", "燃气", "门锁", "其他"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_info);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        load();
    }

    /** The order handed by Fragment1's scan; RepairInfoActivity1 fetches it by its id. */
    protected void load() {
        show((RepairBill) getIntent().getSerializableExtra("data"), getIntent().getStringExtra("state"));
    }

    protected void show(RepairBill bill, String state) {
        set(R.id.tv_repair_no, "报修单号：" + bill.getRepair_no());
        set(R.id.tv_repair_status, bill.getRepair_status());
        // parseInt throws when sort_class is missing or not a number.
        int sort = Integer.parseInt(bill.getSort_class());
        set(R.id.tv_sort, "报修类别：" + (sort >= 1 && sort <= 5 ? SORTS[sort - 1] : ""));
        set(R.id.tv_description, bill.getDescription());
        set(R.id.tv_serving_time, "上门时间：" + bill.getServing_time());
        set(R.id.tv_address, bill.getCity_name() + bill.getCommunity_name() + bill.getRoom_address() + "  " + bill.getOwner_name());
        set(R.id.tv_media, "图片" + bill.getImages().size() + "张" + (bill.getVoice() == null ? "" : "  语音" + bill.getVoice_time() + "\"")
                + (bill.getVideo() == null ? "" : "  视频"));
        // state is compared as a string; e.g. "4" shows the cost block and "2" hides it.
        boolean handled = "3".equals(state) || "4".equals(state);
        findViewById(R.id.ll_cost).setVisibility(handled ? View.VISIBLE : View.GONE);
        if (handled) {
            set(R.id.tv_master, "维修师傅：" + bill.getRepair_master_name() + "  完成时间：" + bill.getFinished_time());
            set(R.id.tv_fees, "服务费￥" + bill.getService_charge() + "  材料费￥" + bill.getMaterial_fee()
                    + "  合计￥" + bill.getTotal_cost() + "  业主承担￥" + bill.getOwner_cost());
            set(R.id.tv_paid, "Y".equals(bill.getIs_paid()) ? "已支付￥" + bill.getPaid_fee() + "（" + bill.getPay_type() + "）" : "未支付");
        }
        // The reason text is always set, but its view is visible only in state 5.
        findViewById(R.id.tv_cancel_reason).setVisibility("5".equals(state) ? View.VISIBLE : View.GONE);
        set(R.id.tv_cancel_reason, "取消原因：" + bill.getCancel_reason());
    }

    private void set(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
