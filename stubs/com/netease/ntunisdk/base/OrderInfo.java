/*
 * Stand-in for the base SDK's OrderInfo, which checkOrder takes; this project pays for nothing.
 */
package com.netease.ntunisdk.base;

public class OrderInfo {
}
