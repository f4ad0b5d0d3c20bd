/*
 * Posts a SushiTemplate's request to its url and hands the response to the given handler.
 */
package norvelor.sushi

import org.apache.http.client.ResponseHandler
import org.apache.http.client.methods.HttpPost
import org.apache.http.entity.ContentType
import org.apache.http.entity.StringEntity
import org.apache.http.impl.client.HttpClients

class SushiRunner {
    def execute(SushiTemplate template, ResponseHandler responseHandler) {
        HttpPost post = new HttpPost(template.url)
        // The SOAPAction header names the SUSHI GetReport operation, and the body is the
        // template's envelope sent as UTF-8 text/xml.
        post.setHeader("SOAPAction", "SushiService:GetReportIn")
        post.setEntity(new StringEntity(template.request, ContentType.create("text/xml", "UTF-8")))
        def client = HttpClients.createDefault()
        try {
            // The handler turns the response into the value returned here, and the finally closes
            // the client after each call, also when the request or the handler throws.
            return client.execute(post, responseHandler)
        } finally {
            client.close()
        }
    }
}
