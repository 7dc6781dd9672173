package app.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;

/**
 * Gson 을 이용한 JSON 변환 util
 */
public final class JsonUtil {
    /**
     * One shared Gson instance, built once when the class loads.
     */
    public static final Gson gson;
    static {
        final GsonBuilder builder = new GsonBuilder();
        builder.setLongSerializationPolicy(LongSerializationPolicy.DEFAULT);    //Long Type의 Serialize 된 결과값을 지정한다. DEFAULT(value 값) 또는 STRING(문자열Type으로 변환됨)
        gson = builder.create();                                               //Builder로 Gson 인스턴스를 생성
    }

    /**
     * Gson returns null for a null or empty string and ignores unknown fields.
     */
    public static final <V> V fromJson(String json, Class<V> type) {
        return gson.fromJson(json, type);
    }

}
