/*
 * Declares an empty package-private class with no members.
 */
package com.talletec.codezillion.yangonbus.utils;

class ImpGlobals {
}
