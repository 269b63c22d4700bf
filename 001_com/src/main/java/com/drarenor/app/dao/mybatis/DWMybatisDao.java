/*
 * Runs SQL for callers through a MyBatis SqlSessionFactory, which must be set before any query or
 * update. The interface select runs a mapped statement by id in a plain session. Every raw-SQL
 * overload hands a lambda to execute, which opens an auto-commit session and runs Commons DbUtils
 * QueryRunner on its JDBC connection. Overloads without options pass null.
 */
package com.drarenor.app.dao.mybatis;

import com.obnenia.component.mybatis.api.DapMybatisDao;
import com.drarenor.app.data.IDWSQLOptions;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.RowProcessor;
import org.apache.commons.dbutils.handlers.BeanListHandler;
import org.apache.commons.dbutils.handlers.MapListHandler;
import org.apache.ibatis.exceptions.PersistenceException;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;

public class DWMybatisDao implements DapMybatisDao {

    private SqlSessionFactory sqlSessionFactory;

    @Override
    public SqlSessionFactory getSqlSessionFactory() {
        return this.sqlSessionFactory;
    }

    @Override
    public void setSqlSessionFactory(SqlSessionFactory sqlSessionFactory) {
        this.sqlSessionFactory = sqlSessionFactory;
    }

    public List<Map<String, Object>> select(String sql, Object... params) {
        // Each row becomes one map of column label to value, in result order.
        return execute(connection -> new QueryRunner().query(connection, sql, new MapListHandler(), params));
    }

    @Override
    public List<Map<String, Object>> select(IDWSQLOptions options, String statement, Object... params) {
        // 无参数时以 null 作为语句参数
        Object parameter = (params == null || params.length == 0) ? null : params[0];
        // This session is not auto-commit, and it closes before the list is returned.
        try (SqlSession session = sqlSessionFactory.openSession()) {
            return session.selectList(statement, parameter);
        }
    }

    public int update(String sql, Object... params) {
        return update(null, sql, params);
    }

    public int update(IDWSQLOptions options, String sql, Object... params) {
        // Returns the affected row count; with auto-commit each statement is committed as it runs.
        return execute(connection -> new QueryRunner().update(connection, sql, params));
    }

    public <T> List<T> select(Class<T> clazz, String sql, Object... params) {
        return select(null, clazz, sql, params);
    }

    public <T> List<T> select(IDWSQLOptions options, Class<T> clazz, String sql, Object... params) {
        // BeanListHandler builds one new clazz instance per row, filling bean properties from
        // matching columns.
        return execute(connection -> new QueryRunner().query(connection, sql, new BeanListHandler<>(clazz), params));
    }

    public <T> List<T> select(Class<T> clazz, RowProcessor rowProcessor, String sql, Object... params) {
        return select(null, clazz, rowProcessor, sql, params);
    }

    public <T> List<T> select(IDWSQLOptions options, Class<T> clazz, RowProcessor rowProcessor, String sql, Object... params) {
        // The given RowProcessor decides how each row's columns are turned into a clazz instance.
        return execute(connection -> new QueryRunner().query(connection, sql, new BeanListHandler<>(clazz, rowProcessor), params));
    }

    /**
     * Runs the SQL overloads' work on the JDBC connection of a session opened with auto-commit on,
     * and closes the session afterwards. Options are ignored, as in the statement select.
     */
    private <R> R execute(DWConnectionCallback<R> callback) {
        try (SqlSession session = this.sqlSessionFactory.openSession(true)) {
            return callback.doInConnection(session.getConnection());
        } catch (SQLException e) {
            // Wraps the checked SQLException in MyBatis's unchecked PersistenceException, so no
            // overload declares SQLException.
            throw new PersistenceException(e);
        }
    }

    /**
     * Lets execute own the session's lifetime while callers supply only the JDBC work.
     */
    private interface DWConnectionCallback<R> {
        R doInConnection(Connection connection) throws SQLException;
    }
}
