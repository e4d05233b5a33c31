/*
 * Produces random values for mock data from one shared Random: bounded ints, 16-character ids and
 * short lowercase words.
 */
package com.nornetia.elohas.utils;

import java.util.Random;
import java.util.UUID;

/**
 * 模拟数据用的随机值
 */
public class RandomUtils {

    private static final Random random = new Random();
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz";

    /**
     * [0, bound)
     */
    public static int nextInt(int bound) {
        // A non-positive bound yields 0 instead of reaching Random.nextInt, which rejects it.
        return bound > 0 ? random.nextInt(bound) : 0;
    }

    /**
     * [min, max]，含两端
     */
    public static int randomBetween(int min, int max) {
        // Adds 1 so max is reachable: randomBetween(4, 8) draws nextInt(5), giving 4 through 8;
        // max <= min returns min.
        return max <= min ? min : min + random.nextInt(max - min + 1);
    }

    public static String randomId() {
        // Keeps the first 16 of the 32 hex digits of a random UUID once its dashes are removed.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    public static String randomString() {
        int length = randomBetween(4, 8);
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
