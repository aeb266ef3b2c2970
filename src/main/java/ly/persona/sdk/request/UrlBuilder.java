package ly.persona.sdk.request;

import android.text.TextUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UrlBuilder implements Serializable {

    protected String url; // 地址
    private ContainerType type; // 容器类型
    protected Map<String, String> params; // 查询参数
    private String suffix; // url后缀
    private static final String TAG = UrlBuilder.class.getSimpleName();

    public UrlBuilder(String url, String suffix, ContainerType type) {
        this.url = url;
        this.type = type;
        this.suffix = suffix;
    }

    private List<Field> getAnnotatedFields() {
        List<Field> list = new ArrayList<Field>();
        Class<?> tempClass = this.getClass();
        while (!tempClass.equals(Object.class)) { // 循环父类
            Field[] fields = tempClass.getDeclaredFields();
            for (Field f : fields) {
                if (f.isAnnotationPresent(QueryParam.class)) { // 包含指定注解
                    list.add(f);
                }
            }
            tempClass = tempClass.getSuperclass();// 得到父类
        }
        return list;
    }

    // 建立字符串形式的请求参数
    protected String buildQuery() {
        StringBuilder query = new StringBuilder();
        List<Field> fields = getAnnotatedFields();
        for (Field f : fields) { // 遍历属性
            if (!f.isAccessible()) {
                f.setAccessible(true); // 修改访问权限
            }
            try {
                String value = f.get(this) == null ? null : String.valueOf(f
                        .get(this)); // 得到此属性的值
                String name = f.getName();
                if (value != null && !TextUtils.isEmpty(name)) { // 属性对应的值不为空
                    query.append(name).append("=").append(URLEncoder.encode(String.valueOf(value), "UTF-8"))
                    .append("&");
                }
            } catch (IllegalAccessException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (value != null && !TextUtils.isEmpty(key)) { // 属性对应的值不为空
                    try {
                        query.append(URLEncoder.encode(key, "UTF-8"))
                        .append("=")
                        .append(URLEncoder.encode(String.valueOf(value), "UTF-8"))
                        .append("&");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        query.deleteCharAt(query.length() - 1);
        return query.toString();
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    // 请求地址（含查询参数）
    public String buildUrl() {
        return new StringBuilder(String.valueOf(url)).append(suffix == null ? "" : suffix)
                .append("?").append(buildQuery()).toString();
    }
}
