/*
 * Exposes the name of the file an object reads from.
 */
package norvelor.camel.iterator;

public interface UsesFile {
  String getFileName();
}
