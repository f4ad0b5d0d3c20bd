/*
 * Example start: applies a Groovy schema script to H2 or MariaDB through Liquibase's SpringLiquibase.
 * Arguments are key=value pairs: db (h2 or mysql), url (H2's JDBC URL), host, port, database,
 * user, password and changeLog (the script's class name); see the defaults below.
 */
package norvelor.examples

import com.mysql.jdbc.jdbc2.optional.MysqlConnectionPoolDataSource
import javax.sql.DataSource
import liquibase.integration.spring.SpringLiquibase
import norvelor.plugins.schema.GroovySchemaResource
import org.h2.jdbcx.JdbcConnectionPool

class ApplySchema {
    static void main(String[] args) {
        Map options = [db: "h2", url: "jdbc:h2:./target/example", host: "127.0.0.1", port: "3306", database: "test",
                       user: "root", password: "", changeLog: "norvelor.examples.schema.ReportSchema"]
        options += args.collectEntries { it.split("=", 2) as List }
        DataSource dataSource = options.db == "mysql" ?
                new MysqlConnectionPoolDataSource(serverName: options.host, port: options.port as int,
                        databaseName: options.database, user: options.user, password: options.password) :
                JdbcConnectionPool.create(options.url, options.user, options.password)
        new SpringLiquibase(resourceLoader: new GroovySchemaResource(dataSource: dataSource),
                changeLog: "${options.changeLog}.xml", dataSource: dataSource).afterPropertiesSet()
        if (dataSource instanceof JdbcConnectionPool) dataSource.dispose()
    }
}
