/*
 * Gradle task that builds a JSON list of instrumentation test runs, one per build model that maps
 * to a test device, posts it to a test service, then polls the service and reads each JUnit XML
 * report it returns. upload assembles the suites and calls post. A post answered with code 200
 * starts repeatGetResult, which sleeps and then calls get. get either hands finished results to
 * getReport or calls repeatGetResult again, and both methods share the requestTimes counter, which
 * limits how often the service is queried. getReport logs a JSON summary of the test cases and
 * raises a GradleException when any case has a failure.
 */
package com.meizu.tools.build.gradle.task

import com.meizu.tools.build.gradle.Constants
import com.meizu.tools.build.gradle.Model

import groovy.json.JsonBuilder
import groovy.json.JsonOutput

import groovyx.net.http.ContentType
import groovyx.net.http.HTTPBuilder
import groovyx.net.http.Method

import org.gradle.api.DefaultTask
import org.gradle.api.GradleException
import org.gradle.api.tasks.TaskAction

class UploadTestAPKTask extends DefaultTask {

    String group = 'Platform_ATS_TEST'
    String description = 'notify ATS application apk and test apk is Already'
    def ATS_URL = 'http://ats.example'

    /**
     * Counts polls in the current sequence; repeatGetResult increments it and get resets it to
     * zero once a result with status 0 arrives.
     */
    int requestTimes
    String testCommand
    String testPackageName
    List<Model> models
    boolean isLibrary
    String host = 'http://jenkins.example'

    @TaskAction
    void upload() {
        List<TestSuite> testSuites = []

        // The instrumentation target is the project property testClass when set, otherwise
        // testPackageName, with ".test" appended; the report file takes the root project's name.
        this.testCommand =
                "am instrument -w -r -e reportFile ${project.rootProject.name}.xml -e reportDir __external__/log " +
                        "${project.getProperties().get('testClass') ?: testPackageName}.test/com.meizu.flyme.internet.androidjunitrunner.ReportAndroidJunitRunner"

        logger.quiet("packageName $testPackageName test command $testCommand")

        String testApkPath = "${project.getProperties().get('host') ?: host}/job/${project.rootProject.name}/ws/build/meizu/"

        // Models named xxhdpi or universal are skipped, as are models with no entry in
        // Constants.TEST_DEVICE_MODEL, so only device-mapped models yield a suite; for a library
        // build the target-apk is empty, and with no matching models an empty list is still
        // posted.
        models.findAll { model ->
            model.name != 'xxhdpi' && model.name != 'universal' && Constants.TEST_DEVICE_MODEL.get(model.name)
        }.each { model ->
            testSuites.add(new TestSuite(
                    testApk: "${testApkPath}${project.rootProject.name}-AndroidTest.apk",
                    targetApk: isLibrary ? '' :
                            "${testApkPath}${project.rootProject.name}-${model.name}.apk",
                    testCommand: testCommand,
                    device: Constants.TEST_DEVICE_MODEL.get(model.name)
            ))
        }

        def testSuitBuild = new JsonBuilder()
        // Produces {"test-suite":[{"target-apk","test-apk","test-command","model"}, ...]}, which
        // is the exact body post sends.
        testSuitBuild {
            'test-suite'(
                    testSuites.collect { testSuite ->
                        [
                                'target-apk' : testSuite.targetApk,
                                'test-apk'   : testSuite.testApk,
                                'test-command': testSuite.testCommand,
                                'model'      : testSuite.device
                        ]
                    }
            )
        }

        logger.quiet(":TestSuite Uload Json" + "${JsonOutput.prettyPrint(testSuitBuild.toString())}")

        this.post(testSuitBuild.toString())
    }

