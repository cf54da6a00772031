/*
 * Holds the target APK, test APK, test command and device as plain string properties.
 */
package com.meizu.tools.build.gradle.task

class TestSuite {
    String targetApk
    String testApk
    String testCommand
    String device

    @Override
    String toString() {
        return "TestSuite{" +
                "targetApk='" + targetApk + '\'' +
                ", testApk='" + testApk + '\'' +
                ", testCommand='" + testCommand + '\'' +
                ", device='" + device + '\'' +
                '}'
    }
}
