/*
 * Builds a Gson for request objects: field names map with an upper-case first letter, and Date
 * values travel as epoch milliseconds in both directions. Each call returns a new instance.
 */
package util2;

import java.lang.reflect.Type;
import java.util.Date;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

public class GsonFactory
{
    /**
     * Request dönüşümü için gli gson
     */
    public static com.google.gson.Gson createGson()
    {
        com.google.gson.GsonBuilder gsonbuilder = new com.google.gson.GsonBuilder();
        // For example, a Java field userName reads and writes the JSON key UserName.
        gsonbuilder.setFieldNamingPolicy(com.google.gson.FieldNamingPolicy.UPPER_CAMEL_CASE);
        gsonbuilder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            {
                // Reads the number as milliseconds since the epoch, so 0 becomes the epoch start;
                // a non-primitive JSON value throws.
                return new Date(json.getAsJsonPrimitive().getAsLong());
            }
        });
        gsonbuilder.registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
            public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context)
            {
                return src == null ? null : new JsonPrimitive(src.getTime());
            }
        });

        return gsonbuilder.create();
    }
}
