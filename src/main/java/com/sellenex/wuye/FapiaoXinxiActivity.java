/*
 * Collects invoice choices and returns them as Intent extras with RESULT_OK when OK is tapped.
 * Nothing is validated: the text fields are passed on as typed, including when they are empty.
 */
package com.sellenex.wuye;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;

/**
 * Invoice details, started for a result by BillDetailActivity, BillYufuDetailActivity (101) and
 * HydropowerCoalCapture (102). Returns is_need_invoice ("Y"/"N"), invoice_type, title_type,
 * invoice_title, contacts, telephone, delivery_way ("送票上门" or "快递") with delivery_time or
 * address_id, and Tax_ID_Number.
 */
public class FapiaoXinxiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fapiao_xinxi);
        final CheckBox cb_need = (CheckBox) findViewById(R.id.cb_need);
        final RadioGroup rg_title_type = (RadioGroup) findViewById(R.id.rg_title_type);
        final RadioGroup rg_delivery = (RadioGroup) findViewById(R.id.rg_delivery);
        final EditText et_title = (EditText) findViewById(R.id.et_title);
        final EditText et_tax = (EditText) findViewById(R.id.et_tax);
        final EditText et_contacts = (EditText) findViewById(R.id.et_contacts);
        final EditText et_telephone = (EditText) findViewById(R.id.et_telephone);
        final EditText et_delivery_time = (EditText) findViewById(R.id.et_delivery_time);
        final EditText et_address_id = (EditText) findViewById(R.id.et_address_id);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Without the need box checked, the result carries only is_need_invoice "N" and no
                // other extra.
                if (!cb_need.isChecked()) {
                    data.putExtra("is_need_invoice", "N");
                } else {
                    // Door delivery only when rb_send is checked; any other choice, or none,
                    // counts as courier delivery.
                    boolean send = rg_delivery.getCheckedRadioButtonId() == R.id.rb_send;
                    // invoice_type is always "1". title_type is "2" only when rb_company is
                    // checked; otherwise it is "1", including when nothing is picked.
                    data.putExtra("is_need_invoice", "Y")
                            .putExtra("invoice_type", "1")
                            .putExtra("title_type", rg_title_type.getCheckedRadioButtonId() == R.id.rb_company ? "2" : "1")
                            .putExtra("invoice_title", et_title.getText().toString())
                            .putExtra("contacts", et_contacts.getText().toString())
                            .putExtra("telephone", et_telephone.getText().toString())
                            .putExtra("delivery_way", send ? "送票上门" : "快递")
                            .putExtra("Tax_ID_Number", et_tax.getText().toString());
                    // Exactly one of delivery_time or address_id is added, chosen by the delivery
                    // way above.
                    if (send) {
                        data.putExtra("delivery_time", et_delivery_time.getText().toString());
                    } else {
                        data.putExtra("address_id", et_address_id.getText().toString());
                    }
                }
                // RESULT_OK is also returned when no invoice is wanted. Leaving by back without
                // tapping OK gives the caller the default RESULT_CANCELED with no data.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
