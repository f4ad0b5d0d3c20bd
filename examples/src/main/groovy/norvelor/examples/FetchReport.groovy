/*
 * Example start: fetches one SUSHI report through SushiClient.runRequest and prints the reply.
 * Arguments are key=value pairs: url, requestorId, requestorName, requestorEmail, customerId,
 * customerName, reportName, reportRelease and beginDate/endDate or monthsCount/ignoreMonths.
 */
package norvelor.examples

import norvelor.sushi.client.SushiClient
import org.apache.http.impl.client.BasicResponseHandler

class FetchReport {
    static void main(String[] args) {
        Map params = args.collectEntries { it.split("=", 2) as List }
        ["monthsCount", "ignoreMonths"].each { if (params[it]) params[it] = params[it] as int }
        println SushiClient.runRequest(params, new BasicResponseHandler())
    }
}
