/*
 * Builds MySQL table definitions through a builder-style DSL. Calls such as createTable, column
 * and addNotNullConstraint are not defined here; they reach the delegator through methodMissing,
 * so delegator must be set first.
 */
package norvelor.plugins.schema.providers

import norvelor.plugins.schema.Schema

class MySqlSchema implements Schema {


    Schema delegator

    void addNotNullConstraints(String tableName, Map<String, String> columns){
        // Each map entry turns into its own addNotNullConstraint call, with the map value as the
        // column's data type.
        columns.each { column, dataType ->
            addNotNullConstraint(tableName: tableName, columnName: column, columnDataType: dataType)
        }
    }

	void createBasicTable(String tableName, Map<String, String> columns) {
        createTable(tableName: tableName) {
            // Every table gets a surrogate key named after the table, so a table named loans gets
            // loans_id as its non-null, auto-incrementing primary key.
            column(name: "${tableName}_id", type: "BIGINT UNSIGNED", autoIncrement: true) {
                constraints(nullable: false, primaryKey: true)
            }


            columns.each { name, type ->
                column(name: name, type: type)
            }

            // The database fills load_time with the insert time.
            column(name: "load_time", type: "TIMESTAMP", defaultValueComputed: "CURRENT_TIMESTAMP") {
                constraints(nullable: false)
            }
        }
	}

	void createOneColumnTables(Map columns) {
		// Each map entry produces its own basic table, named after the column.
		columns.each { String column, String type ->
			createBasicTable(column, [(column): type])
		}
	}

    // anything this class does not implement itself is passed on to the delegator
    def methodMissing(String name, args) {
        delegator.invokeMethod(name, args)
    }
}
