package com.sellenex.wuye;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellenex.datepicker.DateTimePickDialogUtil4;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;

/**
 * 身份认证: opened from Fragment1 (the errand runner's audit, not added or not passed); no extras.
 * The ID card's validity is picked as a date range (DateTimePickDialogUtil4).
 */
public class IdentityAuthenticationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_authentication);
        final TextView validity = (TextView) findViewById(R.id.tv_validity);
        validity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DateTimePickDialogUtil4(IdentityAuthenticationActivity.this, "").dateTimePicKDialog(validity);
            }
        });
    }
}
