/*
 * A SUSHI ReportRequest (NISO Z39.93) for one COUNTER report, rendered as a SOAP envelope by
 * MarkupBuilder, which escapes the values.
 */
package norvelor.sushi

import groovy.xml.MarkupBuilder

/**
 * Plain properties that are filled before getRequest is read; beginDate and endDate are written
 * exactly as given, with no check of their format.
 */
class SushiTemplate {
    String url
    String requestorId
    String requestorName
    String requestorEmail
    String customerId
    String customerName
    String reportName
    String reportRelease
    String beginDate
    String endDate

    /**
     * Each read builds a new envelope, so two reads of one template differ: Created is the current
     * local time with the nanos cut, printed as yyyy-MM-ddTHH:mm:ss or without :ss when the
     * seconds are zero, and ID is a fresh random UUID.
     */
    String getRequest() {
        def writer = new StringWriter()
        def xml = new MarkupBuilder(writer)
        xml.'soap:Envelope'('xmlns:soap': "http://schemas.xmlsoap.org/soap/envelope/",
                'xmlns:sus': "http://www.niso.org/schemas/sushi",
                'xmlns:coun': "http://www.niso.org/schemas/sushi/counter") {
            'soap:Body' {
                'coun:ReportRequest'(Created: java.time.LocalDateTime.now().withNano(0), ID: UUID.randomUUID()) {
                    'sus:Requestor' {
                        'sus:ID'(requestorId)
                        'sus:Name'(requestorName)
                        'sus:Email'(requestorEmail)
                    }
                    'sus:CustomerReference' {
                        'sus:ID'(customerId)
                        'sus:Name'(customerName)
                    }
                    'sus:ReportDefinition'(Name: reportName, Release: reportRelease) {
                        'sus:Filters' {
                            'sus:UsageDateRange' {
                                'sus:Begin'(beginDate)
                                'sus:End'(endDate)
                            }
                        }
                    }
                }
            }
        }
        // The builder writes into the StringWriter while the closures run, so the text is complete
        // only after the outer Envelope call has returned.
        writer.toString()
    }
}
