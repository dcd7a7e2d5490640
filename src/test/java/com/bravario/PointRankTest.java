/*
 * A Robolectric test of the unit points ranking, run against a local server seeded with two extra
 * users in the seed user's unit. The user logs in through Backend.laterStart, and the test waits
 * for the login point to reach the server. It then builds PointRankActivity directly and binds
 * each ranking row by hand through the adapter. Finally it checks the names and totals in order,
 * plus the user's own total and rank.
 */
package com.bravario;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravario.activity.PointRankActivity;
import com.bravario.common.MyApplication;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * The points ranking of the user's unit (PointRankActivity, joined from the other version; nothing starts it), served by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PointRankTest {
    private StandInServer server;

    @Before
    public void laterStart() throws Exception {
        // The lambda edits the seed JSON before the server loads it, adding one user ranked above
        // and one below the seed user's 120 points.
        server = Backend.start(seed -> { // two more users in zhangsan's unit (120 points before he logs in), one above and one below him
            seed.getAsJsonArray("users").add(user("wangwu", "王五", "50"));
            seed.getAsJsonArray("users").add(user("zhaoliu", "赵六", "10"));
        });
        MyApplication.setIsShowPrivacy(true);
        MyApplication.isFirstStart();
    }

    /**
     * Builds a seed user in the same unit domain code as the seed user, with the given spoint and
     * an epoint of 100.
     */
    private static JsonObject user(String account, String name, String spoint) {
        JsonObject u = new JsonObject();
        u.addProperty("userAccount", account);
        u.addProperty("userName", name);
        u.addProperty("domainCode", "100012003001000");
        u.addProperty("imageUrl", "");
        u.addProperty("spoint", spoint);
        u.addProperty("epoint", "100");
        return u;
    }

    @After
    public void stop() {
        Backend.stop(server);
    }

    @Test
    public void theRankingListsTheUnitsUsersByPoints() {
        Backend.laterStart("zhangsan", "Zs123456");
        // The ranking is opened only after the login point is stored, so the seed user's total
        // already includes it.
        Backend.await(() -> server.user("zhangsan").get("lpoint").getAsString().equals("31")); // the login point

        PointRankActivity rank = Robolectric.buildActivity(PointRankActivity.class).setup().get();
        // The adapter is set only when the ranking response arrives, so the wait needs both the
        // view and its adapter.
        Backend.await(() -> rank.findViewById(R.id.rank_recyclerview) != null
                && ((RecyclerView) rank.findViewById(R.id.rank_recyclerview)).getAdapter() != null);
        RecyclerView list = rank.findViewById(R.id.rank_recyclerview);
        // Three users make three rows; the header and footer raise the count to 5.
        assertEquals(3 + 2, list.getAdapter().getItemCount()); // XRecyclerView's header and footer around the rows
        String[] names = {"王五", "张三", "赵六"};
        // The totals of the two added users equal their spoint plus epoint: 50 + 100 = 150 and 10
        // + 100 = 110.
        String[] points = {"150", "121", "110"}; // zhangsan: 120 and the point of this login
        for (int i = 0; i < 3; i++) {
            // Rows are created and bound by hand at adapter positions 1 to 3, shifted by one past
            // the header, so no layout pass is needed.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i + 1));
            list.getAdapter().bindViewHolder(row, i + 1);
            assertEquals(names[i], ((TextView) row.itemView.findViewById(R.id.rank_item_name)).getText().toString());
            assertEquals(points[i], ((TextView) row.itemView.findViewById(R.id.rank_item_point)).getText().toString());
        }
        assertEquals("121", ((TextView) rank.findViewById(R.id.rank_user_point)).getText().toString());
        // 121 sits between 150 and 110, which gives rank 2.
        assertEquals("第2名", ((TextView) rank.findViewById(R.id.rank_user_rank)).getText().toString());
    }
}
