/*
 * Operations for creating tables and adding not-null constraints, implemented per database by
 * providers.
 */
package norvelor.plugins.schema

interface Schema {

    void addNotNullConstraints(String tableName, Map<String, String> notNullColumns)

    void createOneColumnTables(Map tableColumnMap)

    void createBasicTable(String tableName, Map<String, String> columns)
}
