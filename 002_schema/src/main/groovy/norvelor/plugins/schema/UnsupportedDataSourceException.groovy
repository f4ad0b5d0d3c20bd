/*
 * Reports a data source lacking a registered schema provider; the message lists the supported
 * mappings.
 */
package norvelor.plugins.schema

import javax.sql.DataSource

class UnsupportedDataSourceException extends Exception {
    DataSource dataSource

    @Override
    public String getMessage() {
        return "The data source ${dataSource} is not among supported databases ${SchemaUtils.schemaProviders}"
    }
}
