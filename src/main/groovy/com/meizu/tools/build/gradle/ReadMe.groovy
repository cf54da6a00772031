/*
 * Supplies the plugin's release notes as Markdown text, with one static builder per version that
 * each take the Gradle Project. allVersions gathers them into a list with the newest first: 1.2,
 * then 1.1, then 1.0. Only the 1.0 builder reads the project, putting its directory into the text.
 * The others return fixed strings and ignore the argument. RECENT_CHANGES_VERSION names the newest
 * notes, and versionTemplate holds an empty skeleton that is not part of the list.
 */
package com.meizu.tools.build.gradle

import org.gradle.api.Project

/**
 * Release notes of the plugin, one Markdown text per version.
 */
public class ReadMe {

    /**
     * Matches version1_2, the head of allVersions. It is public, static and not final, so any code
     * can reassign it.
     */
    public static double RECENT_CHANGES_VERSION = 1.2

    /**
     * The list is built fresh on each call, newest first. A new version's builder must be added
     * here at the front, or it will not appear in the list.
     */
    static def allVersions(Project project) {
        [version1_2(project), version1_1(project), version1_0(project)]
    }

    static def version1_2(Project project) {
        // Triple single quotes make this a plain String, so a dollar-brace sequence in the text
        // would stay literal.
        return '''# Version 1.2

## 特性

1. 添加 *m86* *ma01* ∈ 机型 *model*  Flavor
  ````groovy
  productFlavors {
    m86 {
      flavorDimension 'model'
      // your additional configuration which you don't need in most cases
    }

    myphone {
      flavorDimension 'model'
      // feed your additional model
    }
  }
  ````

'''
    }

    static def version1_1(Project project) {
        // This is also a plain String, so the project argument has no effect on the returned text.
        return '''# Version 1.1

## 特性

1. *ext{}* 扩展入口增加配置项splitXxx

2. 任何一个普通的Android项目，在 `apply plugin: 'com.meizu.configer'` 之后，都将变成适配meizu编译的应用

3. 打包apk的时候会自动分割so文件
    - 8系列手机，自动取 armeabi 与 arm64-v8a 下的so文件
    - 8系列以下的机型 自动取 armeabi 与 armeabi-v7a 下的so文件

4. 打包apk的时候会自动分割资源文件

    | Model  | mx2   | mx3    | m71    | m75    | m76     | m79   |
    |-------:|:-----:|:------:|:------:|:------:|:-------:|:-----:|
    | DPI    | xhdpi | xxhdpi | xxhdpi | xxhdpi | xxxhdpi | xhdpi |

    | Model  |  m81  |  m85   |  m88   |
    |-------:|:-----:|:------:|:------:|
    | DPI    |xxhdpi | xxhdpi | xhdpi  |

    - drawable/ values/ 等不带后缀的资源文件夹，是默认打包进apk的
    - drawable-nodpi/ values-nodpi/ 也是默认打包进apk的

5. 废弃 ~~com.meizu.gradle.utils~~ 插件

6. 更新插件引用为 classpath 'com.meizu.tools.build:gradle:1.1'

    ````groovy
    classpath 'com.meizu.tools.build:gradle:1.1'
    ````
    - 插件将改为用 x.y 来区分版本号
    - 尽量避免 1.+ 、 + 这种版本号依赖，改为手动升级，否则已拉出分支的应用引用的插件还会一直升级，可能会影响分支

7. MeizuConfiger插件更名 *com.meizu.configer*
    - 插件必须在apply android插件之后执行

    ````groovy
    apply plugin: 'com.android.application' // 或 com.android.library
    apply plugin: 'com.meizu.configer'
    ````


## 使用说明

* Flavors包含 *security* 与 *model* 两个维度

    * security: 对应固件签名 eng, user, prd, userdebug, demo
    * model: 对应机型 mx2, mx3, m71, m75, m76, m79, m81, m85, m88

* meizu 插件扩展配置

    ````groovy
    ext {
        ide = 'eclipse'  // 默认Android Studio结构，告知插件，工程为eclipse结构
        splitAbi = 'model' // 默认开启，告知插件，打包apk按照机型分割so/NDK 文件，分割规则见 特性3
        splitRes = 'model' // 默认开启，告知插件，打包apk按照机型取各自分辨率的资源文件，参见 特性4
    }
    ````

    * ext {} 配置如果使用到了，必须在 `apply plugin: 'com.meizu.configer'` 之前

## 注意事项

* 7月20日 之后，使用本插件的应用，必须开启proguard，否则应用*无法通过编译*

    ````groovy
    buildTypes {
        release {
            debuggable false
            minifyEnabled true   // 必须开启此项，以启用proguard代码混淆
            shrinkResources true
            proguardFiles getDefaultProguardFile('proguard-android.txt'), 'proguard.flags', 'proguard-project.txt'
        }
    }
    ````
    - 混淆规则proguardFiles 必须至少包含Android SDK默认规则 getDefaultProguardFile('proguard-android.txt') ，否则无法通过编译


* 7月20日 之后，使用本插件的应用，尽量开启shrinkResources，否则*编译会被警告*

    ````groovy
    buildTypes {
        release {
            debuggable false
            minifyEnabled true
            shrinkResources true // 尽量开启shrinkResources： 打包时移除掉未使用到的资源或代码
            proguardFiles getDefaultProguardFile('proguard-android.txt'), 'proguard.flags', 'proguard-project.txt'
        }
    }
    ````

'''
    }

    static def version1_0(Project project) {
        // Defined once because the text below uses the folder name twice.
        def DST_FOLDER = 'densities'
        // Triple double quotes make a GString, so projectDir is resolved on each call. For a
        // project in /work/app, the line reads /work/app/densities.
        return """# Version 1.0

## 特性

1. densities 文件夹
${project.projectDir}/${DST_FOLDER}
     |--> xxhdpi/drawable
     |--> xxhdpi/drawable-xxhdpi
     |--> xxhdpi/drawable-<N>dpi

 ${DST_FOLDER}/xxhdpi下的资源会自动打包进相关分辨率的机型apk内

[查看详情](http://docs.example/documents/804)
"""
    }

    /**
     * Returns only a heading. allVersions never calls it, so it never appears among the listed
     * notes.
     */
    static def versionTemplate(Project project) {
        return """# Version Template

"""
    }
}
