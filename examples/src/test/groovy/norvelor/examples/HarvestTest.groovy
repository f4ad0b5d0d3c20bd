/*
 * Runs Harvest.main end to end against a SushiServerStub, with user.home pointed at a temporary
 * folder that holds the config script. One test writes two config entries and checks that each
 * output file's Count values match the stub's usage rows for its report and months. The other
 * checks that a missing config script stops the start, with the expected path in the message.
 */
package norvelor.examples

import groovy.xml.XmlSlurper
import norvelor.sushi.stub.SushiServerStub
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class HarvestTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder()

    @Test
    void writesOneReportPerConfigEntry() {
        def server = SushiServerStub.start("localhost", 0)
        // Harvest looks for ~/.<base>/<path>.groovy, so this property decides where the config
        // script is found.
        System.setProperty("user.home", home.root.path)
        try {
            new File(home.newFolder(".sushi"), "reports.groovy").text = """sushi {
                journals { url = "http://localhost:${server.address.port}/"; customerId = "lib1"; reportName = "JR1"; beginDate = "2026-01-01"; endDate = "2026-03-31" }
                databases { url = "http://localhost:${server.address.port}/"; customerId = "lib1"; reportName = "DB1"; beginDate = "2026-05-01"; endDate = "2026-05-31" }
            }"""
            File out = new File(home.root, "out")
            Harvest.main("reports", "sushi", out.path)
            // Each file becomes a sorted list of Count values, so the names and order of the
            // output files do not matter.
            def counts = out.listFiles().collect { new XmlSlurper().parse(it).'**'.findAll { it.name() == "Count" }*.text().sort() }
            def expected = { report, months -> SushiServerStub.USAGE.findAll { it[1] == report && it[2] in months }*.getAt(4).sort() }
            assert counts.sort() == [expected("JR1", ["2026-01", "2026-02", "2026-03"]), expected("DB1", ["2026-05"])].sort()
        } finally {
            server.stop(0)
        }
    }

    @Test
    void missingConfigStopsTheStart() {
        System.setProperty("user.home", home.root.path)
        try {
            Harvest.main("absent", "sushi", home.root.path)
            assert false
        } catch (FileNotFoundException e) {
            // The message has to name the exact file that was looked up under the temporary home.
            assert e.message.contains(new File(home.root, ".sushi/absent.groovy").path)
        }
    }
}
