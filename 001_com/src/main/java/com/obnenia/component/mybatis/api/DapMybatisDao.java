/*
 * Contract for a DAO holding a MyBatis SqlSessionFactory and selecting rows, as maps, by statement
 * id.
 */
package com.obnenia.component.mybatis.api;

import com.drarenor.app.data.IDWSQLOptions;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSessionFactory;

public interface DapMybatisDao {

    SqlSessionFactory getSqlSessionFactory();
    void setSqlSessionFactory(SqlSessionFactory sqlSessionFactory);

    List<Map<String, Object>> select(IDWSQLOptions options, String statement , Object ...params);

}
