// Stand-in for the earlier cloud SDK's client context, under the minified name the backup module
// (BackupAndRestoreModule) gives it: the app context and the client name. Nothing else reads it.
package d7

import android.content.Context

class c_2(val context: Context, val name: String)
