/*
 * Checks DWMybatisDao against an in-memory H2 person table that setUp rebuilds before every test.
 * The dao runs named MyBatis statements from the annotated PersonMapper, runs raw SQL with
 * positional parameters into column maps or beans, and runs updates that return row counts.
 * Rejected SQL must reach the caller as a MyBatis PersistenceException.
 */
package com.drarenor.app.dao.mybatis;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.drarenor.app.data.IDWSQLOptions;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.BasicRowProcessor;
import org.apache.commons.dbutils.BeanProcessor;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.datasource.pooled.PooledDataSource;
import org.apache.ibatis.exceptions.PersistenceException;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DWMybatisDaoTest {

    interface PersonMapper {

        @Select("SELECT name FROM person WHERE name = #{name}")
        List<Map<String, Object>> findByName(String name);

        @Select("SELECT name FROM person ORDER BY id")
        List<Map<String, Object>> findAll();
    }

    /**
     * Public static, with an implicit no-argument constructor and a name getter and setter,
     * because the DbUtils bean mapping creates and fills it by reflection.
     */
    public static class Person {

        private String name;

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    private final DWMybatisDao dao = new DWMybatisDao();

    @BeforeEach
    void setUp() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the table
        // made here is still there for the dao. Dropping and recreating the table restarts the
        // ids, so apple gets id 1 and pear gets id 2.
        PooledDataSource dataSource = new PooledDataSource("org.h2.Driver", "jdbc:h2:mem:dao;DB_CLOSE_DELAY=-1", "sa", "");
        try (Connection connection = dataSource.getConnection()) {
            connection.createStatement().execute("DROP TABLE IF EXISTS person");
            connection.createStatement().execute("CREATE TABLE person (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(50))");
            connection.createStatement().execute("INSERT INTO person(name) VALUES ('apple'), ('pear')");
        }
        Configuration configuration = new Configuration(new Environment("test", new JdbcTransactionFactory(), dataSource));
        // addMapper registers each annotated method under the interface's full name, which is why
        // the statement ids are namespace + ".findByName".
        configuration.addMapper(PersonMapper.class);
        this.dao.setSqlSessionFactory(new SqlSessionFactoryBuilder().build(configuration));
    }

    @Test
    void statementSelectPassesFirstParameterOrNull() {
        String namespace = PersonMapper.class.getName();
        // H2 reports the unquoted column in upper case, so each row map has the key NAME.
        assertThat(this.dao.select((IDWSQLOptions) null, namespace + ".findByName", "pear"))
                .containsExactly(Map.of("NAME", "pear"));
        assertThat(this.dao.select((IDWSQLOptions) null, namespace + ".findAll"))
                .containsExactly(Map.of("NAME", "apple"), Map.of("NAME", "pear"));
    }

    @Test
    void updateCommitsAndReturnsCount() {
        assertThat(this.dao.update("INSERT INTO person(name) VALUES (?)", "plum")).isEqualTo(1);
        // After the plum insert the table holds apple, pear and plum. The update changes the two
        // rows not named apple and returns 2, and the select after it sees PEAR and PLUM.
        assertThat(this.dao.update((IDWSQLOptions) null, "UPDATE person SET name = UPPER(name) WHERE name <> ?", "apple")).isEqualTo(2);
        assertThat(this.dao.select("SELECT name FROM person WHERE name <> ? ORDER BY id", "apple"))
                .containsExactly(Map.of("NAME", "PEAR"), Map.of("NAME", "PLUM"));
    }

    @Test
    void selectFillsBeansThroughGivenRowProcessor() {
        assertThat(this.dao.select(Person.class, "SELECT name FROM person WHERE id = ?", 2))
                .singleElement().satisfies(person -> assertThat(person.getName()).isEqualTo("pear"));
        // The override map sends the LABEL column, as H2 names the alias, to the name property.
        // Without the map the label matches no property and name stays null.
        BasicRowProcessor rowProcessor = new BasicRowProcessor(new BeanProcessor(Map.of("LABEL", "name")));
        assertThat(this.dao.select(Person.class, rowProcessor, "SELECT name AS label FROM person WHERE id = ?", 1))
                .singleElement().satisfies(person -> assertThat(person.getName()).isEqualTo("apple"));
    }

    @Test
    void rejectedSqlThrowsPersistenceException() {
        assertThatThrownBy(() -> this.dao.select("SELECT * FROM missing")).isInstanceOf(PersistenceException.class);
    }
}
