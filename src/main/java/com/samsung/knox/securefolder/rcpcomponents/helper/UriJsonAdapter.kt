package com.samsung.knox.securefolder.rcpcomponents.helper

import android.net.Uri
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class UriJsonAdapter : JsonSerializer<Uri>, JsonDeserializer<Uri> {
    /**
     * Gson invokes this call-back method during deserialization when it encounters a field of the
     * specified type.
     *
     *
     * In the implementation of this call-back method, you should consider invoking
     * [JsonDeserializationContext.deserialize] method to create objects
     * for any non-trivial field of the returned object. However, you should never invoke it on the
     * the same type passing `json` since that will cause an infinite loop (Gson will call your
     * call-back method again).
     *
     * @param json the Json data being deserialized
     * @param typeOfT The type of the Object to deserialize to
     * @return a deserialized object of the specified type typeOfT which is a subclass of `T`
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Uri =
        try {
            // An element with no string form, such as a JSON object, makes asString throw
            // UnsupportedOperationException. It is then read as Uri.EMPTY instead of failing the
            // whole document.
            val place = json.asString
            // An empty string gives Uri.EMPTY directly instead of going through Uri.parse.
            if (place.isNullOrEmpty()) {
                Uri.EMPTY
            } else {
                Uri.parse(place)
            }
        } catch (e: UnsupportedOperationException) {
            // Only UnsupportedOperationException is caught here. Other exceptions from asString
            // still propagate to Gson.
            Uri.EMPTY
        }

    /**
     * Gson invokes this call-back method during serialization when it encounters a field of the
     * specified type.
     *
     *
     * In the implementation of this call-back method, you should consider invoking
     * [JsonSerializationContext.serialize] method to create JsonElements for any
     * non-trivial field of the `src` object. However, you should never invoke it on the
     * `src` object itself since that will cause an infinite loop (Gson will call your
     * call-back method again).
     *
     * @param src the object that needs to be converted to Json.
     * @param typeOfSrc the actual type (fully genericized version) of the source object.
     * @return a JsonElement corresponding to the specified object.
     */
    override fun serialize(
        src: Uri,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement =
        JsonPrimitive(src.toString())
}
