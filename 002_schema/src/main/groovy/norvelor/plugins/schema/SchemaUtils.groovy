/*
 * Routes schema operations to a database-specific provider chosen by the class of the configured
 * data source. Each call builds a fresh provider, points its delegator back at this object, and
 * forwards the arguments unchanged. A data source class with no registered provider raises
 * UnsupportedDataSourceException.
 */
package norvelor.plugins.schema

import javax.sql.DataSource

import org.h2.jdbcx.JdbcConnectionPool
import com.mysql.jdbc.jdbc2.optional.MysqlConnectionPoolDataSource
import norvelor.plugins.schema.providers.H2Schema
import norvelor.plugins.schema.providers.MySqlSchema

class SchemaUtils implements Schema {
    DataSource dataSource

    // data source class -> schema provider class that supports it
    static schemaProviders = [:]

    static {
        schemaProviders.put(JdbcConnectionPool, H2Schema)
        schemaProviders.put(MysqlConnectionPoolDataSource, MySqlSchema)
    }

    Schema getSchemaProvider() {
        // The lookup matches the exact runtime class, so a subclass of a registered pool class
        // finds no provider.
        def provider = schemaProviders.get(dataSource.class)
        if (!provider) {
            throw new UnsupportedDataSourceException(dataSource: dataSource)
        }
        // Needs a no-argument constructor; a new provider is built on every call.
        def result = provider.newInstance()
        // the provider gets a reference back to this instance
        result.delegator = this
        return result
    }

    void addNotNullConstraints(String tableName, Map<String, String> columns) {
        getSchemaProvider().addNotNullConstraints(tableName, columns)
    }

    void createBasicTable(String tableName, Map<String, String> columns) {
        getSchemaProvider().createBasicTable(tableName, columns)
    }

    void createOneColumnTables(Map columns) {
        getSchemaProvider().createOneColumnTables(columns)
    }

}
