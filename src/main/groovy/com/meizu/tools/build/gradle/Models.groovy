/*
 * Declares one Android product flavor in the model dimension for each given name. Each flavor can
 * optionally be limited to one resource density or one native ABI. Both density and abi return the
 * same object, so the calls can be chained.
 */
package com.meizu.tools.build.gradle

import org.gradle.api.Project

class Models {
    Project project
    List<String> names
    boolean splitAbi
    boolean splitDensity

    Models(Project project, Boolean splitAbi, Boolean splitDensity, String... names) {
        // A null flag becomes true, so splitting stays on unless the caller passes false.
        this.splitAbi = splitAbi == null ? true : splitAbi
        this.splitDensity = splitDensity == null ? true : splitDensity
        this.project = project
        this.names = Arrays.asList(names)
    }

    Models density(String preferredDensity) {
        names.each { name ->
            project.android.productFlavors {
                "$name" {
                    dimension Constants.DIMENSION_MODEL
                    // By Groovy truth, a null or empty density adds no resConfig.
                    if (preferredDensity && splitDensity) resConfig preferredDensity
                }
            }
            project.android.productFlavors.getByName(name) {
                // Each flavor gets its own name in the same field.
                buildConfigField 'String', "FLAVOR_${Constants.DIMENSION_MODEL.toUpperCase()}", "\"${name}\""
            }
        }
        return this
    }

    Models abi(String abi) {
        names.each { name ->
            project.android.productFlavors {
                "$name" {
                    dimension Constants.DIMENSION_MODEL
                    // The ABI filter is added only when abi is non-empty and splitAbi is true.
                    if (abi && splitAbi) {
                        ndk {
                            abiFilters abi
                        }
                    }
                }
            }
        }
        return this
    }
}
