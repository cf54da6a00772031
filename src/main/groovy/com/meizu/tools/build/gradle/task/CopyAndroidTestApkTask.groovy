/*
 * Copies this module's debug androidTest APK from its build outputs into a folder under the root
 * project's build directory, renaming it after the root project.
 */
package com.meizu.tools.build.gradle.task

import org.gradle.api.DefaultTask
import org.gradle.api.tasks.TaskAction

// Task配置
class CopyAndroidTestApkTask extends DefaultTask {
    String group = 'Platform_ATS_TEST'
    String description = 'Copy AndroidTest APK from build dir'
    /**
     * Destination lies under the root project's build directory, so every module using this task
     * writes to the same folder.
     */
    String defaultTestApkDir = "${project.rootProject.buildDir}${File.separator}meizu"

    // Task要做的事情
    @TaskAction
    def copyApk() {
        project.copy {
            // For a module named app, the source is
            // outputs/apk/app-debug-androidTest-unaligned.apk under that module's build directory.
            File fromFile = new File("${project.buildDir}${File.separator}outputs${File.separator}apk${File.separator}${project.name}-debug-androidTest-unaligned.apk")
            logger.quiet("* begin to copy androidTest APK from ${fromFile.absolutePath} " +
                    "to ${defaultTestApkDir}${File.separator}${project.rootProject.name}-AndroidTest.apk")
            from fromFile
            into defaultTestApkDir
            // The target name uses only the root project name, so copies from different modules
            // get the same file name.
            rename fromFile.name, "${project.rootProject.name}-AndroidTest.apk"
        }
    }
}
