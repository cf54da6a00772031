package com.meizu.tools.build.gradle

import java.nio.file.Files

/**
 * Runs the system `gradle --offline --no-daemon` on a copy of a fixture under src/test/resources,
 * with the built plugin and its runtime jars handed in as the property pluginClasspath.
 */
class GradleBuild {
    File dir
    int exitValue
    String output

    GradleBuild(String fixture) {
        dir = Files.createTempDirectory(fixture).toFile()
        new AntBuilder().copy(todir: dir) { fileset(dir: "src/test/resources/$fixture") }
    }

    GradleBuild run(String... args) {
        def classpath = ['target/classes'] + new File('target/runtime.classpath').text.trim().split(File.pathSeparator).toList()
        def command = ['gradle', '--offline', '--no-daemon',
                       "-PpluginClasspath=${classpath.collect { new File(it).absolutePath }.join(File.pathSeparator)}"]
        def builder = new ProcessBuilder((command + args.toList())*.toString()).directory(dir).redirectErrorStream(true)
        builder.environment().put('ANDROID_HOME', new File('stubs/android-sdk').absolutePath)
        def process = builder.start()
        output = process.inputStream.text
        exitValue = process.waitFor()
        this
    }
}
