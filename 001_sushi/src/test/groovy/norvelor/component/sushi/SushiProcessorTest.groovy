/*
 * Tests SushiProcessor.getParamMap on a ConfigObject: a months count with ignored months becomes a
 * date range, and a count mixed with dates is rejected.
 */
package norvelor.component.sushi

import java.time.YearMonth
import org.junit.Test

class SushiProcessorTest {
    static ConfigObject config(Map values) {
        def config = new ConfigObject()
        config.putAll(values)
        config
    }

    @Test
    void monthsCountBecomesWholeMonthsBeforeTheIgnoredOnes() {
        Map params = SushiProcessor.getParamMap(config(reportName: "JR1", monthsCount: 3, ignoreMonths: 1))
        YearMonth now = YearMonth.now()
        // The count keys give way to the dates while reportName passes through; with 3 months and
        // 1 ignored in June, the range runs from 1 February to 30 April.
        assert params == [reportName: "JR1", beginDate: now.minusMonths(4).atDay(1).toString(),
                          endDate: now.minusMonths(2).atEndOfMonth().toString()]
    }

    @Test
    void monthsCountWithBeginDateFails() {
        try {
            SushiProcessor.getParamMap(config(monthsCount: 2, beginDate: "2026-01-01"))
            assert false
        } catch (IllegalArgumentException e) {
            assert e.message == "monthsCount should not be specified along with beginDate and/or endDate"
        }
    }
}
