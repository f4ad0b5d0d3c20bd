/*
 * Camel endpoint whose producer delegates to a SushiProcessor, given a ResponseHandler looked up
 * in the registry under the path value, and whose consumer is a SushiConsumer tied to this
 * endpoint.
 */
package norvelor.component.sushi

import org.apache.camel.Component
import org.apache.camel.Consumer
import org.apache.camel.Processor
import org.apache.camel.Producer
import org.apache.camel.impl.DefaultEndpoint
import org.apache.camel.impl.ProcessorEndpoint
import org.apache.http.client.ResponseHandler

class SushiEndpoint extends DefaultEndpoint {

    def base
    def path

    SushiEndpoint(String endpointUri, Component component) {
        super(endpointUri, component)
    }

    @Override
    Producer createProducer() throws Exception {
        // The path field serves as the registry key, looked up anew on each producer creation.
        ResponseHandler responseHandler = getCamelContext().getRegistry().lookup(path, ResponseHandler)
        return new ProcessorEndpoint(getEndpointUri(), getComponent(), new SushiProcessor(responseHandler: responseHandler)).createProducer()
    }

    @Override
    Consumer createConsumer(Processor processor) throws Exception {
        return new SushiConsumer(this, processor)
    }

    @Override
    boolean isSingleton() {
        // Returning false tells Camel not to share one endpoint instance.
        return false
    }
}
