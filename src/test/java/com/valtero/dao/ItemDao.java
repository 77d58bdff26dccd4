/*
 * Maps a one-column item table through MyBatis annotations so tests can create it, add names and
 * count matching rows.
 */
package com.valtero.dao;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface ItemDao {
    /**
     * Guarded by if not exists, so running it again leaves an existing table alone.
     */
    @Update("create table if not exists item(name varchar(50))")
    void createTable();

    @Insert("insert into item values(#{name})")
    void insert(String name);

    @Select("select count(*) from item where name = #{name}")
    int count(String name);
}
