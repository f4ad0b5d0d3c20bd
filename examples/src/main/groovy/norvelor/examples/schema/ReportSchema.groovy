/*
 * Includes UsageSchema, then loads report names from an SQL file.
 */
package norvelor.examples.schema

schema {
    include(UsageSchema)
    changeSet(id: "report-1", author: "examples") {
        sqlFile(path: "norvelor/examples/schema/report_names.sql")
    }
}
