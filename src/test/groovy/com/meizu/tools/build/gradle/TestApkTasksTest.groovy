/*
 * Drives uploadTestApk against the ATS server script, and drives runAndroidJunitTest and
 * copyAndroidTestApk against the adb under stubs. The upload tests cover passing reports, a
 * failing test, a rejected suite list and a service that never returns results.
 */
package com.meizu.tools.build.gradle

import java.nio.file.Files
import org.junit.Test

/** The test-APK tasks, against the stand-ins in stubs/ (test service and adb). */
class TestApkTasksTest {

    static final String REPORT = '''<testsuites><testsuite name="MainTest">
<testcase classname="com.example.app.MainTest" name="starts" time="0.12"/>
<testcase classname="com.example.app.MainTest" name="showsTitle" time="0.05">%s</testcase>
</testsuite></testsuites>'''

    /** Runs uploadTestApk against the stand-in service, with one report for M85 unless failure is null. */
    static GradleBuild upload(String failure, String... args) {
        // The directory stays empty when failure is null. Otherwise only M85.xml is written, and
        // an empty failure string leaves showsTitle passing.
        def reports = Files.createTempDirectory('reports').toFile()
        if (failure != null) new File(reports, 'M85.xml').text = String.format(REPORT, failure)
        // Port 0 lets the OS choose a free port. The script's last expression is the HttpServer,
        // whose bound port becomes atsUrl.
        def server = new GroovyShell().run(new File('stubs/ats/AtsServer.groovy'), ['0', reports.path] as String[])
        try {
            new GradleBuild('app').run((['uploadTestApk', "-PatsUrl=http://localhost:${server.address.port}"] + args.toList()) as String[])
        } finally {
            server.stop(0)
        }
    }

    @Test
    void uploadPostsOneSuitePerModelAndLogsTheReports() {
        // M85 gets a report, so its test cases are logged. MX2 has none, so the service returns a
        // 404 entry for it, and the task only logs that entry.
        def build = upload('')
        assert build.exitValue == 0, build.output
        assert build.output.contains('"model": "MA01"')
        // The server always answers 'running' to a task's first query, so the wait-and-retry
        // message must appear.
        assert build.output.contains('running  get result after 5 seconds')
        assert build.output.contains('"method_name": "starts"')
        assert build.output.contains('code : 404 message no report for MX2')
    }

    @Test
    void uploadFailsAfterTheSummaryWhenATestFailed() {
        def build = upload('<failure>expected title</failure>')
        assert build.exitValue != 0
        assert build.output.contains('"failure": "expected title"')
        assert build.output.contains('Test Failure! More info above')
    }

    @Test
    void uploadFailsWhenTheServiceRejectsTheSuitesOrHasNoResult() {
        // The server answers 400 only to an empty test-suite list, so this switch must lead the
        // task to post none.
        def build = upload('', '-PnoModels')
        assert build.exitValue != 0 && build.output.contains('Post apk failed with status 400')
        // With no report file the server answers 'running' on every query, so the task stops after
        // six queries.
        build = upload(null)
        assert build.exitValue != 0 && build.output.contains('No test result after 6 queries')
    }

    @Test
    void runAndroidJunitTestRunsTheInstrumentationThroughAdb() {
        def build = new GradleBuild('app')
        build.run('runAndroidJunitTest', '-PtestClass=com.example.app')
        assert build.exitValue == 0, build.output
        // The runner component is the test package followed by the report runner class.
        def component = 'com.example.app.test/com.meizu.flyme.internet.androidjunitrunner.ReportAndroidJunitRunner'
        assert build.output.contains("-e reportFile app.xml -e reportDir __external__/log $component")
        assert build.output.contains("INSTRUMENTATION_STATUS: component=$component")
    }

    @Test
    void copyAndroidTestApkRenamesItAfterTheRootProject() {
        def build = new GradleBuild('app')
        def apk = new File(build.dir, 'build/outputs/apk/app-debug-androidTest-unaligned.apk')
        apk.parentFile.mkdirs()
        // The content is arbitrary; the test only checks that the copy is byte-identical.
        apk.bytes = [80, 75, 3, 4, 1, 2] as byte[]
        build.run('copyAndroidTestApk')
        assert build.exitValue == 0, build.output
        assert new File(build.dir, 'build/meizu/app-AndroidTest.apk').bytes == apk.bytes
    }
}
