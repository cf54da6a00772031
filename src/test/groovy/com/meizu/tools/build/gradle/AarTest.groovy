/*
 * Runs the aar fixture's myAar task and checks that lib.aar holds exactly the manifest and
 * strings.xml under their relative paths, with the manifest's package text intact.
 */
package com.meizu.tools.build.gradle

import java.util.zip.ZipFile
import org.junit.Test

class AarTest {

    @Test
    void aarTaskZipsFilesUnderTheirRelativePaths() {
        def build = new GradleBuild('aar').run('myAar')
        assert build.exitValue == 0, build.output
        def zip = new ZipFile(new File(build.dir, 'build/distributions/lib.aar'))
        assert zip.entries().findAll { !it.directory }*.name.sort() == ['AndroidManifest.xml', 'res/values/strings.xml']
        assert zip.getInputStream(zip.getEntry('AndroidManifest.xml')).text.contains('com.example.lib')
    }
}
