/*
 * Reports whether the previous call came less than 800 ms earlier, using one static timestamp
 * shared by all callers.
 */
package com.qq.tpai.activity;

class RapidClickGuard2 {

    private static long lastCallTime = 0;

    public static boolean isRapidRepeat() {
        long now = System.currentTimeMillis();
        long duration = now - lastCallTime;
        lastCallTime = now;
        return 0L < duration && duration < 800L;
    }

}
