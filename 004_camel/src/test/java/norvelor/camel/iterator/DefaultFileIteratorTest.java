/*
 * Checks a line-reading subclass of DefaultFileIterator against three kinds of input: a File, a
 * Camel Exchange from a file endpoint, and a bare InputStream. Each test expects the lines "first"
 * and "second", and a file name only when the input has one. The iterator is drained inside
 * try-with-resources, and getFileName is read on the same instance after create.
 */
package norvelor.camel.iterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.apache.camel.CamelContext;
import org.apache.camel.Exchange;
import org.apache.camel.impl.DefaultCamelContext;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DefaultFileIteratorTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * doCreate returns this, so one object is both creator and iterator, and each create call
   * replaces the reader of the previous call.
   */
  static class Lines extends DefaultFileIterator<String> {
    private BufferedReader reader;
    private Iterator<String> lines;

    @Override
    public CloseableFileIterator<String> doCreate(InputStream inputStream) {
      reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
      // The stream yields lines lazily, so the reader must stay open until the iterator is
      // drained; close releases it.
      lines = reader.lines().iterator();
      return this;
    }

    public boolean hasNext() {
      return lines.hasNext();
    }

    public String next() {
      return lines.next();
    }

    public void close() throws IOException {
      reader.close();
    }
  }

  private static final List<String> LINES = Arrays.asList("first", "second");

  private File write(String name) throws IOException {
    File file = new File(folder.getRoot(), name);
    // A ".gz" suffix writes gzip bytes, and the tests then expect create to yield the same two
    // plain lines.
    try (OutputStream out = name.endsWith(".gz") ? new GZIPOutputStream(new FileOutputStream(file)) : new FileOutputStream(file)) {
      out.write("first\nsecond\n".getBytes(StandardCharsets.UTF_8));
    }
    return file;
  }

  private static List<String> read(Lines creator, Object argument) throws Exception {
    List<String> result = new ArrayList<>();
    // The cast holds only because doCreate hands back the Lines instance itself.
    try (Lines lines = (Lines) creator.create(argument)) {
      lines.forEachRemaining(result::add);
    }
    return result;
  }

  @Test
  public void readsPlainAndGzipFilesAndKeepsTheirNames() throws Exception {
    Lines creator = new Lines();
    for (String name : Arrays.asList("plain.txt", "packed.txt.gz")) {
      assertEquals(LINES, read(creator, write(name)));
      // The expected value is the bare name, such as "packed.txt.gz", not the full temporary path.
      assertEquals(name, creator.getFileName());
    }
  }

  @Test
  public void readsTheFileOfAnExchangeFromAFileEndpoint() throws Exception {
    write("report.txt.gz");
    CamelContext context = new DefaultCamelContext();
    context.start();
    try {
      // With noop=true the endpoint leaves the file in place; receive waits up to 5000 ms and
      // returns null if nothing arrives.
      Exchange exchange = context.createConsumerTemplate().receive("file:" + folder.getRoot() + "?noop=true", 5000);
      Lines creator = new Lines();
      assertEquals(LINES, read(creator, exchange));
      assertEquals("report.txt.gz", creator.getFileName());
    } finally {
      context.stop();
    }
  }

  @Test
  public void readsAStreamWithoutAFileName() throws Exception {
    Lines creator = new Lines();
    assertEquals(LINES, read(creator, new ByteArrayInputStream("first\nsecond\n".getBytes(StandardCharsets.UTF_8))));
    // A raw stream carries no name, so null is expected.
    assertNull(creator.getFileName());
  }

  @Test(expected = IllegalArgumentException.class)
  public void refusesOtherArguments() throws Exception {
    // An Integer is none of the accepted kinds, so create must throw IllegalArgumentException.
    new Lines().create(42);
  }
}
