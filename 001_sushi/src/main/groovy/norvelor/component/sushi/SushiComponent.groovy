/*
 * Camel component for "sushi:" URIs: the remaining part is the endpoint's path and the options
 * (base) are set on the endpoint.
 */
package norvelor.component.sushi

import org.apache.camel.Endpoint
import org.apache.camel.impl.DefaultComponent

class SushiComponent extends DefaultComponent {
    @Override
    protected Endpoint createEndpoint(String uri, String remaining, Map<String, Object> parameters) throws Exception {
        SushiEndpoint endpoint = new SushiEndpoint(uri, this)
        endpoint.path = remaining
        setProperties(endpoint, parameters)
        return endpoint
    }
}
