/*
 * Turns a version string into the value used for a build. A version ending in -SNAPSHOT gets
 * status integration, with a UTC timestamp of the build time put in place of SNAPSHOT; any other
 * version gets status release and stays as given.
 */
package com.meizu.tools.build.gradle

import java.text.SimpleDateFormat

/**
 * 版本号处理，生成一个SNAPSHOT的版本附带时间戳
 */
class Version {
    String originalVersion
    String thisVersion
    String status
    Date buildTime

    Version(String versionValue) {
        // Set first because getTimestamp reads it, so each call gives the same value.
        buildTime = new Date()
        originalVersion = versionValue
        if (originalVersion.endsWith("-SNAPSHOT")) {
            status = "integration"
            // Only the word SNAPSHOT is cut and the hyphen stays, so 1.0-SNAPSHOT becomes 1.0-
            // followed by fourteen timestamp digits.
            thisVersion = originalVersion.substring(
                    0, originalVersion.length() - "SNAPSHOT".length()) + getTimestamp()
        } else {
            status = "release"
            thisVersion = versionValue
        }
    }

    String getTimestamp() {
        def df = new SimpleDateFormat("yyyyMMddHHmmss")
        df.setCalendar(Calendar.getInstance(TimeZone.getTimeZone("UTC")))
        return df.format(buildTime)
    }

    String toString() {
        return thisVersion
    }
}
