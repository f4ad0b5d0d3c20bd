/*
 * Example start on Camel's Main: the route from sushi:<path>?base=<base> reads
 * ~/.<base>/<path>.groovy and fetches each entry of its sushi block with the response handler
 * bound under HANDLER, writing each report into the output folder.
 * Arguments: path (default reports), base (default sushi), folder (default target/reports).
 */
package norvelor.examples

import org.apache.camel.builder.RouteBuilder
import org.apache.camel.main.Main
import org.apache.http.impl.client.BasicResponseHandler

class Harvest {
    static final String HANDLER = "sushiResponseHandler"

    static void main(String[] args) {
        String path = args.length > 0 ? args[0] : "reports"
        String base = args.length > 1 ? args[1] : "sushi"
        String folder = args.length > 2 ? args[2] : "target/reports"
        Main main = new Main()
        main.bind(HANDLER, new BasicResponseHandler())
        main.addRouteBuilder(new RouteBuilder() {
            void configure() {
                from("sushi:${path}?base=${base}").to("sushi:${HANDLER}").to("file:${folder}")
            }
        })
        // The consumer sends every entry while the route starts, so the harvest is done then.
        main.start()
        main.stop()
    }
}
