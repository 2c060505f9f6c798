// Stand-in for the cloud SDK's string helper. Called members only.
package scsputil

object StringUtils {
    @JvmStatic
    fun isEmpty(value: String?): Boolean = value.isNullOrEmpty()
}
