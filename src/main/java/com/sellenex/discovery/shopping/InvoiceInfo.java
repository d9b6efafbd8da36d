/*
 * Screen where the user picks how an invoice is issued and what it covers, then hands the choice
 * back to the activity that started it. onCreate inflates the layout, init looks up the views and
 * hides the title section, and initListerner sends every tappable view to the single onClick.
 * onClick keeps the invoiceMode and invoiceContent strings in step with whichever button or row is
 * highlighted. On the done button it returns them, with the typed title, under result code 509.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;

/**
 * 发票信息
 * 
 */
public class InvoiceInfo extends Activity implements View.OnClickListener {

	private TextView back, wancheng, tvUnwanted,
			// 不开发票
			tvPaper,
			// 纸质发票
			tvVATInvoice;
	// 增值发票
	private EditText etInvoiceTitle;// 发票抬头
	private ImageView lvOffice,// 办公用品
			lvGift;// 礼品
	private LinearLayout llOffice,llGift,llRoot;
	/**
	 * These defaults match the screen's first state: init hides the title section, which belongs
	 * to the no-invoice mode, and office supplies is the assumed content until a row is tapped.
	 */
	private String invoiceMode="不开发票",invoiceContent="办公用品";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shopping_invoice_information);

		init();
		// Must follow init, because the listeners go on fields that init assigns; run first, it
		// would dereference null views.
		initListerner();
	}

	private void initListerner() {
		back.setOnClickListener(this);
		wancheng.setOnClickListener(this);
		tvUnwanted.setOnClickListener(this);
		tvPaper.setOnClickListener(this);
		tvVATInvoice.setOnClickListener(this);
		llOffice.setOnClickListener(this);
		llGift.setOnClickListener(this);
	}

	private void init() {
		back = (TextView) findViewById(R.id.back);
		wancheng = (TextView) findViewById(R.id.wancheng);

		tvUnwanted = (TextView) findViewById(R.id.tv_unwanted);
		tvPaper = (TextView) findViewById(R.id.tv_paper);
		tvVATInvoice = (TextView) findViewById(R.id.tv_VATInvoice);

		llRoot = (LinearLayout) findViewById(R.id.ll_root);
		
		etInvoiceTitle = (EditText) findViewById(R.id.et_invoiceTitle);

		lvOffice = (ImageView) findViewById(R.id.lv_office);
		lvGift = (ImageView) findViewById(R.id.lv_gift);

		llOffice = (LinearLayout)findViewById(R.id.ll_office);
		llGift = (LinearLayout) findViewById(R.id.ll_gift);

		// Starts hidden because the mode defaults to no invoice; on done, onClick uses this
		// visibility, not invoiceMode, to decide whether a title is required.
		llRoot.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ll_office:
			invoiceContent = "办公用品";
			// The two rows trade drawables, so the tapped row gets dgh1x_88 and the other gets
			// gw1x_32.
			lvOffice.setImageResource(R.drawable.dgh1x_88);
			lvGift.setImageResource(R.drawable.gw1x_32);
			break;
		case R.id.ll_gift:
			invoiceContent = "礼品";
			lvOffice.setImageResource(R.drawable.gw1x_32);
			lvGift.setImageResource(R.drawable.dgh1x_88);
			break;
		case R.id.tv_unwanted:
			invoiceMode = "不开发票";
			// Each mode branch resets all three buttons and gives only the tapped one the
			// textview_border_red background, so the selection stays exclusive whatever was chosen
			// before.
			llRoot.setVisibility(View.GONE);
			tvUnwanted.setTextColor(Color.parseColor("#FD210A"));
			tvPaper.setTextColor(Color.parseColor("#88121212"));
			tvVATInvoice.setTextColor(Color.parseColor("#88121212"));
			tvUnwanted.setBackgroundResource(R.drawable.textview_border_red);
			tvPaper.setBackgroundResource(R.drawable.textview_border);
			tvVATInvoice.setBackgroundResource(R.drawable.textview_border);
			break;
		case R.id.tv_paper:
			llRoot.setVisibility(View.VISIBLE);
			invoiceMode = "纸质发票";
			tvUnwanted.setTextColor(Color.parseColor("#88121212"));
			tvPaper.setTextColor(Color.parseColor("#FD210A"));
			tvVATInvoice.setTextColor(Color.parseColor("#88121212"));
			tvUnwanted.setBackgroundResource(R.drawable.textview_border);
			tvPaper.setBackgroundResource(R.drawable.textview_border_red);
			tvVATInvoice.setBackgroundResource(R.drawable.textview_border);
			break;
		case R.id.tv_VATInvoice:
			llRoot.setVisibility(View.VISIBLE);
			invoiceMode = "增值税发票";
			tvUnwanted.setTextColor(Color.parseColor("#88121212"));
			tvPaper.setTextColor(Color.parseColor("#88121212"));
			tvVATInvoice.setTextColor(Color.parseColor("#FD210A"));
			tvUnwanted.setBackgroundResource(R.drawable.textview_border);
			tvPaper.setBackgroundResource(R.drawable.textview_border);
			tvVATInvoice.setBackgroundResource(R.drawable.textview_border_red);
			break;
		case R.id.wancheng:
			// With the title section shown, a title of only spaces is rejected; the check trims
			// the text, but the untrimmed text goes into the result.
			if (llRoot.getVisibility() == View.VISIBLE) {
				if (!etInvoiceTitle.getText().toString().trim().isEmpty()) {
					Intent intent = new Intent();
					intent.putExtra("invoiceMode", invoiceMode);
					intent.putExtra("invoiceContent", invoiceContent);
					intent.putExtra("invoiceTitle", etInvoiceTitle.getText()
							.toString());
					// The caller reads the choice from the invoiceMode, invoiceContent and
					// invoiceTitle extras under result code 509.
					setResult(509, intent);
					finish();
				} else
					Futil.showErrorMessage(this, "请输入发票抬头");

			} else if (llRoot.getVisibility() == View.GONE) {
				// With no invoice wanted, the result goes back without any check and still carries
				// whatever text the hidden title field holds.
				Intent intent = new Intent();
				intent.putExtra("invoiceMode", invoiceMode);
				intent.putExtra("invoiceContent", invoiceContent);
				intent.putExtra("invoiceTitle", etInvoiceTitle.getText()
						.toString());
				setResult(509, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
