/*
 * Reads the article bean from extra data, which must be present, and passes its big title and URL
 * to PlayVideoActivityTwo.show; this screen sets no layout of its own.
 */
package com.sellenex.wuye;

import android.os.Bundle;

import com.sellenex.bean.bean.HeadlinesBean;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.my.setup.PlayVideoActivityTwo;

/**
 * 政务资讯: opened from ZhengWu2Adapter (extra data, a HeadlinesBean.ReturnDataBean): the article's page.
 */
public class HeadlinesActivity4 extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeadlinesBean.ReturnDataBean news = (HeadlinesBean.ReturnDataBean) getIntent().getSerializableExtra("data");
        PlayVideoActivityTwo.show(this, news.getBig_title(), news.getArticle_url());
    }
}
