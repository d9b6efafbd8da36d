/*
 * Tests the points mall (IntegralMall) and the pages reached from it. The first test waits for the
 * guess-you-like grid, checks that it lists two goods in stock with the best seller first, and
 * taps one to open DetailSortActivity with its goods_id. The second writes a member session into
 * preferences, then follows mall to points detail (JifenDetails) to gift exchange (GiftExchange).
 * It checks that each exchange record folds open and shut on its own, also when a row view is
 * reused for another position.
 */
package com.sellenex.discovery.shopping;

import static com.sellenex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.TestSupport;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ShopPointsMallTest {

    /** The points mall lists the goods in stock, most sold first; a tap opens the goods. */
    @Test
    public void guessYouLikeOpensTheGoods() throws Exception {
        TestSupport.startServer();
        IntegralMall a = Robolectric.buildActivity(IntegralMall.class).setup().get();
        // The grid is looked up on each poll, since it may not be in the layout, or may have no
        // adapter, until the mall's data arrives.
        until("guess goods", () -> a.findViewById(R.id.gv_guess) != null
                && ((GridView) a.findViewById(R.id.gv_guess)).getAdapter() != null);
        GridView gv = a.findViewById(R.id.gv_guess);
        // Two goods in stock are listed, and row 0 is the most sold.
        assertEquals(2, gv.getAdapter().getCount());
        View row = gv.getAdapter().getView(0, null, gv);
        assertEquals("土鸡蛋30枚", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        gv.performItemClick(row, 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailSortActivity.class.getName(), open.getComponent().getClassName());
        // The tap hands the goods id to the detail screen as the extra "goods_id".
        assertEquals("3002", open.getStringExtra("goods_id"));
    }

    /** Points detail from the mall, gift exchange from there: the member's records, a tap unfolds one. */
    @Test
    public void exchangeRecordsFromThePointsDetail() throws Exception {
        TestSupport.startServer();
        Context ctx = RuntimeEnvironment.getApplication();
        // The records page needs a member id and session key in preferences to fetch that member's
        // records.
        SharedPreUtils.putString("member_id", "1", ctx);
        SharedPreUtils.putString("session_key", "sk-1", ctx);
        IntegralMall mall = Robolectric.buildActivity(IntegralMall.class).setup().get();
        mall.findViewById(R.id.tv_jifen).performClick();
        JifenDetails details = Robolectric.buildActivity(JifenDetails.class, shadowOf(mall).getNextStartedActivity()).setup().get();
        details.findViewById(R.id.lidui).performClick();
        GiftExchange a = Robolectric.buildActivity(GiftExchange.class, shadowOf(details).getNextStartedActivity()).setup().get();
        ListView lv = a.findViewById(R.id.lv_record);
        until("records", () -> lv.getAdapter().getCount() == 2);
        View row = lv.getAdapter().getView(0, null, lv);
        // A record starts folded: its detail view is GONE.
        assertEquals(View.GONE, row.findViewById(R.id.xian).getVisibility());
        row.findViewById(R.id.dian).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.xian).getVisibility());
        View other = lv.getAdapter().getView(1, null, lv);
        other.findViewById(R.id.dian).performClick(); // one tap opens another row
        assertEquals(View.VISIBLE, other.findViewById(R.id.xian).getVisibility());
        // A second tap folds row 1 again. The next check rebinds position 1 into row 0's view,
        // whose detail is still shown, so it passes only if the adapter sets visibility from each
        // position's own state.
        other.findViewById(R.id.dian).performClick();
        // the open row's view, recycled for the closed row, shows it closed
        assertEquals(View.GONE, lv.getAdapter().getView(1, row, lv).findViewById(R.id.xian).getVisibility());
    }
}
