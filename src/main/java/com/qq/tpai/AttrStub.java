/*
 * Declares an empty final class with no members or behaviour.
 */
package com.qq.tpai;

public final class AttrStub {
}
