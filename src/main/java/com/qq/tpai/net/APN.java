/*
 * Thirteen network access point values, bare constants with no fields or methods.
 */
package com.qq.tpai.net;

/**
 * 当前网络接入点类型，由 NetworkUtils 检测
 */
public enum APN {
	UN_DETECT, NO_NETWORK, WIFI, CMWAP, CMNET, WAP3G, NET3G, UNIWAP, UNINET, UNKNOWN_WAP, UNKNOWN_NET, CTWAP, CTNET
}
