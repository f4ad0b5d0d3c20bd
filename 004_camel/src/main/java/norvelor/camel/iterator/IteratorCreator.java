package norvelor.camel.iterator;

import java.io.Closeable;
import java.util.Iterator;

/**
 * Closeable so that a creator can release what its iterators hold.
 */
public interface IteratorCreator<T> extends Closeable {

  /**
   * used to create a custom iterator
   * @param body
   * @return the iterator
   */
  Iterator<T> create(Object body) throws Exception;
}
