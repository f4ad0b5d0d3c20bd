/*
 * Calls SushiClient.runRequest against SushiServerStub and parses the SOAP reply with XmlSlurper.
 * Both tests share one server, which is started before the first test and stopped after the last.
 * params fills in the fixed requestor and customer fields, and each test adds or overrides keys.
 */
package norvelor.sushi.client

import groovy.xml.XmlSlurper
import norvelor.sushi.stub.SushiServerStub
import org.apache.http.impl.client.BasicResponseHandler
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test

class SushiClientTest {
    static server

    @BeforeClass
    static void startStub() {
        // Port 0 lets the system choose a free port, which params reads back from
        // server.address.port.
        server = SushiServerStub.start("localhost", 0)
    }

    @AfterClass
    static void stopStub() {
        server.stop(0)
    }

    /**
     * Map plus map gives a new map in which the entries of extra win over the defaults.
     */
    static params(Map extra) {
        [url: "http://localhost:${server.address.port}/", requestorId: "req", requestorName: "Requestor",
         requestorEmail: "req@example.org", customerId: "lib1", customerName: "Library", reportName: "JR1",
         reportRelease: "3"] + extra
    }

    @Test
    void fetchesTheUsageOfTheRequestedMonths() {
        String reply = SushiClient.runRequest(params(beginDate: "2026-02-01", endDate: "2026-03-31"), new BasicResponseHandler())
        def items = new XmlSlurper().parseText(reply).Body.ReportResponse.Report.ReportItems
        // The expected counts come from the same usage.csv rows the stub serves, filtered to the
        // requested months, so the figure of four elements depends on that data.
        def expected = SushiServerStub.USAGE.findAll { it[0] == "lib1" && it[1] == "JR1" && it[2] in ["2026-02", "2026-03"] }
        assert items.ItemPerformance.size() == 4
        assert items.ItemPerformance.Instance.Count*.text().sort() == expected*.getAt(4).sort()
    }

    @Test
    void unknownCustomerGetsAnException() {
        // An unknown customer still gets a normal reply, with an Exception element whose message
        // names the customer.
        String reply = SushiClient.runRequest(params(customerId: "nobody", beginDate: "2026-01-01", endDate: "2026-01-31"), new BasicResponseHandler())
        assert new XmlSlurper().parseText(reply).Body.ReportResponse.Exception.Message.text().contains("nobody")
    }
}
