/*
 * Describes an item by name, density and abi, with equality, hash code and string form all based
 * only on the name.
 */
package com.meizu.tools.build.gradle

class Model {
    String name
    String density
    String abi

    @Override
    boolean equals(Object obj) {
        // 只有当 obj 是 Model 对象时且两者的 name 相同，才认为是相等的对象
        if (obj instanceof Model) {
            // Density and abi are ignored, so two models with the same name compare equal.
            return this.name == obj.name
        }
        // For a non-Model argument, this falls back to the inherited identity comparison.
        return super.equals(obj)
    }

    @Override
    int hashCode() {
        return name?.hashCode() ?: 0
    }

    @Override
    String toString() {
        return name
    }
}