    def post(def postJson) {
        def http = new HTTPBuilder(ATS_URL)
        http.request(Method.POST) {
            // set the path for this request on the ATS host
            uri.path = '/task/junit'

            // send the data as a JSON document in the request body:
            requestContentType = ContentType.JSON
            body = postJson

            // define a closure to call if the request is successful:
            response.success = { resp, json ->
                logger.quiet("code: ${json.code} message:${json.msg} taskId=${json.taskId}")

                if (json.code == 200) {
                    // Polling starts only when the JSON body reports code 200, whatever the HTTP
                    // status was; it blocks the task thread through every sleep.
                    return repeatGetResult(json.taskId)
                } else {
                    throw new GradleException("Post apk failed with code ${json.code}")
                }
            }

            // called for an unsuccessful status code:
            response.failure = { resp ->
                throw new GradleException("Post apk failed with status ${resp.status}")
            }
        }
    }

    def repeatGetResult(def taskId) {
        requestTimes++
        logger.quiet("repeatGetResult ${requestTimes}")
        // Starting from zero, the counter reaches 6 on the sixth query, where get's "> 5" check
        // stops, so at most six queries and about thirty seconds of sleeping occur.
        Thread.sleep(5000)
        return get(taskId)
    }

    def get(def taskId) {
        def http = new HTTPBuilder(ATS_URL)
        http.request(Method.GET, ContentType.JSON) {
            uri.path = '/report/junit/query'
            uri.query = [id: taskId]
            headers.'Accept' = 'application/json'
            response.success = { resp, json ->
                logger.quiet("Got Task Result response: ${resp.statusLine}")
                def status = json.status
                if (status == 0) {
                    // Each data entry carries its own code; only entries with 200 have their
                    // report fetched, the rest are only logged.
                    json.data.each {
                        if (it.code == 200) {
                            logger.quiet("|====================ReportURL:${it.report} THIS REPORT DETAIL BELOW================|")
                            getReport(it.report)
                        } else {
                            logger.quiet("code : ${it.code} message ${it.msg}")
                        }
                    }
                    // Resetting here means a later polling sequence counts from zero again.
                    requestTimes = 0
                    return requestTimes
                } else {
                    logger.quiet("${json.message}  get result after 5 seconds")
                    // fail after more than five polls
                    if (requestTimes > 5) {
                        throw new GradleException("No test result after ${requestTimes} queries")
                    }
                    return repeatGetResult(taskId)
                }
            }

            // called for an unsuccessful status code:
            response.failure = { resp ->
                logger.quiet("Request failed with status ${resp.status}")
                if (requestTimes > 5) {
                    throw new GradleException("No test result after ${requestTimes} queries")
                } else {
                    return repeatGetResult(taskId)
                }
            }
        }
    }


    def getReport(def url) {
        def http = new HTTPBuilder(url)
        // TEXT makes the handler receive a raw reader, parsed here as XML; the doctype feature
        // makes the parser reject any DOCTYPE declaration.
        http.request(Method.GET, ContentType.TEXT) {
            response.success = { resp, reader ->
                List<TestCase> testCases = []
                def slurper = new XmlSlurper()
                slurper.setFeature('http://apache.org/xml/features/disallow-doctype-decl', true)
                def rootNode = slurper.parseText(reader.text)
                def reportJsonBuilder = new JsonBuilder()

                rootNode.testsuite.testcase.each {
                    // The classname, name and time attributes of each testsuite/testcase node
                    // become the case fields; failure holds the child failure element, which is
                    // empty when the case passed.
                    testCases.add(new TestCase(
                            className: it.@classname,
                            methodName: it.@name,
                            spendTime: it.@time,
                            failure: it.failure)
                    )
                }
                reportJsonBuilder {
                    'TestResult'(
                            testCases.collect { testCase ->
                                [
                                        'classname' : testCase.className,
                                        'method_name': testCase.methodName,
                                        'spend_time' : testCase.spendTime,
                                        'failure'    : testCase.failure ?: ''
                                ]
                            }
                    )
                }

                logger.quiet(":" + JsonOutput.prettyPrint(reportJsonBuilder.toString()))

                testCases.each {
                    // The exception comes only after the whole summary is logged, at the first
                    // case whose failure element is non-empty.
                    if (it.failure) {
                        throw new GradleException("Test Failure! More info above")
                    }
                }
            }

            // called for an unsuccessful status code:
            response.failure = { resp ->
                throw new GradleException("Request report failed with status ${resp.status}")
            }
        }
    }
}
