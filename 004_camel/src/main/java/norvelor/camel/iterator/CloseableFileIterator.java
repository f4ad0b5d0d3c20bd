/*
 * Iterator that must be closed and can report its source file name.
 */
package norvelor.camel.iterator;

import java.io.Closeable;
import java.util.Iterator;

public interface CloseableFileIterator<T> extends Iterator<T>, Closeable, UsesFile{
}
