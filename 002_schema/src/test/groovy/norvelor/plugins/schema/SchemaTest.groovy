/*
 * Applies a Groovy schema script through SpringLiquibase to an in-memory H2 database and to a
 * MariaDB or MySQL server, then reads the JDBC metadata to check each table's columns, nullability
 * and primary key, plus the change log's row count. Applying it twice shows that change sets
 * already run are skipped. A third test checks that SchemaUtils rejects a data source it does not
 * recognise.
 */
package norvelor.plugins.schema

import com.mysql.jdbc.jdbc2.optional.MysqlConnectionPoolDataSource
import javax.sql.DataSource
import liquibase.integration.spring.SpringLiquibase
import org.h2.jdbcx.JdbcConnectionPool
import org.junit.Test

class SchemaTest {
    /**
     * Each call builds a fresh SpringLiquibase, and afterPropertiesSet runs the update at once;
     * the given resource loader resolves the .xml change log name.
     */
    static void apply(DataSource dataSource) {
        new SpringLiquibase(resourceLoader: new GroovySchemaResource(dataSource: dataSource),
                changeLog: "norvelor.plugins.schema.TestSchema.xml", dataSource: dataSource).afterPropertiesSet()
    }

    static void checkTables(DataSource dataSource) {
        // The second run must find both change sets recorded and skip them, and the row count of 2
        // below checks this.
        apply(dataSource)
        apply(dataSource)
        dataSource.connection.withCloseable { connection ->
            def meta = connection.metaData
            // Maps each column name, in lower case, to IS_NULLABLE, which is YES or NO.
            def columns = { String table ->
                def rows = meta.getColumns(null, null, table, null)
                def found = [:]
                while (rows.next()) found[rows.getString("COLUMN_NAME").toLowerCase()] = rows.getString("IS_NULLABLE")
                found
            }
            // Only the first primary-key column is read, so a composite key would show as one
            // column.
            def key = { String table ->
                def rows = meta.getPrimaryKeys(null, null, table)
                rows.next() ? rows.getString("COLUMN_NAME").toLowerCase() : null
            }
            // H2 keeps unquoted names in upper case, so the lookups must ask for LOANS there,
            // while MySQL keeps them as written.
            def upper = meta.storesUpperCaseIdentifiers()
            def name = { String table -> upper ? table.toUpperCase() : table }
            // TestSchema never declares loans_id or load_time, so createBasicTable adds them;
            // title is NOT NULL and copies stays nullable.
            assert columns(name("loans")) == [loans_id: "NO", title: "NO", copies: "YES", load_time: "NO"]
            assert key(name("loans")) == "loans_id"
            assert columns(name("platform")) == [platform_id: "NO", platform: "YES", load_time: "NO"]
            assert key(name("platform")) == "platform_id"
            def count = connection.createStatement().executeQuery("SELECT COUNT(*) FROM DATABASECHANGELOG")
            // There are two rows: base-1 from the included script and test-1.
            assert count.next() && count.getInt(1) == 2
        }
    }

    @Test
    void appliesTheChangeLogToH2() {
        checkTables(JdbcConnectionPool.create("jdbc:h2:mem:schema;DB_CLOSE_DELAY=-1", "sa", ""))
    }

    @Test
    void appliesTheChangeLogToMariaDb() {
        def dataSource = new MysqlConnectionPoolDataSource(serverName: "127.0.0.1", port: 3306, databaseName: "test", user: "root", password: "")
        dataSource.connection.withCloseable { connection ->
            ["loans", "platform", "DATABASECHANGELOG", "DATABASECHANGELOGLOCK"].each { connection.createStatement().execute("DROP TABLE IF EXISTS " + it) }
        }
        checkTables(dataSource)
    }

    @Test
    void otherDataSourceIsUnsupported() {
        // A map coerced to DataSource defines only toString, so the message shows "other".
        def dataSource = [toString: { "other" }] as DataSource
        try {
            new SchemaUtils(dataSource: dataSource).createBasicTable("loans", [:])
            assert false
        } catch (UnsupportedDataSourceException e) {
            assert e.message.startsWith("The data source other is not among supported databases")
        }
    }
}
