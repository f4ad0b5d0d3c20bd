/*
 * STAND-IN, not a real SUSHI server: a small HTTP server for tries and tests. It reads a SUSHI
 * ReportRequest and answers a ReportResponse whose usage comes from usage.csv in this folder's
 * resources (customerId,reportName,month,item,count), for the requested customer, report and the
 * months within Begin-End. An unknown customer or report gets an Exception element.
 * Start: host and port from the system properties sushi.stub.host (default localhost) and
 * sushi.stub.port (default 8080); the path is not checked.
 */
package norvelor.sushi.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import groovy.xml.MarkupBuilder
import groovy.xml.XmlSlurper

class SushiServerStub {
    static final List<List<String>> USAGE = SushiServerStub.getResourceAsStream("/usage.csv").readLines("UTF-8")
            .findAll { it.trim() && !it.startsWith("#") }.collect { it.split(",")*.trim() }

    static void main(String[] args) {
        HttpServer server = start(System.getProperty("sushi.stub.host", "localhost"),
                Integer.getInteger("sushi.stub.port", 8080))
        println "SUSHI stand-in listening on http://${server.address.hostString}:${server.address.port}/"
    }

    static HttpServer start(String host, int port) {
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0)
        server.createContext("/") { HttpExchange exchange ->
            byte[] reply = answer(exchange.requestBody.getText("UTF-8")).getBytes("UTF-8")
            exchange.responseHeaders.add("Content-Type", "text/xml; charset=UTF-8")
            exchange.sendResponseHeaders(200, reply.length)
            exchange.responseBody.withStream { it.write(reply) }
        }
        server.start()
        server
    }

    static String answer(String body) {
        // Only the customer, report name and dates are read, and the Requestor element is ignored,
        // so any requestor gets the data, unlike a real SUSHI server, which checks that the
        // requestor is authorized.
        def request = new XmlSlurper().parseText(body).Body.ReportRequest
        String customerId = request.CustomerReference.ID.text()
        String reportName = request.ReportDefinition.@Name.text()
        String begin = request.ReportDefinition.Filters.UsageDateRange.Begin.text().take(7)
        String end = request.ReportDefinition.Filters.UsageDateRange.End.text().take(7)
        def rows = USAGE.findAll { it[0] == customerId && it[1] == reportName }
        def writer = new StringWriter()
        new MarkupBuilder(writer).'soap:Envelope'('xmlns:soap': "http://schemas.xmlsoap.org/soap/envelope/",
                'xmlns:sus': "http://www.niso.org/schemas/sushi",
                'xmlns:coun': "http://www.niso.org/schemas/sushi/counter") {
            'soap:Body' {
                'coun:ReportResponse' {
                    'sus:CustomerReference' { 'sus:ID'(customerId) }
                    'sus:ReportDefinition'(Name: reportName, Release: request.ReportDefinition.@Release.text())
                    if (!rows) {
                        'sus:Exception' {
                            'sus:Number'(3030)
                            'sus:Message'("No usage for customer ${customerId} and report ${reportName}")
                        }
                    } else {
                        'coun:Report' {
                            rows.findAll { it[2] >= begin && it[2] <= end }.groupBy { it[3] }.each { item, itemRows ->
                                'coun:ReportItems' {
                                    'coun:ItemName'(item)
                                    itemRows.each { row ->
                                        'coun:ItemPerformance' {
                                            'coun:Period' { 'coun:Begin'("${row[2]}-01") }
                                            'coun:Instance' { 'coun:Count'(row[4]) }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        writer.toString()
    }
}
