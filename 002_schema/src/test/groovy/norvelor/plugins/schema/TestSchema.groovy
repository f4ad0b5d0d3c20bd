/*
 * Includes TestBaseSchema first, then builds loans and makes its title NOT NULL.
 */
package norvelor.plugins.schema

schema {
    include(TestBaseSchema)
    changeSet(id: "test-1", author: "test") {
        schemaUtils.createBasicTable("loans", [title: "VARCHAR(255)", copies: "INT"])
        schemaUtils.addNotNullConstraints("loans", [title: "VARCHAR(255)"])
    }
}
