// Stand-in for a member of the vendor AndroidX (appcompat) fork that stock AlertDialog lacks, under the
// fork's minified name the call sites use (h), as a function the call sites import. Called members only.
package androidx.appcompat.app

/**
 * The fork's dialog styling step, called right before show(). The stock dialog is shown as it
 * is, so the stand-in has nothing to do.
 */
fun AlertDialog.h() {
}
