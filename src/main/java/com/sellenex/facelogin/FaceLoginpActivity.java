/*
 * Logs a user in by face: after a detection succeeds, the best frame is saved to a temporary JPEG
 * and uploaded together with the member id and phone number that registration stored in
 * preferences. The reply reaches the handler under code -225, which deletes the temp file and
 * branches on the state. A success saves the profile, community and address data, signs in to the
 * chat service, broadcasts the login and opens HomeActivity as a new task. State "3" starts the
 * update dialog and download service instead, and any other state ends the activity with result
 * -100.
 */
package com.sellenex.facelogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.modificator.waterwave_progress.WaterWaveProgress;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.sellenex.control.Futil;
import com.sellenex.facelogin.widget.DefaultDialog;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.service.DownAPKService;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.yunchart.utils.JUFENGUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceLoginpActivity extends FaceDetectActivity {
	private Context context = this;
	private MyDialog mMyDialog;
	private Context mContext;
	private String mUser_id;
	private String mPhone;
	/**
	 * Bound to the main thread. It also receives whatever DownAPKService sends through the
	 * Messenger created in upDate; every code other than -225 falls into the default branch and is
	 * ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// -225 is the code UpdateFile passes with the login upload.
			case -225:
				if (bestImagePath != null) {
					// The temp image is deleted before parsing, so it is removed whatever the
					// state turns out to be.
					new File(bestImagePath).delete();
				}
				JSONObject obj = (JSONObject) msg.obj;
				try {
					String state = obj.getString("state");
					// endsWith, not equals, so any state ending in 1, such as "1" or "21", takes
					// the success path.
					if (state.endsWith("1")) {
						JSONObject return_data = obj.getJSONObject("return_data");
						SharedPreUtils.putString("is_perfect_info", return_data.getString("is_perfect_info"), FaceLoginpActivity.this);
						JSONObject user_info = return_data.getJSONObject("user_info");

						Sava_user_info(user_info);
						JSONArray my_community = return_data.getJSONArray("my_community");
						Futil.Sava_my_communityList(my_community);

						JSONArray address = return_data.getJSONArray("address");

						Futil.Sava_myAddress(address);

						// Runs after Sava_user_info because yunlogin reads chat_pwd from the
						// preferences written there.
						yunlogin();
						fasongdengluguangbo();

						Intent intent = new Intent(mContext, HomeActivity.class);
						// CLEAR_TASK with NEW_TASK makes HomeActivity the root of a fresh task, so
						// Back cannot return to this screen.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						mMyDialog.dismiss();
						finish();

					} else if (state.equals("3")) {
						mMyDialog.dismiss();
						JSONObject upgrade_info = obj.getJSONObject("upgrade_info");
						String update_content = upgrade_info.getString("update_content");
						// Both values are stored before upDate runs, because upDate reads is_force
						// and update_content from preferences rather than from upgrade_info.
						SharedPreUtils.putString("is_force", upgrade_info.getString("is_force"), context);
						SharedPreUtils.putString("update_content", update_content, context);
						mDialogexit = new Dialog(context, R.style.circularDialog);

						// When Futil.isServiceRunning reports false, the full update dialog is
						// built. Otherwise the new, still empty dialog is shown as non-cancelable
						// with an "updating, please wait" toast.
						if (!Futil.isServiceRunning()) {
							upDate(mDialogexit, upgrade_info.getString("info"), upgrade_info.getString("url"));
						} else if (mDialogexit != null) {
							mDialogexit.show();
							mDialogexit.setCancelable(false);
							mDialogexit.setCanceledOnTouchOutside(false);
							ToastUtil.show("应用更新中请稍后...");
						}

					} else {
						ToastUtil.show(obj.getString("return_data"));
						// Result -100 lets a caller that used toFaceLoginForResult tell a rejected
						// login apart.
						setResult(-100);
						finish();
					}
				} catch (JSONException e1) {
					// A missing key or a wrongly typed value only closes the progress dialog; the
					// activity stays open.
					e1.printStackTrace();
					mMyDialog.dismiss();
				}

				break;

			default:
				break;
			}
		}

	};
	private DefaultDialog mDefaultDialog1;
	private TextView mTv_queding;
	private TextView mTv_exit;
	private LinearLayout mNeiRong;
	private TextView mXinXi;
	private Dialog mDialogexit;
	private WaterWaveProgress mProgress;
	private View mViewById;

	/**
	 * Fills the given dialog with the update layout, fills in the title and release notes, and
	 * wires the two buttons. It then shows the dialog and returns it.
	 */
	public Dialog upDate(final Dialog dialog, String nr, final String updateApkUrl) {
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong2, null);
		view.setBackgroundColor(0x99999999);

		dialog.setContentView(view);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		mTv_exit = (TextView) view.findViewById(R.id.tv_exit);
		mTv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);
		mProgress = (WaterWaveProgress) view.findViewById(R.id.waterWaveProgress1);
		mViewById = view.findViewById(R.id.xian);
		// The wave progress stays hidden until a download is started from the install button.
		if (mProgress.getVisibility() == View.VISIBLE) {
			mProgress.setVisibility(View.GONE);
		}
		mNeiRong = (LinearLayout) view.findViewById(R.id.ll_NeiRong);
		mXinXi = (TextView) view.findViewById(R.id.tv_xinxi);

		if (mNeiRong.getVisibility() == View.GONE) {
			mNeiRong.setVisibility(View.VISIBLE);
			String update_content = SharedPreUtils.getString("update_content", context);

			// Replaces the two characters backslash and n with a real line break, so a stored "fix
			// A\nfix B" is shown on two lines.
			update_content = update_content.replace("\\n", "\n");

			mXinXi.setText(update_content);
		} else {
			String update_content = SharedPreUtils.getString("update_content", context);
			update_content = update_content.replace("\\n", "\n");
			mXinXi.setText(update_content);
		}

		mTv_exit.setText("以后再说");
		mTv_queding.setText("立即安装");

		// A forced update ("Y") hides the "later" button and its divider. Combined with
		// setCancelable(false), the dialog then has no way to be dismissed.
		if (SharedPreUtils.getString("is_force", context).equals("Y")) {
			mTv_exit.setVisibility(View.GONE);
			mViewById.setVisibility(View.GONE);
		} else {
			mTv_exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		mTv_queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label itself records the state. Once a download has started the button reads
				// "background download", and a further tap only hides the dialog.
				if (mTv_queding.getText().toString().equals("后台下载")) {
					dialog.hide();
				} else {
					if (!Futil.isServiceRunning()) {
						Intent i = new Intent(getApplicationContext(), DownAPKService.class);
						// The Messenger wraps handler, so the service can post its messages back
						// to this activity.
						Messenger msger = new Messenger(handler);
						i.putExtra("messenger", msger);
						i.putExtra("apk_url", updateApkUrl);
						context.startService(i);
						if (mProgress.getVisibility() == View.GONE) {
							mProgress.setVisibility(View.VISIBLE);
							mProgress.animateWave();

						}
						if (mNeiRong.getVisibility() == View.VISIBLE) {
							mNeiRong.setVisibility(View.GONE);
						}
						mTv_exit.setVisibility(View.GONE);
						mViewById.setVisibility(View.GONE);
						// Changing the label here is what routes the next tap to the hide branch
						// above.
						mTv_queding.setText("后台下载");
					} else {
						ToastUtil.show("下载中请稍后...");
					}

				}

			}
		});

		TextView tv_villagename = (TextView) view.findViewById(R.id.tv_villagename);
		tv_villagename.setText(nr);

		Display d = getWindowManager().getDefaultDisplay();

		// WRAP_CONTENT sizes the window to the inflated layout.
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		return dialog;

	}

	/**
	 * The "dengluchenggong" broadcast reaches only receivers that hold the named permission.
	 */
	private void fasongdengluguangbo() {
		Intent intent = new Intent();
		intent.setAction("dengluchenggong");
		sendBroadcast(intent, "com.meilin.cpprh.permission.MeiLinReceiver");
	}

	/**
	 * chat_pwd is read from preferences; the sign-in itself is left to
	 * JUFENGUtils.getInstance().loginCallPhone().
	 */
	private void yunlogin() {
		String chat_pwd = SharedPreUtils.getString("chat_pwd", context);
		JUFENGUtils.getInstance().loginCallPhone();
	}

	public static void toFaceLogin(Context context, String from) {
		Intent intent = new Intent(context, FaceLoginpActivity.class);
		intent.putExtra("from", from);
		context.startActivity(intent);

	}

	/**
	 * The request code lets the caller receive the -100 result set on a failed login.
	 */
	public static void toFaceLoginForResult(Activity context, String from, int requestCode) {
		Intent intent = new Intent(context, FaceLoginpActivity.class);
		intent.putExtra("from", from);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * optString returns an empty string for any missing key, so absent fields are stored as "" and
	 * never make this method throw.
	 */
	private void Sava_user_info(JSONObject user_info) {
		SharedPreUtils.putString("coupon_nums", user_info.optString("coupon_nums"), context);
		SharedPreUtils.putString("balance", user_info.optString("balance"), context);
		SharedPreUtils.putString("meilin_code", user_info.optString("meilin_code"), context);
		SharedPreUtils.putString("member_id", user_info.optString("member_id"), context);
		SharedPreUtils.putString("avatar", user_info.optString("avatar"), context);
		SharedPreUtils.putString("my_qrcode", user_info.optString("my_qrcode"), context);
		SharedPreUtils.putString("nick_name", user_info.optString("nick_name"), context);
        SharedPreUtils.putString("true_name", user_info.optString("true_name"), context);
		SharedPreUtils.putString("sex", user_info.optString("sex"), context);
		SharedPreUtils.putString("birthday", user_info.optString("birthday"), context);
		SharedPreUtils.putString("integral", user_info.optString("integral"), context);
		SharedPreUtils.putString("idcard", user_info.optString("idcard"), context);
		SharedPreUtils.putString("qq", user_info.optString("qq"), context);
		SharedPreUtils.putString("signature", user_info.optString("signature"), context);
		SharedPreUtils.putString("family_role", user_info.optString("family_role"), context);
		SharedPreUtils.putString("owner_type", user_info.optString("owner_type"), context);
		SharedPreUtils.putString("mobile_phone", user_info.optString("mobile_phone"), context);
		SharedPreUtils.putString("phone_is_verify", user_info.optString("phone_is_verify"), context);
		SharedPreUtils.putString("email", user_info.optString("email"), context);
		SharedPreUtils.putString("email_is_verify", user_info.optString("email_is_verify"), context);
		SharedPreUtils.putString("is_receive_notice", user_info.optString("is_receive_notice"), context);
		SharedPreUtils.putString("session_key", user_info.optString("session_key"), context);
		SharedPreUtils.putString("chat_account", user_info.optString("chat_account"), context);
		SharedPreUtils.putString("chat_pwd", user_info.optString("chat_pwd"), context);
		// avatar_url is always set to the fixed server base address, not to a value from
		// user_info.
		SharedPreUtils.putString("avatar_url", "https://api.example:9098/", context);
		LogG.V(user_info.optString("chat_account"));
		SharedPreUtils.putString("is_true_name", user_info.optString("is_true_name"), context);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		mMyDialog = DialogUtils.GetDialog(this);
		mMyDialog.setCanceledOnTouchOutside(false);

		// These are the ids FaceLivenessExpActivity stores after a successful face registration.
		mUser_id = SharedPreUtils.getString("face_user_id", mContext);
		mPhone = SharedPreUtils.getString("face_phone", mContext);
		String from = getIntent().getStringExtra("from");
	}

	/**
	 * Same upload as registration but with the get_face_login action and reply code -225.
	 */
	public void UpdateFile(File file) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<>();
			Encrypt.setMap(map, "ml_api", "user", "get_face_login");

			map.put("mobile_phone", mPhone);
			map.put("member_id", mUser_id);

			Futil.xutilsOneFile("https://api.example:9098/", "face_img", file, map, handler, -225);
		} else {
			// Without network the handler never runs, so the dialog is dismissed and the temp file
			// is deleted here.
			mMyDialog.dismiss();
			file.delete();
			ToastUtil.show("无网络");
		}
	}

	@Override
	public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
		super.onDetectCompletion(status, message, base64ImageMap);
		// Only a finished OK detection uploads; the three timeout statuses show a dialog, and
		// every other status is ignored.
		if (status == FaceStatusEnum.OK && mIsCompletion) {
			saveImage(base64ImageMap);

			File file = bestImagePath == null ? null : new File(bestImagePath);
			if (file != null && file.exists()) {
				UpdateFile(file);
				mMyDialog.show();
			}

		} else if (status == FaceStatusEnum.Error_DetectTimeout
				|| status == FaceStatusEnum.Error_LivenessTimeout
				|| status == FaceStatusEnum.Error_Timeout) {
			showMessageDialog("人脸图像采集", "采集超时");
		}
	}

	private String bestImagePath;

	/**
	 * Writes bestImage0 as a JPEG at quality 80 to a new UUID-named temp file. If it fails,
	 * bestImagePath keeps its previous value.
	 */
	private void saveImage(HashMap<String, String> base64ImageMap) {
		String value = base64ImageMap.get("bestImage0");
		Log.d(TAG, "saveImage");
		Bitmap bitmap = base64ToBitmap(value);
		try {
			File file = File.createTempFile(UUID.randomUUID().toString(), ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			bestImagePath = file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private DefaultDialog mDefaultDialog;

	/**
	 * Built only on the first call, so later calls reuse the first title and message; its confirm
	 * button closes the activity.
	 */
	private void showMessageDialog(String title, String message) {
		if (mDefaultDialog == null) {
			DefaultDialog.Builder builder = new DefaultDialog.Builder(this);
			builder.setTitle(title).setMessage(message).setNegativeButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mDefaultDialog.dismiss();
					finish();
				}
			});
			mDefaultDialog = builder.create();
			mDefaultDialog.setCancelable(true);
		}
		mDefaultDialog.dismiss();
		mDefaultDialog.show();
	}

	/**
	 * Works like showMessageDialog, but its confirm button only dismisses the dialog and leaves
	 * the activity open.
	 */
	private void showMessageDialog1(String title, String message) {
		if (mDefaultDialog1 == null) {
			DefaultDialog.Builder builder = new DefaultDialog.Builder(this);
			builder.setTitle(title).setMessage(message).setNegativeButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mDefaultDialog1.dismiss();
				}
			});
			mDefaultDialog1 = builder.create();
			mDefaultDialog1.setCancelable(true);
		}
		mDefaultDialog1.dismiss();
		mDefaultDialog1.show();
	}

	@Override
	public void finish() {
		super.finish();
	}

}
