/*
 * Serializable value type wrapping a language id string, with shared predefined instances.
 */
package fleet.com.jetbrains.cidr.lang

import java.io.Serializable

import kotlin.jvm.JvmField

/**
 * Equality and hashing follow id, so OCLanguageId("cpp") equals CPP.
 */
data class OCLanguageId(private val id: String) : Serializable {
    companion object {
        @JvmField val C = OCLanguageId("c")
        @JvmField val OBJ_C = OCLanguageId("objc")
        @JvmField val CPP = OCLanguageId("cpp")
        @JvmField val OBJ_CPP = OCLanguageId("objcpp")
        @JvmField val CUDA = OCLanguageId("cuda")
        @JvmField val ISPC = OCLanguageId("ispc")
    }
    /**
     * Yields the bare id, such as "cpp".
     */
    override fun toString(): String {
        return id
    }
}
