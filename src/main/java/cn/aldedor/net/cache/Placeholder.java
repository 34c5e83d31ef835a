/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.aldedor.net.cache;

class Placeholder {
}
