package util2;

import android.content.Intent;

/**
 * Intent'lerin extralarını object'e çevirir
 */
public class IntentExtras
{
    /**
     * Returns null when the key is absent. The extra should come from putObjectExtra so both sides
     * use the same settings.
     */
    public static <T> T getObjectExtra(Intent intent, String key, Class<T> classofT)
    {
        com.google.gson.Gson gson = GsonFactory.createGson();

        // eper extra yoksa null dön
        if (!intent.hasExtra(key))
            return null;

        // string veriyi al ve json request object'e çevir
        String jsonData = intent.getStringExtra(key);

        // döndür
        return gson.fromJson(jsonData, classofT);
    }

    /**
     * Transition modu almak için
     */
    public static transition.TransitionMode getTransitionMode(Intent intent)
    {
        // A null intent and a missing extra both fall back to code 0.
        if (intent == null)
            return transition.TransitionMode.fromCode(0);

        // extra parametreyi dön
        return transition.TransitionMode.fromCode(intent.getIntExtra("transitionMode", 0));
    }

    /**
     * The same intent is changed and returned, so calls can be chained.
     */
    public static Intent putObjectExtra(Intent intent, String key, Object object)
    {
        // gelen objeyi json'a çevir
        com.google.gson.Gson gson = GsonFactory.createGson();
        String    jsonData = gson.toJson(object);

        // intent'e ekle
        intent.putExtra(key, jsonData);

        return intent;
    }
}
