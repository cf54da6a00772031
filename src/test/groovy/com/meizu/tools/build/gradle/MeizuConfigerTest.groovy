/*
 * Each test copies the app fixture, runs Gradle on it and asserts on the text the fixture's show
 * task prints about the configuration MeizuConfiger applied. The -P switches set the ext settings
 * that the plugin reads.
 */
package com.meizu.tools.build.gradle

import org.junit.Test

class MeizuConfigerTest {

    /**
     * Puts 'show' before the extra switches and fails with the full build output when Gradle exits
     * nonzero.
     */
    static GradleBuild show(String... args) {
        def build = new GradleBuild('app').run((['show'] + args.toList()) as String[])
        assert build.exitValue == 0, build.output
        build
    }

    @Test
    void applyDeclaresSecurityAndModelFlavors() {
        def output = show().output
        ['eng', 'user', 'prd', 'userdebug', 'demo'].each {
            assert output.contains("flavor $it security [] null [src/$it/res]")
        }
        // m86 has no density, so it prints an empty density list and no densities dir, while its
        // ABIs still pair armeabi with arm64-v8a.
        assert output.contains('flavor m85 model [xxhdpi] [armeabi, arm64-v8a] [src/m85/res, densities/xxhdpi] "m85"')
        assert output.contains('flavor mx2 model [xhdpi] [armeabi-v7a, armeabi] [src/mx2/res, densities/xhdpi] "mx2"')
        assert output.contains('flavor m86 model [] [armeabi, arm64-v8a] [src/m86/res]')
        // For an application the applicationId wins over the manifest package, and every model is
        // passed in Constants order.
        assert output.contains('upload false com.example.app.id [mx2, mx3, m71, m75, m76, m79, m81, m85, m86, m88, ma01]')
    }

    @Test
    void splitSettingsOtherThanModelTurnSplittingOff() {
        // With 'none', splitOn gives false for both. m85 then prints no densities and null ABIs,
        // yet densities/xxhdpi still joins its res, because that depends only on the model's
        // density.
        def output = show('-PsplitAbi=none', '-PsplitRes=none').output
        assert output.contains('flavor m85 model [] null [src/m85/res, densities/xxhdpi]')
        // Only splitAbi is set here, so splitRes stays null and m85 still lists xxhdpi.
        assert show('-PsplitAbi=model').output.contains('flavor m85 model [xxhdpi] [armeabi, arm64-v8a]')
    }

    @Test
    void eclipseLayout() {
        assert show('-Pide=eclipse').output.contains('main [AndroidManifest.xml, src, res, assets, libs]')
        assert show().output.contains('main [src/main/AndroidManifest.xml, src/main/java, src/main/res, src/main/assets, src/main/jniLibs]')
    }

    @Test
    void libraryUploadsWithManifestPackage() {
        // As a library the upload task reports true and takes the package from the manifest, since
        // the id differs from the application case.
        def output = show('-PandroidPlugin=com.android.library', '-PnoShrink').output
        assert output.contains('upload true com.example.app [')
    }

    @Test
    void readMePrintsAllNotesNewestFirst() {
        def build = new GradleBuild('app').run('meizuReadMe')
        assert build.exitValue == 0, build.output
        def output = build.output
        assert output.indexOf('# Version 1.2') < output.indexOf('# Version 1.1')
        assert output.indexOf('# Version 1.1') < output.indexOf('# Version 1.0')
        // The readme output must show the densities path resolved against the copied fixture's
        // directory.
        assert output.contains("${build.dir.canonicalPath}/densities")
    }

    @Test
    void proguardRulesOnRelease() {
        // minifyEnabled is checked first, so turning it off fails before the default-rules check
        // is reached.
        def build = new GradleBuild('app').run('show', '-PnoMinify', '-PnoShrink')
        assert build.exitValue != 0 && build.output.contains('minifyEnabled must be true')
        build = new GradleBuild('app').run('show', '-PnoDefaultRules')
        assert build.exitValue != 0 && build.output.contains("proguardFiles must include getDefaultProguardFile('proguard-android.txt')")
        // A missing shrinkResources only warns: show still asserts a zero exit.
        build = show('-PnoShrink')
        assert build.output.contains('shrinkResources should be true')
    }
}
