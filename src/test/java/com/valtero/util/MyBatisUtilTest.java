/*
 * Tests MyBatisUtil's static session handling. One test checks that each thread keeps its own
 * session, reused until closed. The other uses ItemDao mappers to check that commit keeps rows and
 * rollback discards them.
 */
package com.valtero.util;

import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicReference;

import org.apache.ibatis.session.SqlSession;
import org.junit.Test;

import com.valtero.dao.ItemDao;

public class MyBatisUtilTest {
    @Test
    public void sessionBelongsToThread() throws Exception {
        SqlSession session = MyBatisUtil.openSqlSeession();
        assertSame(session, MyBatisUtil.openSqlSeession());
        AtomicReference<SqlSession> other = new AtomicReference<SqlSession>();
        // A session opened on a separate thread must differ from this thread's session.
        Thread thread = new Thread(() -> other.set(MyBatisUtil.openSqlSeession()));
        thread.start();
        thread.join();
        assertNotNull(other.get());
        assertNotSame(session, other.get());
        MyBatisUtil.closeSqlsession();
        // After closing, the next open on this thread gives a fresh session rather than the closed
        // one.
        assertNotSame(session, MyBatisUtil.openSqlSeession());
        MyBatisUtil.closeSqlsession();
    }

    @Test
    public void commitKeepsRowsAndRollbackDropsThem() {
        ItemDao dao = (ItemDao) MyBatisUtil.getMapper(ItemDao.class);
        dao.createTable();
        dao.insert("kept");
        MyBatisUtil.commit();
        dao = (ItemDao) MyBatisUtil.getMapper(ItemDao.class);
        dao.insert("dropped");
        // The uncommitted row is already visible in this session before rollback removes it.
        assertEquals(1, dao.count("dropped"));
        MyBatisUtil.rollback();
        dao = (ItemDao) MyBatisUtil.getMapper(ItemDao.class);
        assertEquals(1, dao.count("kept"));
        assertEquals(0, dao.count("dropped"));
        MyBatisUtil.closeSqlsession();
    }
}
