/*
 * Sorts a list in place by comparing named fields read by reflection, trying each field in turn
 * until one differs. Values are compared as strings; numbers and dates are first padded with
 * leading zeros to a common length, so that numeric order matches string order.
 */
package app.util;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FieldSortUtils {

    /**
     * 根据类的字段排序
     * @param <E> 类泛型
     * @param ascending 是否升序
     * @param fieldNames 字段名
     */
    public static <E> void sortByFields(List<E> list, boolean ascending, String... fieldNames) {
        // A null or empty list returns at once; otherwise the field names are tried in the given
        // order as primary, secondary and further keys.
        if(list == null || list.isEmpty()) return;
        Collections.sort(list, new Comparator<E>() {
            @Override
            public int compare(E o1, E o2) {
                int result = 0;
                try {
                    for(int i = 0; i < fieldNames.length; i++) {
                        result = compareField(fieldNames[i], ascending, o1, o2);
                        if(result != 0) return result;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return result;
                }
                return result;
            }
        });
    }


    /**
     * 比较属性值
     * @param fieldName 属性名
     * @param ascending 是否升序
     * @param o1 对象1
     * @param o2 对象2
     */
    public static int compareField(String fieldName, boolean ascending, Object o1, Object o2) throws IllegalAccessException, NoSuchFieldException {
        // Both values are turned into strings, so a null field value throws here and is handled by
        // the caller's catch.
        Object fieldObj1 = getFieldValue(o1, fieldName);
        Object fieldObj2 = getFieldValue(o2, fieldName);
        String fieldVal1 = fieldObj1.toString();
        String fieldVal2 = fieldObj2.toString();
        if(fieldObj1 instanceof Number && fieldObj2 instanceof Number){     // 两数字值做排序时，位数不同时做补0处理
            // Example: 7 and 12 give maxLen 2, so "07" and "12" are compared and 7 sorts first,
            // where plain strings would put "12" before "7".
            int maxLen = Math.max(fieldVal1.length(), fieldVal2.length());
            fieldVal1 = formatNumber((Number) fieldObj1, maxLen);
            fieldVal2 = formatNumber((Number) fieldObj2, maxLen);
        }else if(fieldObj1 instanceof Date && fieldObj2 instanceof Date){
            // 两时间值做排序时，位数不同时做补0处理
            long time1 = ((Date) fieldObj1).getTime();
            long time2 = ((Date) fieldObj2).getTime();
            // The length of the larger millisecond value is used, so the earlier time gets leading
            // zeros when its number has fewer digits.
            int len = Long.toString(Math.max(time1, time2)).length();
            fieldVal1 = formatNumber(time1, len);
            fieldVal2 = formatNumber(time2, len);
        }
        return ascending ? fieldVal1.compareTo(fieldVal2) : fieldVal2.compareTo(fieldVal1);
    }

    /**
     * Uses the default-locale NumberFormat with grouping off, fixing the integer part to exactly
     * maxLen digits; 5 with maxLen 3 gives "005".
     */
    public static String formatNumber(Number number, int maxLen){
        NumberFormat integerFormat = NumberFormat.getInstance();
        integerFormat.setGroupingUsed(false); // 设置为 不使用分组分隔符
        integerFormat.setMaximumIntegerDigits(maxLen);
        integerFormat.setMinimumIntegerDigits(maxLen);
        return integerFormat.format(number);
    }

    /**
     * 获取成员属性值
     * @param object 对象
     * @param fieldName 属性名
     */
    public static Object getFieldValue(Object object, String fieldName) throws IllegalAccessException, NoSuchFieldException {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        Class<?> objClass = object.getClass();
        Field field = objClass.getDeclaredField(fieldName);
        boolean isAccessible = field.isAccessible();
        // Access is opened just for the read and then put back as it was.
        if(!isAccessible) field.setAccessible(true);
        Object fieldVal = field.get(object);
        if(!isAccessible) field.setAccessible(false);
        return fieldVal;
    }
}
