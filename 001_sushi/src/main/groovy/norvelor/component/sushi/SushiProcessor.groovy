/*
 * Camel processor that reads a ConfigObject from the incoming body, turns it into a flat parameter
 * map for a SushiTemplate, and runs that template through SushiRunner with the injected response
 * handler, putting the report on the out body. When a positive monthsCount is given, getParamMap
 * converts it into a beginDate/endDate range of whole months.
 */
package norvelor.component.sushi

import norvelor.sushi.SushiRunner
import norvelor.sushi.SushiTemplate
import norvelor.utils.Assert
import org.apache.camel.Exchange
import org.apache.camel.Processor
import org.apache.http.client.ResponseHandler
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class SushiProcessor implements Processor {
    ResponseHandler responseHandler

    private static final DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd")

    void process(Exchange exchange) throws Exception {
        ConfigObject config = exchange.getIn().getBody()
        Map paramMap = getParamMap(config)
        SushiTemplate sushiTemplate = new SushiTemplate(paramMap)
        def report = new SushiRunner().execute(sushiTemplate, responseHandler)
        exchange.getOut().setBody(report)
    }

    public static Map getParamMap(ConfigObject config) {
        Map paramMap = config.flatten()
        // For example, in month M with monthsCount 3 and no ignoreMonths, the range runs from the
        // first day of M-3 to the last day of M-1.
        if(config.containsKey("monthsCount") && config.monthsCount > 0) {
            // A relative window and explicit dates cannot be mixed.
            Assert.isTrue(!config.containsKey("beginDate") && !config.containsKey("endDate"), "monthsCount should not be specified along with beginDate and/or endDate")
            DateTime currentDate = new DateTime()
            DateTime endDate = currentDate.dayOfMonth().withMaximumValue()
            // the current month is always skipped, plus any extra months requested
            int ignoreMonths = 1
            if(config.containsKey("ignoreMonths") && config.ignoreMonths > 0) {
                ignoreMonths += config.ignoreMonths
            }
            // withMaximumValue runs again because minusMonths can land on a day before that
            // month's end, such as the 28th moved back into a 31-day month.
            endDate = endDate.minusMonths(ignoreMonths).dayOfMonth().withMaximumValue()
            DateTime beginDate = endDate.withDayOfMonth(1).minusMonths(config.monthsCount - 1)
            paramMap.put("beginDate", dateTimeFormatter.print(beginDate))
            paramMap.put("endDate", dateTimeFormatter.print(endDate))
        }

        // Both helper keys are stripped even when no range was built.
        paramMap.remove("monthsCount")
        paramMap.remove("ignoreMonths")

        paramMap
    }

    public static final DateTimeFormatter getDateTimeFormatter() {
        return dateTimeFormatter
    }
}
