/*
 * Stand-in for ToolsFinal's Base64Coder, not the library's code: delegates to android.util.Base64 (same flags).
 */
package cn.finalteam.toolsfinal.coder;

import android.util.Base64;

public class Base64Coder {

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
