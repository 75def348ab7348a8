package fleet.com.jetbrains.cidr.lang

import java.io.Serializable

enum class CLanguageKind(
    override val isCpp: Boolean,
    override val isObjC: Boolean,
    override val displayName: String,
    override val defaultSourceExtension: String
) : OCLanguageKind, Serializable {
    /**
     * The language-kind test expects values() in this order.
     */
    C(false, false, "C", "c"),
    CPP(true, false, "C++", "cpp"),
    OBJ_C(false, true, "Objective-C", "m"),
    OBJ_CPP(true, true, "Objective-C++", "mm");

    /**
     * None of these is CUDA, and conforms refuses a CUDA required kind, so no kind here satisfies
     * CUDA.
     */
    override val isCuda: Boolean = false

    /**
     * A kind conforms to itself and to the plain kind of its own C or C++ family, so Objective-C++
     * code satisfies C++ and Objective-C code satisfies C.
     */
    override fun conforms(requiredKind: OCLanguageKind): Boolean =
        requiredKind == this || (requiredKind.isCpp == isCpp && !requiredKind.isObjC && !requiredKind.isCuda)

    override fun supportsPrecompiledHeaders(): Boolean = true
}
