/*
 * Gradle task that runs an instrumentation test on a device through adb shell am instrument and
 * prints what the command outputs. The command is built once in the constructor from the root
 * project name and the testClass project property.
 */
package com.meizu.tools.build.gradle.task

import org.gradle.api.DefaultTask
import org.gradle.api.tasks.TaskAction

/**
 * a gradle task to run Android junit test
 */
class RunAndroidJuntiTestTask extends DefaultTask {

    String group = 'Platform_ATS_TEST'
    String description = 'Run AndroidJunit Test Task'

    String testCommand

    RunAndroidJuntiTestTask() {
        // If testClass is not set, the lookup yields null, and the GString renders it as the text
        // null.
        this.testCommand = "am instrument -w -r -e reportFile ${project.rootProject.name}.xml -e reportDir __external__/log " +
                "${project.getProperties().get("testClass")}.test/com.meizu.flyme.internet.androidjunitrunner.ReportAndroidJunitRunner"
    }

    @TaskAction
    def runAndroidJunitRunnerTest() {

        def adbExe = project.android.getAdbExe().toString()
        logger.quiet("testCommand ${testCommand}")
        // Runs the SDK's adb and waits for its standard output; standard error is not shown.
        println(([adbExe, 'shell'] + testCommand.tokenize()).execute().text)
    }
}
