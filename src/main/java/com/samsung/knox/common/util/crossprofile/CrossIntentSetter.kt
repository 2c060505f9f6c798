/*
 * Contract for registering cross-profile intent filters between a parent user and a persona.
 */
package com.samsung.knox.common.util.crossprofile

interface CrossIntentSetter {
  fun setFilters(parentUserId: Int, personaId: Int)

  fun setFilters(parentUserId: Int, personaId: Int, hideSecureFolderFlag: Int)
}
