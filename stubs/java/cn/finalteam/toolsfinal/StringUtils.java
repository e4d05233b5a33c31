/*
 * Stand-in for ToolsFinal's StringUtils, not the library's code.
 */
package cn.finalteam.toolsfinal;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
