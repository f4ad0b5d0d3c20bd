package norvelor.plugins.schema.providers

/**
 * Generates H2 Database Schema
 */
class H2Schema extends MySqlSchema {
}
