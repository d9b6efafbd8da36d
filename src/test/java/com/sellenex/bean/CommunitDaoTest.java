package com.sellenex.bean;

import static org.junit.Assert.assertEquals;

import com.sellenex.bean.bean.ChatUser;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.utils.dao.ChatUserDao;
import com.sellenex.control.Futil;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class CommunitDaoTest {

    @Test
    public void communitiesReadBackInTheOrderStored() throws Exception {
        // Two rows are stored by Futil.Sava_my_communityList and a third by add, so the order
        // check covers both ways of writing.
        CommunitDao dao = CommunitDao.getInstance(RuntimeEnvironment.getApplication());
        Futil.Sava_my_communityList(new JSONArray("[{\"community_id\":\"12\",\"community_name\":\"梅林一村\",\"room_id\":\"5\"},"
                + "{\"community_id\":\"3\",\"community_name\":\"景田小区\",\"room_id\":\"9\"}]"));
        Community third = new Community();
        third.setCommunity_id("7");
        third.setCommunity_name("香蜜湖");
        dao.add(third);

        List<Community> calls = dao.getCalls();
        assertEquals(3, calls.size());
        assertEquals("梅林一村", calls.get(0).getCommunity_name());
        assertEquals("景田小区", calls.get(1).getCommunity_name());
        assertEquals("香蜜湖", calls.get(2).getCommunity_name());
        // Room 9 belongs only to the second stored row, whose community_id is 3.
        assertEquals("3", dao.getall("9").get(0).getCommunity_id());

        // Removing the first row leaves the second one at the head of queryAll.
        dao.remove(calls.get(0));
        assertEquals("景田小区", dao.queryAll().get(0).getCommunity_name());
        dao.clear();
        assertEquals(0, dao.getCalls().size());
    }

    @Test
    public void chatUserDaoStoresThroughDbUtils() {
        ChatUserDao users = new ChatUserDao(RuntimeEnvironment.getApplication());
        ChatUser me = new ChatUser();
        me.setChat_account("u100");
        me.setFriend_id_type("ME");
        me.setNick_name("我");
        // One insert followed by lookups by chat account and by friend_id_type, each expected to
        // find it.
        users.add(me);
        assertEquals("我", users.queryByChatAccount("u100").get(0).getNick_name());
        assertEquals(1, users.queryByFriendIdType("ME").size());
    }
}
