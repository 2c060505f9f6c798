// Stand-in for the SDK's minified dispatch runnable; kind 16 is the token revoke the sign-out runs.
package dispatch

import scspauth.TokenRevokerHolder

class DispatchRunnable(private val kind: Int, private val target: Any?, private val arg: Any?) : Runnable {
    override fun run() {
        if (kind == 16 && target is TokenRevokerHolder) target.revoke(arg as String?)
    }
}
