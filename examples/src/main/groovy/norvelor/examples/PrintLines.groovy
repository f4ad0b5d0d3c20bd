/*
 * Example start for 004_camel: a line iterator handed to a Camel splitter. The route reads each
 * file of a folder (plain or .gz) once and prints each of its lines after the file's name.
 * Argument: the folder (default lines). Stop it with Ctrl-C.
 */
package norvelor.examples

import norvelor.camel.iterator.CloseableFileIterator
import norvelor.camel.iterator.DefaultFileIterator
import org.apache.camel.builder.RouteBuilder
import org.apache.camel.main.Main

class PrintLines extends DefaultFileIterator<String> {
    private BufferedReader reader
    private Iterator<String> lines

    CloseableFileIterator<String> doCreate(InputStream inputStream) {
        reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))
        lines = reader.lines().iterator()
        this
    }

    boolean hasNext() { lines.hasNext() }

    String next() { lines.next() }

    void close() { reader?.close() }

    static void main(String[] args) {
        PrintLines creator = new PrintLines()
        Main main = new Main()
        main.addRouteBuilder(new RouteBuilder() {
            void configure() {
                from("file:${args ? args[0] : 'lines'}?noop=true").split().method(creator, "create")
                        .process { println "${creator.fileName}: ${it.in.body}" }
            }
        })
        main.run()
    }
}
