// Stand-in for the device vendor framework's TextUtils member semGetPrefixCharForSpan (finds the
// characters of a text that match a typed search token in scripts whose glyphs combine, such as
// Oriya, so the match can be highlighted). AOSP has no such member; the stand-in finds none and
// returns null, which callers treat as "use the typed token". A static member on a framework
// class can't be added, so it is a function the call sites import.
package android.text

@Suppress("UNUSED_PARAMETER")
fun semGetPrefixCharForSpan(paint: TextPaint, text: CharSequence, prefix: CharArray): CharArray? {
    return null
}
