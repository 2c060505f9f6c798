/*
 * Thin wrapper that parses a JSON string into a `JSONObject`.
 */
package com.samsung.knox.securefolder.backupandrestore.wrapper

import org.json.JSONObject

class JSONObjectWrapper {
    fun getJSONObject(json: String): JSONObject {
        return JSONObject(json)
    }
}
