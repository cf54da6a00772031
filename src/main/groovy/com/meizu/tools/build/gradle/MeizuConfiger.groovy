/*
 * Configures an Android project. It reads ext settings into MeizuExtension, declares a security
 * dimension with five flavors and a model dimension with one flavor per Constants.MODELS entry,
 * can move main sources to an Eclipse-style layout, and registers the test-APK tasks and
 * meizuReadMe. The test package name and the release ProGuard checks wait for afterEvaluate, once
 * the build script has set them.
 */
package com.meizu.tools.build.gradle

import com.meizu.tools.build.gradle.task.CopyAndroidTestApkTask
import com.meizu.tools.build.gradle.task.RunAndroidJuntiTestTask
import com.meizu.tools.build.gradle.task.UploadTestAPKTask

import org.gradle.api.GradleException
import org.gradle.api.Plugin
import org.gradle.api.Project

/**
 * The plugin com.meizu.configer, applied after com.android.application or com.android.library.
 */
class MeizuConfiger implements Plugin<Project> {

    static final String DIMENSION_SECURITY = 'security'

    @Override
    void apply(Project project) {
        // Each setting stays null unless the build script or a -P switch sets it, as the tests do
        // with -PsplitAbi=none.
        def meizu = new MeizuExtension(ide: setting(project, 'ide'), splitAbi: setting(project, 'splitAbi'),
                splitRes: setting(project, 'splitRes'))
        def android = project.android

        // Security is listed first, so variant names put the security flavor before the model
        // flavor.
        android.flavorDimensions DIMENSION_SECURITY, Constants.DIMENSION_MODEL
        ['eng', 'user', 'prd', 'userdebug', 'demo'].each {
            android.productFlavors.create(it).dimension = DIMENSION_SECURITY
        }
        // Density may be null (m86, ma01). Only models with a density get a densities dir added to
        // the res of their own flavor source set: m85 gets densities/xxhdpi, and m86 gets none.
        Constants.MODELS.each { model ->
            new Models(project, splitOn(meizu.splitAbi), splitOn(meizu.splitRes), model.name)
                    .density(model.density).abi('armeabi').abi(model.abi)
            if (model.density) {
                android.sourceSets.getByName(model.name).res.srcDir("densities/${model.density}")
            }
        }

        // Any other ide value, including unset, keeps the standard src/main layout.
        if (meizu.ide == 'eclipse') {
            def main = android.sourceSets.main
            main.manifest.srcFile 'AndroidManifest.xml'
            main.java.srcDirs = ['src']
            main.resources.srcDirs = ['src']
            main.aidl.srcDirs = ['src']
            main.renderscript.srcDirs = ['src']
            main.res.srcDirs = ['res']
            main.assets.srcDirs = ['assets']
            main.jniLibs.srcDirs = ['libs']
            android.sourceSets.androidTest.setRoot('tests')
        }

        // This is read at apply time, so the library plugin must already be applied by now.
        boolean isLibrary = project.plugins.hasPlugin('com.android.library')
        project.tasks.create('copyAndroidTestApk', CopyAndroidTestApkTask)
        project.tasks.create('runAndroidJunitTest', RunAndroidJuntiTestTask)
        def upload = project.tasks.create('uploadTestApk', UploadTestAPKTask)
        upload.models = Constants.MODELS
        upload.isLibrary = isLibrary
        project.task('meizuReadMe').doLast {
            ReadMe.allVersions(project).each { println it }
        }

        // applicationId and the release build type are set later in the build script. The Elvis
        // operator also falls back on an empty applicationId, reading the manifest package
        // attribute instead, which is how a library gets com.example.app.
        project.afterEvaluate {
            upload.testPackageName = android.defaultConfig.applicationId ?:
                    new XmlSlurper().parse(android.sourceSets.main.manifest.srcFile).@package.text()
            checkProguard(project, isLibrary)
        }
    }

    /** The value of an ext {} setting, or null when the build script sets none. */
    static String setting(Project project, String name) {
        project.ext.has(name) ? project.ext.get(name) : null
    }

    /** Unset keeps the split on (Models' default), 'model' turns it on, any other value off. */
    static Boolean splitOn(String value) {
        value == null ? null : value == 'model'
    }

    /**
     * Missing minification or the default proguard-android.txt rules stop the build with a
     * GradleException. Missing resource shrinking only logs a warning, and only for applications.
     */
    static void checkProguard(Project project, boolean isLibrary) {
        def android = project.android
        def release = android.buildTypes.getByName('release')
        if (!release.minifyEnabled) {
            throw new GradleException('release: minifyEnabled must be true, proguard has to be on')
        }
        if (!release.proguardFiles.contains(android.getDefaultProguardFile('proguard-android.txt'))) {
            throw new GradleException("release: proguardFiles must include getDefaultProguardFile('proguard-android.txt')")
        }
        if (!isLibrary && !release.shrinkResources) {
            project.logger.warn('release: shrinkResources should be true, to remove unused resources')
        }
    }
}
