package com.lanrenia.sdk.analy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.lanrenia.sdk.analy.data.model.BaseModel;
import com.lanrenia.sdk.analy.data.model.EmptyInfo;
import com.lanrenia.sdk.analy.db.DatabaseManger;
import com.lanrenia.sdk.analy.db.DbRole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyStatsTest {

    @Test
    public void statsReplyCodes() {
        BaseModel ok = EmptyInfo.parse("{\"code\":200,\"msg\":\"ok\"}");
        assertEquals(200, ok.getCode());
        assertEquals("ok", ok.getMessage());
        BaseModel quiet = EmptyInfo.parse("{\"code\":-103,\"message\":\"not counted\"}");
        assertEquals(-103, quiet.getCode());
        assertEquals("not counted", quiet.getMessage());
        // the agents dereference the result at once: a proxy error page or null must not count as success
        assertNotEquals(200, EmptyInfo.parse("<html>502 Bad Gateway</html>").getCode());
        assertNotEquals(200, EmptyInfo.parse(null).getCode());
    }

    @Test
    public void storedRoleRoundTrip() {
        DatabaseManger db = DatabaseManger.getInstance(RuntimeEnvironment.getApplication());
        assertNull(db.getRole());
        db.saveOrUpdate(role("1", "Hero"));
        DbRole later = role("6", "Hero II");
        later.setsName("S2");
        db.saveOrUpdate(later);
        // one row: the latest role, with the RoleInfoBean fields the timer upload sends
        DbRole read = db.getRole();
        assertEquals("6", read.getLevel());
        assertEquals("Hero II", read.getRoleName());
        assertEquals("S2", read.getsName());
        assertEquals("u1", read.getUid());
    }

    private static DbRole role(String level, String name) {
        DbRole r = new DbRole();
        r.setUid("u1");
        r.setLevel(level);
        r.setRole(name);
        r.setRoleName(name);
        return r;
    }
}
