/*
 * Resolves Camel message bodies to a File and opens it as an InputStream, decompressing names that
 * end in .gz. Exchange bodies are tried as a GenericFile, then a File, then a plain InputStream.
 */
package norvelor.camel.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.camel.Exchange;
import org.apache.camel.component.file.GenericFile;

public class IOUtils {

  public static InputStream convertGenericFileToInputStream(Exchange exchange) {
    File file = getFile(exchange);
    if (file != null) {
      return convertFileToInputStream(file);
    } else {
      return exchange.getIn().getBody(InputStream.class);
    }
  }

  public static InputStream convertFileToInputStream(File file) {
    String fileName = file.getName();
    InputStream inputStream = null;
    try {
      inputStream = new FileInputStream(file);
      // Only the name suffix decides: "data.csv.gz" is gunzipped, while "data.csv" is read raw.
      if (fileName != null && fileName.endsWith(".gz")) {
        try {
          inputStream = new GZIPInputStream(inputStream);
        } catch (IOException e) {
          // Closes the file stream when the gzip header can't be read, so the handle does not
          // leak.
          inputStream.close();
          throw e;
        }
      }
    } catch (IOException e) {
      // Any IOException, including a bad gzip header, surfaces as an unchecked exception.
      throw new RuntimeException("could not find the file", e);
    }
    return inputStream;
  }

  public static InputStream convertGenericFileToInputStream(GenericFile file) {
    return convertFileToInputStream(getFile(file));
  }

  public static File getFile(GenericFile genericFile) {
    return (File) genericFile.getBody();
  }

  /**
   * Returns null when the body converts to neither a GenericFile nor a File.
   */
  public static File getFile(Exchange exchange) {
    GenericFile genericFile = exchange.getIn().getBody(GenericFile.class);
    File file;
    if (genericFile == null) {
      file = exchange.getIn().getBody(File.class);
    } else {
      file = getFile(genericFile);
    }
    return file;
  }
}
