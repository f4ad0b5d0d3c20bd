/*
 * Reads a Groovy config file when the consumer starts and sends each entry of its sushi block
 * through the route's processor, one exchange per entry.
 */
package norvelor.component.sushi

import org.apache.camel.Endpoint
import org.apache.camel.Exchange
import org.apache.camel.Processor
import org.apache.camel.impl.DefaultConsumer

/**
 * The sushi consumer.
 */
class SushiConsumer extends DefaultConsumer {

    public SushiConsumer(Endpoint endpoint, Processor processor) {
        super(endpoint, processor)
    }

    @Override
    protected void doStart() throws Exception {
        // A missing or unparsable file throws here, so the consumer fails to start.
        def configRoot = new ConfigSlurper().parse(new File(getConfigFilePath()).toURI().toURL())

        // Each map entry's value becomes the body and its key is dropped; with no sushi block,
        // nothing is sent.
        for (entry in configRoot.sushi) {
            Exchange exchange = getEndpoint().createExchange()
            exchange.getIn().setBody(entry.getValue())
            processor.process(exchange)
        }
    }

    // Resolves to <user.home>/.<base>/<path>.groovy
    private String getConfigFilePath() {
        // Base and path come from the endpoint, so it must be a SushiEndpoint.
        SushiEndpoint endpoint = getEndpoint()
        String path = System.getProperty("user.home") + File.separator
        return path + "." + endpoint.base + File.separator + endpoint.path + ".groovy"
    }
}
