/*
 * Creates the customer and report_name tables and a monthly_usage table with columns for their
 * ids, then makes item, begin_date and total NOT NULL.
 */
package norvelor.examples.schema

schema {
    changeSet(id: "usage-1", author: "examples") {
        schemaUtils.createOneColumnTables([customer: "VARCHAR(64)", report_name: "VARCHAR(16)"])
        schemaUtils.createBasicTable("monthly_usage", [customer_id: "BIGINT", report_name_id: "BIGINT",
                                                       item: "VARCHAR(255)", begin_date: "DATE", total: "INT"])
        schemaUtils.addNotNullConstraints("monthly_usage", [item: "VARCHAR(255)", begin_date: "DATE", total: "INT"])
    }
}
