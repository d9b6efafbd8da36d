/*
 * Reads the HelpBean from extra data, which must be present, and passes its title and URL to
 * PlayVideoActivityTwo.show; this screen sets no layout of its own.
 */
package com.sellenex.wuye;

import android.os.Bundle;

import com.sellenex.bean.HelpBean;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.my.setup.PlayVideoActivityTwo;

/**
 * 办事指南: opened from JunZhongRecyclerAdapter (extra data, a HelpBean): the guide's page.
 */
public class HeadlinesActivity3 extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HelpBean help = (HelpBean) getIntent().getSerializableExtra("data");
        PlayVideoActivityTwo.show(this, help.getArticle_title(), help.getArticle_url());
    }
}
