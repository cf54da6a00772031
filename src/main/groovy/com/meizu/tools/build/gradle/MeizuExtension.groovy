/*
 * Plain Groovy bean holding three string settings as properties with generated getters and
 * setters, and no logic of its own.
 */
package com.meizu.tools.build.gradle

class MeizuExtension {

    String splitAbi

    String splitRes

    String ide
}
