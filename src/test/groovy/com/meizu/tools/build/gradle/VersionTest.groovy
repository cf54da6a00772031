/*
 * Checks that a -SNAPSHOT version gets integration status and a 14-digit timestamp suffix, while a
 * plain version keeps release status and its text.
 */
package com.meizu.tools.build.gradle

import org.junit.Test

class VersionTest {

    @Test
    void snapshotGetsTimestampAndOtherVersionsStay() {
        def snapshot = new Version('1.0-SNAPSHOT')
        assert snapshot.status == 'integration'
        assert snapshot.toString() ==~ /1\.0-\d{14}/
        def release = new Version('1.0')
        assert release.status == 'release'
        assert release.toString() == '1.0'
    }
}
