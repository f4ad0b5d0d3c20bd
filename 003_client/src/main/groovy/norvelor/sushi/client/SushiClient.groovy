/*
 * Sends one synchronous request to a Camel "sushi" endpoint, using a per-call context whose
 * registry holds the caller's response handler, and returns the reply body.
 */
package norvelor.sushi.client

import org.apache.camel.CamelContext
import org.apache.camel.ProducerTemplate
import org.apache.camel.impl.DefaultCamelContext
import org.apache.camel.impl.SimpleRegistry
import org.apache.http.client.ResponseHandler

class SushiClient {
    static def runRequest(Map params, ResponseHandler<?> responseHandler) {
        SimpleRegistry registry = new SimpleRegistry()
        // The registry key matches the name after "sushi:" in the endpoint URI below.
        registry.put("sushiResponseHandler", responseHandler)

        CamelContext context = new DefaultCamelContext(registry)
        ProducerTemplate template = context.createProducerTemplate()

        ConfigObject config = new ConfigObject(params)
        // requestBody waits for the exchange to finish and returns its result body.
        try {
            return template.requestBody("sushi:sushiResponseHandler", config)
        } finally {
            template.stop()
            context.stop()
        }
    }
}
