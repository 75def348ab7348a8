/*
 * Defines CUDA as a one-value language kind that counts as C++ but not Objective-C, uses the "cu"
 * extension and supports precompiled headers.
 */
package fleet.com.jetbrains.cidr.lang

import java.io.Serializable

enum class CUDALanguageKind : OCLanguageKind, Serializable {
  CUDA;

  override val isCuda: Boolean = true
  override val isCpp: Boolean = true
  override val isObjC: Boolean = false

  override val defaultSourceExtension: String = "cu"

  override val displayName: String = "CUDA"

  /**
   * A required kind is met when it is CUDA or C++, so code that needs C++ also accepts CUDA.
   */
  override fun conforms(requiredKind: OCLanguageKind): Boolean { // fixme obj-c cuda?
    return requiredKind.isCuda || requiredKind.isCpp
  }

  override fun supportsPrecompiledHeaders(): Boolean = true
}
