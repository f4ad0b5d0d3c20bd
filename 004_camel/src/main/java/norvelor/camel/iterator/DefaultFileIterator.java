/*
 * Turns an Exchange, GenericFile, File or InputStream into an InputStream and passes it to the
 * subclass's doCreate to build the iterator. When a File can be resolved, its name is stored in
 * shared state so getFileName reports which file the iterator reads, so create must run before
 * that name is read.
 */
package norvelor.camel.iterator;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;

import norvelor.camel.utils.IOUtils;

import org.apache.camel.Exchange;
import org.apache.camel.component.file.GenericFile;

public abstract class DefaultFileIterator<T> implements IteratorCreator<T>, CloseableFileIterator<T> {

  private String fileName;

  @Override
  public String getFileName(){
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  @Override
  public Iterator<T> create(Object object) throws Exception {

    InputStream inputStream = null;
    File file = null;

    if( object instanceof Exchange ) {
      Exchange exchange = (Exchange)object;
      inputStream = IOUtils.convertGenericFileToInputStream(exchange);
      file = IOUtils.getFile(exchange);
    }

    if( object instanceof GenericFile ) {
      GenericFile genericFile = (GenericFile)object;
      inputStream = IOUtils.convertGenericFileToInputStream(genericFile);
      file = IOUtils.getFile(genericFile);
    }

    if( object instanceof File ) {
      file = (File)object;
      inputStream = IOUtils.convertFileToInputStream(file);
    }

    // A bare InputStream leaves fileName unchanged, so it keeps any value from an earlier create
    // call or from setFileName.
    if(file != null) {
      fileName = file.getName();
    }

    if( object instanceof InputStream ) {
      inputStream = (InputStream)object;
    }

    if(inputStream == null ) {
      throw new IllegalArgumentException("The argument " + object.toString() + " could not be converted to an InputStream");
    }

    return doCreate(inputStream);
  }

  /**
   * Receives the resolved stream, with .gz files already decompressed.
   */
  public abstract CloseableFileIterator<T> doCreate(InputStream inputStream);
}
