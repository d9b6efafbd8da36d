package com.sellenex.wuye;

import android.support.v7.widget.RecyclerView;

import com.sellenex.adapter.WeiXiuShangJiaAdapter;
import com.sellenex.bean.Homemaking;

import java.util.List;

/**
 * 维修服务: opened from Fragment1 (ll_repair); the community's repair merchants
 * (WeiXiuShangJiaAdapter), a tap opens WeiXiuStore.
 */
public class WeixiufuwuActivity extends JiazhengfuwuActivity {
    @Override
    String title() {
        return "维修服务";
    }

    @Override
    String mchType() {
        return "2";
    }

    @Override
    RecyclerView.Adapter adapter(List<Homemaking.ReturnDataBean.HsmchBean> hsmch) {
        return new WeiXiuShangJiaAdapter(hsmch, this);
    }
}
