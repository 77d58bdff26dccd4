/*
 * Builds one SqlSessionFactory from mybatis-config.xml at class load and gives each thread its own
 * SqlSession through a ThreadLocal. getMapper opens or reuses that session; commit and rollback
 * finish the work, then close and unbind it.
 */
package com.valtero.util;

import java.io.IOException;
import java.io.InputStream;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;

public class MyBatisUtil {
    private static SqlSessionFactory sqlSessionFactory;
    /**
     * A session stays bound to its thread until closeSqlsession removes it.
     */
    private static final ThreadLocal<SqlSession> threadlocal = new ThreadLocal<SqlSession>();
    static {
        //1.读取配置文件
        //2.获取SqlSessionFactory
        try {
            InputStream iStream = Resources.getResourceAsStream("mybatis-config.xml");
             sqlSessionFactory = new SqlSessionFactoryBuilder().build(iStream);
        } catch (IOException e) {
            e.printStackTrace();
            // Failing here makes class initialization fail, so later uses of the class throw.
            throw new RuntimeException("读取配置文件失败");
        }
    }
    /*
    从线程中获取SqlSeession
        如果没有获取到则新建一个SqlSession，并将其放入到线程容器中
        如果获取到则直接返回
        返回SqlSession
     */
    public static SqlSession openSqlSeession(){
        SqlSession sqlSession = threadlocal.get();
        if(sqlSession == null) {
             // MyBatis's no-argument openSession does not auto-commit, so writes need commit.
             sqlSession = sqlSessionFactory.openSession();
             threadlocal.set(sqlSession);
        }
        return sqlSession;
    }
    /*
        关闭流程
            -->获取SqlSession
            -->关闭SqlSession
            -->将线程中的SqlSession删除
     */
    public static void closeSqlsession(){
        // If no session is bound, this opens one only to close it.
        SqlSession sqlSession = openSqlSeession();
        sqlSession.close();
        threadlocal.remove(); //移除SqlSession
    }

    /*
        提交流程
            -->获取SqlSession
            -->提交SqlSession
            -->关闭SqlSession
     */
    public static void commit(){
        SqlSession sqlSession = openSqlSeession();
        sqlSession.commit();
        // After this, the thread's next call gets a fresh session.
        closeSqlsession();
    }

    /*
        回滚流程
            -->获取SqlSession
            -->回滚SqlSession
            -->关闭SqlSession
     */
    public static void rollback(){
        SqlSession sqlSession = openSqlSeession();
        sqlSession.rollback();
        closeSqlsession();
    }
    /*
        @param clazz mybatis的dao类
     */
    public static Object getMapper(Class clazz) {
       // The mapper uses the thread's current session and stops working once it closes.
       return openSqlSeession().getMapper(clazz);
    }
}
