package com.veltefen.messagesdk.support;

public class JsonUtil2 {

    private static com.google.gson.Gson gson;

    static {
        gson = new com.google.gson.Gson();
    }

    /**
     * 将json字符串转换为Java对象
     *
     * @param json json字符串
     * @param classOfT Java对象类型
     * @param <T> 返回对象
     * @return T
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /**
     * 将对象转换为json字符串
     *
     * @param entity 对象
     * @return json字符串
     */
    public static String toJson(Object entity) {
        return gson.toJson(entity);
    }
}
