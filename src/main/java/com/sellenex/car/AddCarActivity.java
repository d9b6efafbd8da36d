/*
 * Screen for adding a car or editing one: the plate is typed on a popup plate keyboard bound to an
 * InputView, and the car model, car color and a plate color from a radio group are entered
 * alongside it. If the intent carries a Car under "date", the fields are filled from it and the
 * save becomes an edit_car request with its mycar_id; otherwise it is add_car with community ids
 * from CommunitDao. onClick checks the inputs and asks for a save token. The Handler then takes
 * the token reply as message -10000, checks the inputs again, and calls xUtils, which posts the
 * request with reply code -247. On -247 the server text is shown, and on success the screen closes
 * with RESULT_OK. If the token is refused, one more token is requested before giving up.
 */
package com.sellenex.car;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.car.bean.Car;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StatusBarCompat;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.MyRadioGroup;
import com.parkingwang.keyboard.KeyboardInputController;
import com.parkingwang.keyboard.OnInputChangedListener;
import com.parkingwang.keyboard.PopupKeyboard;
import com.parkingwang.keyboard.Texts;
import com.parkingwang.keyboard.engine.NumberType;
import com.parkingwang.keyboard.view.InputView;
import com.parkingwang.keyboard.view.KeyboardView;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class AddCarActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = "xianshi";
    private String mTitle;
    private TextView lockTypeButton;
    private PopupKeyboard mPopupKeyboard;
    /**
     * Pixels the root view was moved when the keyboard appeared; it is zero or negative, and
     * onDismiss animates back from it.
     */
    private int mKeyboardOffset = 0;
    private InputView mInPut;
    private View mRootView;
    private MyRadioGroup mRGColor;
    private EditText mEtColor;
    private EditText mEtType;
    /**
     * Plate color as a single character, sent as subd[plate_color]. It is empty until a radio is
     * picked or an edited car fills it, and onClick blocks submit while it is empty.
     */
    private String mCardColor;
    /**
     * Car being edited; null means add mode. It decides between add_car and edit_car, and between
     * sending mycar_id and sending community ids.
     */
    private Car mDate;
    private Handler mHandler;
    private CommunitDao mInstance;
    /**
     * True once a refused token has been asked for again. It is cleared on success and after the
     * second refusal, so the next submit gets its own retry.
     */
    private boolean tokenRetried;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = CommunitDao.getInstance(this);

        // Created in onCreate, so messages are handled on the main thread and views can be touched
        // here.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == -10000) {
                    JSONObject info = (JSONObject) msg.obj;
                    String number = mInPut.getNumber();
                    // The inputs are read again because they can change while the token request is
                    // pending.
                    if (number.length() < 7) {
                        ToastUtil.show("车牌输入错误");
                        return false;
                    }

                    final String carType = mEtType.getText().toString().trim();
                    if (TextUtils.isEmpty(carType)) {
                        ToastUtil.show("请输入车型");
                        return false;
                    }

                    final String etcolor = mEtColor.getText().toString().trim();
                    if (TextUtils.isEmpty(etcolor)) {
                        ToastUtil.show("请输入车辆颜色");
                        return false;
                    }

                    try {

                        // State "1" means the token was granted; it sits at
                        // return_data.save_token. getString throws JSONException if a key is
                        // missing, and that is only printed.
                        if (info.getString("state").equals("1")) {
                            JSONObject return_data = info.getJSONObject("return_data");

                            String save_token = return_data.getString("save_token");

                            tokenRetried = false;
                            xUtils(save_token, carType, number, etcolor);
                        } else if (!tokenRetried) {
                            // When state is not "1", a new token is asked for once with this
                            // handler and -10000; a second refusal ends the submit.
                            tokenRetried = true;
                            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", AddCarActivity.this), mHandler, -10000);
                        } else {
                            tokenRetried = false;
                            ToastUtil.show(info.optString("return_data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == -247) {

                    JSONObject info = (JSONObject) msg.obj;
                    String state = info.optString("state");
                    if (state.equals("1")) {
                        ToastUtil.show(info.optString("return_data"));
                        // Tells the starting activity that the car was saved.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.show(info.optString("return_data"));
                    }

                }


                // Returning false lets Handler's own handleMessage run as well; the Handler here
                // is not subclassed.
                return false;
            }
        });

        setContentView(R.layout.activity_add_car);
        StatusBarCompat.compat(this);
        View titlebar = findViewById(R.id.title);
        int statusBarHeight = StatusBarCompat.getStatusBarHeight(this);
        // Top padding equal to the status bar height moves the title content below the status bar.
        titlebar.setPadding(0, statusBarHeight, 0, 0);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        mRootView = findViewById(R.id.root);    // 根View，进行平移时，重绘背景

        mInPut = (InputView) findViewById(R.id.input_view);
        lockTypeButton = (TextView) findViewById(R.id.chage_car_lan);   // 锁定车牌类型

        findViewById(R.id.bt_next).setOnClickListener(this);
        mEtColor = (EditText) findViewById(R.id.et_color);
        mEtType = (EditText) findViewById(R.id.et_type);

        mPopupKeyboard = new PopupKeyboard(this);
        // 弹出键盘内部包含一个KeyboardView，在onCreate中声明并复写两个方法
        mPopupKeyboard.getKeyboardView().setShowListener(new KeyboardView.ShowListener() {
            @Override
            public void onShow(int windowHeight) {
                Log.d(TAG, "onShow: =" + windowHeight);
                final int[] screenLocation = new int[2];
                mRootView.getLocationOnScreen(screenLocation);
                // The keyboard height is compared with the free space under the root view. For
                // example, a window of 1920, a root bottom of 1700 and a keyboard of 600 give
                // bottomDelta 220 and an offset of -380, so the view moves up by 380.
                final int viewBottom = screenLocation[1] + mRootView.getHeight();
                final int windowBottom = getWindow().getDecorView().getHeight();
                final int bottomDelta = windowBottom - viewBottom;
                if (windowHeight > bottomDelta) {
                    mKeyboardOffset = bottomDelta - windowHeight;
                    Animation anim = new TranslateAnimation(0, 0, 0, mKeyboardOffset);
                    // fillAfter keeps the view at its moved position once the animation ends;
                    // without it the view would jump back under the keyboard.
                    anim.setFillAfter(true);
                    anim.setDuration(500);
                    mRootView.startAnimation(anim);
                }
                // 隐藏系统键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mInPut.getWindowToken(), 0); //强制隐藏键盘
            }

            @Override
            public void onDismiss(int windowHeight) {
                Log.d(TAG, "onDismiss: =" + windowHeight);
                // Runs from the stored offset back to 0, undoing the move made in onShow.
                Animation anim = new TranslateAnimation(0, 0, mKeyboardOffset, 0);
                anim.setFillAfter(true);
                anim.setDuration(500);
                mRootView.startAnimation(anim);
            }
        });

        mInPut.setSelectListener(new InputView.SelectListener() {
            @Override
            public void onSelect(InputView.ClickMeta clickMeta) {
                Log.d(TAG, "onSelect: ClickIndex=" + clickMeta.getClickIndex() + "--SelectedIndex=" + clickMeta.getSelectedIndex());

                // When nothing is selected and the tap is not on the first field, the keyboard is
                // refreshed with the current number at position 0 and the first field is taken, so
                // typing starts from the first character.
                if (clickMeta.getSelectedIndex() == -1 && clickMeta.getClickIndex() != 0) {
                    if (!mPopupKeyboard.isShown()) {
                        String number = mInPut.getNumber();
                        mPopupKeyboard.getKeyboardView().update(number, 0, true, NumberType.AUTO_DETECT);
                        mInPut.performFirstFieldView();
                    }
                } else {
                    if (!mPopupKeyboard.isShown()) {
                        mPopupKeyboard.show(AddCarActivity.this);
                    }
                }

            }
        });

        // Binds the keyboard to the input view, so key presses edit the plate number.
        mPopupKeyboard.attach(mInPut, this);                        // 添加至Activity
        mPopupKeyboard.getKeyboardEngine().setHideOKKey(false);     // 显示右下角隐藏主键盘按钮
        mPopupKeyboard.getController()
                .setDebugEnabled(false) // 关闭调试模式
                // 自动检测车牌类型。可根据车牌输入自动切换车牌输入能源类型
                .bindLockTypeProxy(new KeyboardInputController.ButtonProxyImpl(lockTypeButton) {
                    @Override
                    public void onNumberTypeChanged(boolean isNewEnergyType) {
                        super.onNumberTypeChanged(isNewEnergyType);
                        if (isNewEnergyType) {
                            // 新能源车牌
                            lockTypeButton.setText("新能源车牌");
                            lockTypeButton.setTextColor(getResources().getColor(android.R.color.holo_green_light));
                        } else {
                            // 普通车牌
                            lockTypeButton.setText("普通车牌");
                            lockTypeButton.setTextColor(getResources().getColor(android.R.color.black));
                        }
                    }
                });


        mPopupKeyboard.getController().addOnInputChangedListener(new OnInputChangedListener() {
            @Override
            public void onChanged(String number, boolean isCompleted) {
            }

            @Override
            public void onCompleted(String number, boolean isAutoCompleted) {
                // A completion entered by hand closes the keyboard at once.
                if (!isAutoCompleted) {
                    mPopupKeyboard.dismiss(AddCarActivity.this);
                } else {
                    // 自动完成时，只有满7位才收起键盘
                    if (number.length() >= 7) {
                        mPopupKeyboard.dismiss(AddCarActivity.this);
                    }
                }
            }
        });

        mPopupKeyboard.getKeyboardView().setShowBubble(false);  // 关闭输入气泡
        // An empty string stands for no plate color chosen.
        mCardColor = "";
        mRGColor = (MyRadioGroup) findViewById(R.id.rg_zl);
        mRGColor.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                // Ids outside these five cases leave mCardColor unchanged.
                switch (checkedId) {
                    case R.id.zl_yiban:
                        mCardColor = "白";
                        break;
                    case R.id.lanse:
                        mCardColor = "蓝";

                        break;
                    case R.id.huangse:
                        mCardColor = "黄";

                        break;
                    case R.id.lvse:
                        mCardColor = "绿";

                        break;
                    case R.id.buhege:
                        mCardColor = "黑";

                        break;
                }
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            mTitle = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(mTitle)) {
                textView.setText(mTitle);
            }

            // A Car under "date" switches the screen to edit mode.
            mDate = intent.getParcelableExtra("date");
            if (mDate != null) {
                String mPlateColor = mDate.getPlate_color();
                // A missing plate color defaults to blue. A value outside the five cases checks no
                // radio, but it stays in mCardColor and is still sent.
                if (TextUtils.isEmpty(mPlateColor)) {
                    mPlateColor = "蓝";
                }
                mCardColor = mPlateColor;
                mRGColor.clearCheck();
                switch (mPlateColor) {
                    case "白":
                        mRGColor.check(R.id.zl_yiban);
                        break;
                    case "蓝":
                        mRGColor.check(R.id.lanse);
                        break;
                    case "绿":
                        mRGColor.check(R.id.lvse);
                        break;
                    case "黄":
                        mRGColor.check(R.id.huangse);
                        break;
                    case "黑":
                        mRGColor.check(R.id.buhege);
                        break;
                }

                String color = mDate.getColor();
                if (!TextUtils.isEmpty(color)) {
                    mEtColor.setText(color);
                }

                String models = mDate.getModels();
                if (!TextUtils.isEmpty(models)) {
                    mEtType.setText(models);
                }

                String plate_number = mDate.getPlate_number();
                // The new-energy type is set from the stored plate before updateNumber, so the
                // keyboard reads the number under the right plate type.
                mPopupKeyboard.getController().tryLockNewEnergyType(Texts.isNewEnergyType(plate_number));
                mInPut.updateNumber(plate_number);
            }

        }


    }

    /**
     * Posts the add or edit request only when a network is connected; otherwise it just shows a
     * toast.
     */
    private void xUtils(String save_token, String carType, String num, String etcolor) {

        if (Futil.isNetworkConnected()) {
            String url = "https://api.service.example:9098/";

            HashMap<String, String> map = new HashMap<>();
            // In add mode, the property, community and room ids come from the first stored
            // Community. If the query fails or finds no rows, the request goes without them.
            if (mDate == null) {
                List<Community> list = null;
                try {
                    list = mInstance.getCalls();
                } catch (SQLException e) {
                    // 查询失败时不附带小区信息
                }
                if (list != null) {
                    int sizeCall = list.size();
                    if (sizeCall > 0) {
                        Community c = list.get(0);
                        if (c != null) {
                            String property_id = c.getProperty_id();
                            String community_id = c.getCommunity_id();
                            String room_id = c.getRoom_id();

                            map.put("subd[property_id]", property_id);
                            map.put("subd[community_id]", community_id);
                            map.put("subd[room_id]", room_id);


                        }

                    }

                }

                // The call passes add_car here and edit_car in the branch below; that argument is
                // the only difference between the two requests.
                Encrypt.setMap(map, "ml_api", "park", "add_car");
            } else {
                map.put("mycar_id", mDate.getMycar_id());

                Encrypt.setMap(map, "ml_api", "park", "edit_car");
            }

            map.put("save_token", save_token);
            map.put("user_id", SharedPreUtils.getString("member_id", "", this));
            map.put("session_key", SharedPreUtils.getString("session_key", "", this));
            map.put("subd[color]", etcolor);
            map.put("subd[models]", carType);
            map.put("subd[plate_color]", mCardColor);
            map.put("subd[plate_number]", num);
            // The reply comes back to mHandler as message -247.
            Futil.xutils(url, map, mHandler, -247);
        } else {
            ToastUtil.show("无网络");
        }


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged: =" + hasFocus);

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open keyboard first, and only leaves the screen when the keyboard is not
        // shown.
        if (mPopupKeyboard.isShown()) {
            mPopupKeyboard.dismiss(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The checks run in order, and the first that fails shows its toast and stops, so no token
        // is requested.
        if (v.getId() == R.id.bt_next) {

            String number = mInPut.getNumber();
            if (number.length() < 7) {
                ToastUtil.show("车牌输入错误");
                return;
            }

            String carType = mEtType.getText().toString().trim();
            if (TextUtils.isEmpty(carType)) {
                ToastUtil.show("请输入车型");
                return;
            }

            String etcolor = mEtColor.getText().toString().trim();
            if (TextUtils.isEmpty(etcolor)) {
                ToastUtil.show("请输入车辆颜色");
                return;
            }

            if (TextUtils.isEmpty(mCardColor)) {
                ToastUtil.show("请输入车牌颜色");
                return;
            }

            if (Futil.isNetworkConnected()) {
                // The token reply is handled in mHandler as message -10000.
                Futil.getSave_Token(mHandler, this);

            } else {
                ToastUtil.show("请检查网络");
            }

        }
    }

    /**
     * Takes a View so it can serve as a click handler. It goes through onBackPressed, so an open
     * keyboard is closed before the screen is left.
     */
    public void onfinsh(View view) {
        onBackPressed();
    }
}
