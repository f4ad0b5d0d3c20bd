/*
 * Creates the one-column platform table in change set base-1.
 */
package norvelor.plugins.schema

schema {
    changeSet(id: "base-1", author: "test") {
        schemaUtils.createOneColumnTables([platform: "VARCHAR(64)"])
    }
}
