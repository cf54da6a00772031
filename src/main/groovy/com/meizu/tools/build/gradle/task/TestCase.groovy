/*
 * Holds a test's class name, method name, time and failure text as plain string properties.
 */
package com.meizu.tools.build.gradle.task

class TestCase {
    String className
    String methodName
    String spendTime
    String failure

    @Override
    String toString() {
        return "TestCase{" +
                "className='" + className + '\'' +
                ", methodName='" + methodName + '\'' +
                ", time='" + spendTime + '\'' +
                ", failure='" + failure + '\'' +
                '}'
    }
}
